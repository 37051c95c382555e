/*
 * Holds one ad's campaign ids, click and tracking URLs and an end time. isLiveAD treats an end
 * time of zero, or one later than the current Unix seconds, as live.
 */
package com.lantatix.finead.loader.data;

public class MezoADData extends MezoADDataABS {
	private String cmp_no;
	private String ad_group_no;
	private String ad_no;
	public String click_action_type; 
	public String click_option;
	public String img_name;
	public String logo_img_path; 
	public String logo_landing_url;
	public String click_api; //api 주소
	public String click_tracking_api; //clicktracking 처리가 필요할때 사용하는 URL
	public String impression_api; //impression 처리가 필요할때 사용하는 URL
	private String end_datetime; //데이터 종료시간
	
	
	public boolean isLiveAD() {
		try {
			// A missing or non-numeric end time counts as expired.
			long endTime = Long.parseLong(end_datetime);
			if (endTime == 0 || endTime > (System.currentTimeMillis()/1000)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
