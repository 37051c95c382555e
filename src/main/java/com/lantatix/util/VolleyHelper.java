package com.lantatix.util;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.NoCache;

/**
 * 싱글톤 패턴으로 작성된 Volley Helper class
 *
 */
public class VolleyHelper {
	/**
	 * One queue per process, started once in the constructor and never stopped.
	 */
	private RequestQueue mQueue ;
	private static VolleyHelper singletone =null;
	/**
	 * Constructor
	 * @param context
	 */
	private VolleyHelper(Context context)
	{
		mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		mQueue.start();
	}
	/**
	 * 인스턴스 가져오기
	 * @param context
	 * @return
	 */
	public static VolleyHelper getInstace(Context context)
	{
		// Not synchronized, so two threads calling at the same time can each build a queue.
		if(singletone==null)
		{
			// The application context is kept so the singleton does not hold an Activity.
			singletone  = new VolleyHelper(context.getApplicationContext());
		}
		
		return singletone;
	}
	
	/**
	 * Volley Request 추가
	 * @param request
     * @param isUsingMemCache
	 */
	public void addRequest(Request<?> request, boolean isUsingMemCache)
	{
		// isUsingMemCache is ignored; every request goes to the same queue.
		if(mQueue!=null)
		{	
			try
			{
				mQueue.add(request);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

    /**
     * Volley Request 추가
     * @param request
     */
    public void addRequest(Request<?> request)
    {
        addRequest(request, false);
    }
}
