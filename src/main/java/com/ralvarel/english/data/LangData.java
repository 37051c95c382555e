/*
 * Describes one supported language: its server code, display titles, flag, feature capability
 * switches, and the separate codes passed to dictation, TTS and a translation service. Identity
 * rests only on lang_code compared without regard to case, so equals and hashCode make entries
 * with the same code collapse in hash-based collections.
 */
package com.ralvarel.english.data;

import android.graphics.drawable.Drawable;

public class LangData {
	
	public boolean canOCR;
	public boolean canTranslate;
	public boolean canTTS;
	public boolean canVoice;
	public boolean canHandWrite;
	
	/**
	 * 서버전용, 언어 식별 코드
	 */
	public String lang_code;
	
	/**
	 * 각 패키지앱에 구현된 국기 명칭
	 */
	public String mFlagID;
	
	/**
	 * 받아쓰기용 언어 코드
	 */
	public String mDictation_lang_code;

	/**
	 * TTS 용 언어 코드
	 */
	public String mTTS_lang_code;
	
	/**
	 * 빙번역 에 전달되는 언어 코드
	 */
	public String bing_lang_code;
	
	/**
	 * 영문제목
	 */
	public String mEngTitle;
	
	/**
	 * 국가별 언어 제목
	 */
	public String mLocaledTitle;
	
	/**
	 * 국가플래그 아이콘 드로어블 객체
	 */
	public Drawable mFlag;
	
	/**
	 * ocr 데이터 파일이름
	 */
	public String mOCRFile;	
	
	public LangData(String lang_Code, String engTitle, String localedTitle, boolean canTranslate, boolean canOCR,
			boolean canHandWrite, boolean canTTS, boolean canVoice, Drawable flag, String flagID,
			String OCRFile, String dictation_lang_code, String tts_lang_code, String bing_lang_code){
		
		lang_code = lang_Code;
		mEngTitle = engTitle;
		mLocaledTitle = localedTitle;
		this.canTranslate = canTranslate;
		this.canOCR = canOCR;
		this.canHandWrite = canHandWrite;
		this.canTTS = canTTS;
		this.canVoice = canVoice;
		mFlag = flag;
		mFlagID = flagID;
		mOCRFile = OCRFile;
		mDictation_lang_code = dictation_lang_code;
		mTTS_lang_code = tts_lang_code;
		this.bing_lang_code = bing_lang_code;
	}
	
	public LangData cloneData(){
		// The copy shares the same Drawable and string references rather than duplicating them.
		return new LangData(lang_code, mEngTitle, mLocaledTitle, canTranslate, canOCR,
				canHandWrite, canTTS, canVoice, mFlag, mFlagID,
				mOCRFile, mDictation_lang_code, mTTS_lang_code, bing_lang_code);
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof LangData) {
			LangData data = (LangData)obj;
			// Throws NullPointerException when this entry's lang_code is null and the other object
			// is a different LangData.
			return lang_code.equalsIgnoreCase(data.lang_code);
		} else {
			return false;			
		}
	}
	
	
	@Override
	public int hashCode(){		
		int h = 0;
		if (lang_code != null) {
			for (int i = 0; i < lang_code.length(); i++) {
				// Folding each character to upper case and then lower case matches
				// equalsIgnoreCase, so EN and en hash alike. A null code hashes to 0.
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(lang_code.charAt(i)));
			}
		}
		return h;		
	}

}
