/*
 * Stand-in for the Kakao Link SDK (KakaoTalk sharing): KakaoTalk is a host app these machines
 * lack. Templates keep what they are built with; sending reports that KakaoTalk is not there.
 */
package com.kakao.message.template;

import java.util.ArrayList;
import java.util.List;

/** A feed message: its content and buttons. */
public class FeedTemplate extends TemplateParams {

    public final ContentObject content;
    public final List<ButtonObject> buttons;

    FeedTemplate(ContentObject content, List<ButtonObject> buttons) {
        this.content = content;
        this.buttons = buttons;
    }

    @Override
    public String getObjectType() {
        return "feed";
    }

    public static Builder newBuilder(ContentObject content) {
        return new Builder(content);
    }

    public static class Builder {
        final ContentObject content;
        final List<ButtonObject> buttons = new ArrayList<>();

        Builder(ContentObject content) {
            this.content = content;
        }

        public Builder addButton(ButtonObject button) {
            buttons.add(button);
            return this;
        }

        public FeedTemplate build() {
            return new FeedTemplate(content, buttons);
        }
    }
}
