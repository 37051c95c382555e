package com.lantatix.core.util;

import android.util.Log;

/*
 * Logger.java
 * 로그를 출력하기 위한 class입니다.
 */
public class Logger {
	

	/**
	 * All output is gated by this flag, which is false by default, so nothing is logged until it
	 * is set.
	 */
	public static boolean isLog = false;
	private final static String TAG = "LantaTix";

	public static boolean isEnableLog() {
		return isLog;
	}
	
	/**
	 * 로그 출력
	 * @param msg
	 */
	public static void d(Object msg)
	{
		if(isLog)
			Log.d( TAG  ,""+msg);
	}
	
	/**
	 * 로그 출력
	 * @param msg
	 */
	public static void e(Object msg)
	{
		if(isLog)
			Log.e( TAG ,""+msg);
	}	
	

	/**
	 * 로그 출력Stack
	 * @param e
	 */
	public static void printStackTrace(Exception e)
	{
		// Catches everything so logging never throws into the caller.
		try {
			if(isLog && e != null)
				e.printStackTrace();
		} catch (Exception ex) { }
	}
	

	/**
	 * 로그 출력
	 * @param msg
	 */
	public static void e(String tag, Object msg)
	{
		if(isLog)
			Log.e( tag ,""+msg);
	}		
	
	
	/**
	 * 로그 출력Stack
	 * @param e
	 */
	public static void printStackTrace(Throwable e)
	{
		try {
			if(isLog && e != null)
				e.printStackTrace();
		} catch (Exception ex) { }
	}	

	
}
