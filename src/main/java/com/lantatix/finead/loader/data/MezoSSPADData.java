/*
 * SSP ad variant that adds markup plus separate SSP and DSP impression and click URLs.
 */
package com.lantatix.finead.loader.data;

public class MezoSSPADData extends MezoADDataABS {
	
	public String ad_pd_attr;
	public int error_code;
	public int code_type;
	
	public String adm;
	public String ssp_imp;
	public String dsp_imp;
	public String ssp_click;
	public String dsp_click;
}
