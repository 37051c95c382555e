/*
 * Stand-in for the Kakao Link SDK (KakaoTalk sharing): KakaoTalk is a host app these machines
 * lack. Templates keep what they are built with; sending reports that KakaoTalk is not there.
 */
package com.kakao.kakaolink.v2;

/** A sent share's answer. */
public class KakaoLinkResponse {
}
