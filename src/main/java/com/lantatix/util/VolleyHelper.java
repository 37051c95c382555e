package com.lantatix.util;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import w.n_2;
import w.o_2;

import x.d_2;

/**
 * 싱글톤 패턴으로 작성된 Volley Helper class
 *
 */
public class VolleyHelper {
	/**
	 * One queue per process, started once in the constructor and never stopped.
	 */
	private o_2 mQueue ;
	private static VolleyHelper singletone =null;
	/**
	 * Constructor
	 * @param context
	 */
	private VolleyHelper(Context context)
	{
		mQueue = new o_2(new d_2(), new BasicNetwork(new HurlStack()));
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
	public void addRequest(n_2<?> request, boolean isUsingMemCache)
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
    public void addRequest(n_2<?> request)
    {
        addRequest(request, false);
    }
}
