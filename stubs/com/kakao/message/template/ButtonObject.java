/*
 * Stand-in for the Kakao Link SDK (KakaoTalk sharing): KakaoTalk is a host app these machines
 * lack. Templates keep what they are built with; sending reports that KakaoTalk is not there.
 */
package com.kakao.message.template;

/** A button under a feed message. */
public class ButtonObject {

    public final String title;
    public final LinkObject link;

    public ButtonObject(String title, LinkObject link) {
        this.title = title;
        this.link = link;
    }
}
