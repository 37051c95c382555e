/*
 * Stand-in for the Kakao Link SDK (KakaoTalk sharing): KakaoTalk is a host app these machines
 * lack. Templates keep what they are built with; sending reports that KakaoTalk is not there.
 */
package com.kakao.message.template;

/** A text message with a link. */
public class TextTemplate extends TemplateParams {

    public final String text;
    public final LinkObject link;

    TextTemplate(String text, LinkObject link) {
        this.text = text;
        this.link = link;
    }

    @Override
    public String getObjectType() {
        return "text";
    }

    public static Builder newBuilder(String text, LinkObject link) {
        return new Builder(text, link);
    }

    public static class Builder {
        final String text;
        final LinkObject link;

        Builder(String text, LinkObject link) {
            this.text = text;
            this.link = link;
        }

        public TextTemplate build() {
            return new TextTemplate(text, link);
        }
    }
}
