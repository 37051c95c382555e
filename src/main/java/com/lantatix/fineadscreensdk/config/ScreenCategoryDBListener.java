package com.lantatix.fineadscreensdk.config;

/**
 * Listener
 *
 */
public interface ScreenCategoryDBListener {
	/**
	 * PARTIAL_UPDATE and UPDATE share the value 1, so a listener cannot tell them apart.
	 */
	public static int RESULT_NONE	   = -1;
	public static int RESULT_DONE	   = 0;	// DB가 최신상태 및 처리성공
	public static int RESULT_PARTIAL_UPDATE	   = 1; // DB 일부가 업데이트되었음
	public static int RESULT_UPDATE	   = 1; // DB처리 성공
	public static int RESULT_ERROR	   = 2; // DB처리 실패
	public static int RESULT_ERROR_NO_STORAGE	   = 3; // 용량부족에 의한 DB처리 실패
	void onLoad(int result); // 파일 로드 결과 수신
}
