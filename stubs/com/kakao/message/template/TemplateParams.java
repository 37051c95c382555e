/*
 * Stand-in for the Kakao Link SDK (KakaoTalk sharing): KakaoTalk is a host app these machines
 * lack. Templates keep what they are built with; sending reports that KakaoTalk is not there.
 */
package com.kakao.message.template;

/** A message template to share. */
public abstract class TemplateParams {

    public abstract String getObjectType();
}
