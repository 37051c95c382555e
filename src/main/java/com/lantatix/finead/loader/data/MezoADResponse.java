package com.lantatix.finead.loader.data;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

public class MezoADResponse extends GSONData {
	public int error_code; //에러코드
	public int ad_type;
	public int ad_count; 
	public int product; 
	public int product_type; 
	public int product_attr;
	private int version;
	private int rotatetime;
	public ArrayList<MezoADData> ad;
	private String request_id;
	
	private int use_ssp = 0; //1이면 ssp 광고 사용 가능
	
	
	//error code 
	public static final int SUCCESS = 0;
	public static final int ERROR_INVAILD_REQUEST = 2; //호출한 광고 요청 데이터가 잘못되었을 경우
	public static final int ERROR_INVAILD_PARAM = 3; //항목중 필수 항목에 대한 값이 비어있는 경우
	public static final int ERROR_NO_ISSUED_CODES = 4; //유효한 광고 코드가 존재하지 않는경우
	public static final int ERROR_NO_AD = 5; //노출할 광고 소재가 없는 경우
	public static final int ERROR_INVAILD_TRACKING_REQUEST_KEY = 97; //Tracking 요청데이터가 잘못되었을 경우
	public static final int ERROR_INVAILD_TRACKING_INFO = 98; //Tracking 요청데이터 중에서 유효하지 않은 데이터가 있는 경우
	public static final int ERROR_SERVER = 99; //서버 오류
	
	public static final int AD_TYPE_HOUSE = 4; //house ad
	
	/**
	 * Codes outside the listed constants, such as 1, return "Unknown".
	 */
	public static String getErrorMsg(int errorcode) {
		String errorMsg = "Unknown";
		try {
			switch(errorcode) {
			case SUCCESS: errorMsg = "SUCCESS"; break;
			case ERROR_INVAILD_REQUEST: errorMsg = "ERROR_INVAILD_REQUEST"; break;
			case ERROR_INVAILD_PARAM: errorMsg = "ERROR_INVAILD_PARAM"; break;
			case ERROR_NO_ISSUED_CODES: errorMsg = "ERROR_NO_ISSUED_CODES"; break;
			case ERROR_NO_AD: errorMsg = "ERROR_NO_AD"; break;
			case ERROR_INVAILD_TRACKING_REQUEST_KEY: errorMsg = "ERROR_INVAILD_TRACKING_REQUEST_KEY"; break;
			case ERROR_INVAILD_TRACKING_INFO: errorMsg = "ERROR_INVAILD_TRACKING_INFO"; break;
			case ERROR_SERVER: errorMsg = "ERROR_SERVER"; break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorMsg;
	}
	
	/**
	 * SSP is used only when use_ssp is 1 and either the response succeeded with a house ad, or
	 * reported no ad (5). Any other error code blocks SSP.
	 */
	public boolean isAvailableSSP() {
		if(use_ssp == 1) {
			if (error_code == SUCCESS && ad_type == AD_TYPE_HOUSE) {
				return true;
			} else if (error_code == ERROR_NO_AD) {
				return true;
			}
		}
		return false;
	}
}
