/*
 * Stand-in for the Kakao Link SDK (KakaoTalk sharing): KakaoTalk is a host app these machines
 * lack. Templates keep what they are built with; sending reports that KakaoTalk is not there.
 */
package com.kakao.message.template;

/** A feed message's main content: title, image and link, with a description. */
public class ContentObject {

    public final String title;
    public final String imageUrl;
    public final LinkObject link;
    public final String description;

    ContentObject(Builder builder) {
        title = builder.title;
        imageUrl = builder.imageUrl;
        link = builder.link;
        description = builder.description;
    }

    public static Builder newBuilder(String title, String imageUrl, LinkObject link) {
        return new Builder(title, imageUrl, link);
    }

    public static class Builder {
        final String title;
        final String imageUrl;
        final LinkObject link;
        String description;

        Builder(String title, String imageUrl, LinkObject link) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.link = link;
        }

        public Builder setDescrption(String description) {
            this.description = description;
            return this;
        }

        public ContentObject build() {
            return new ContentObject(this);
        }
    }
}
