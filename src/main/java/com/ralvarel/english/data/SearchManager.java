/*
 * Builds web search URLs for a set of engines identified by int constants and picks which engines
 * to offer from the device locale. A lazily created singleton holds display names read once from
 * resources, plus an optional custom pair of home and search URLs taken from the config at
 * construction. Callers get ids from getSearchEngineByLocale, then pass them to getSearchName for
 * a label and to mQueryUrl for the address to open.
 */
package com.ralvarel.english.data;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.data.AppSearchUrl;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class SearchManager
{
    /**
     * These ids double as indexes into mSearchName, which has seven slots, and choose the URL
     * table in mQueryUrl.
     */
    public static final int POPUP_SEARCH = 0;
	public static final int NAVER = 1;
	public static final int DAUM = 2;
	public static final int GOOGLE = 3;
	public static final int BAIDU = 4;
	public static final int YAHOO = 5;
	public static final int MYWEB = 6;
	
	/**
	 * Each two-element URL table holds the home page at 0, used for an empty keyword, and at 1 a
	 * query prefix that the encoded keyword is appended to.
	 */
	private static final int INDEX_DEFAULT = 0;
	private static final int INDEX_SEARCH = 1;
	
	private static final String[] naver_url = 
		{
		"https://m.naver.com",
		"https://m.search.naver.com/search.naver?query="
		};
	private static final String[] daum_url = 
		{
		"https://m.daum.net",
		"https://m.search.daum.net/search?w=tot&q="
		};
	private static final String[] google_url = 
		{
		"https://google.co.kr/",
		"https://google.co.kr/search?source=hp&q="	
		};
	private static final String [] baidu_url = 
		{
		"https://www.baidu.com/",
		"https://www.baidu.com/s?ie=utf-8&wd="	
		};
	
	private static final String [] yahoo_url = 
		{
		"https://www.yahoo.co.jp/",
		"https://search.yahoo.co.jp/search?ei=UTF-8&p="	
		};

	/**
	 * Set only when the config gives both URLs non-empty; otherwise it stays null and MYWEB falls
	 * back to the NAVER table.
	 */
	private String [] myweb_url;

	private static SearchManager mInstance=null;
	private String [] mSearchName;
	private Context mContext=null;
	
	private SearchManager(Context context)
	{
		mSearchName = new String[7];
		mContext = context;
		mSearchName[POPUP_SEARCH] = RManager.getText(mContext, "fassdk_str_search");
		mSearchName[NAVER] = RManager.getText(mContext, "fassdk_str_naver");
		mSearchName[DAUM] = RManager.getText(mContext, "fassdk_str_daum");
		mSearchName[GOOGLE] = RManager.getText(mContext, "fassdk_str_google");
		mSearchName[BAIDU] = "Baidu";
		mSearchName[YAHOO] = "Yahoo";		
		mSearchName[MYWEB] = RManager.getText(mContext, "fassdk_str_search");
		
		try
		{
			AppSearchUrl objSearchUrl = ConfigManager.getInstance(mContext).getAppSearchUrl();
			if(objSearchUrl!=null && !TextUtils.isEmpty(objSearchUrl.defaultUrl) && !TextUtils.isEmpty(objSearchUrl.searchUrl))
			{
				myweb_url = new String[2];
				myweb_url[INDEX_DEFAULT] = objSearchUrl.defaultUrl;
				myweb_url[INDEX_SEARCH] = objSearchUrl.searchUrl;
			}
		}
		catch(Exception e)
		{
			// Any config failure just leaves myweb_url null, so construction still succeeds.
			LogUtil.printStackTrace(e);
		}
		
	}
	
	public static SearchManager getInstance(Context context)
	{
		// Not synchronized, and the Context of the first call is kept for every later call.
		if(mInstance==null)mInstance = new SearchManager(context);
		return mInstance;
	}
	
	public int[] getSearchEngineByLocale ()
	{
		ArrayList<Integer> engineList = new ArrayList<Integer>();
		Locale currentLocale = mContext.getResources().getConfiguration().locale;
		String language = currentLocale.getLanguage();
		String country = currentLocale.getCountry();

		if("ko".equalsIgnoreCase(language))
		{
			engineList.add(SearchManager.NAVER);
			engineList.add(SearchManager.DAUM);
			engineList.add(SearchManager.GOOGLE);
		}
		else if ("zh".equalsIgnoreCase(language) && "cn".equalsIgnoreCase(country))
		{
			engineList.add(SearchManager.BAIDU);
			engineList.add(SearchManager.GOOGLE);
		}
		else if("ja".equalsIgnoreCase(language))
		{
			engineList.add(SearchManager.YAHOO);
			engineList.add(SearchManager.GOOGLE);
		}
		else
			engineList.add(SearchManager.GOOGLE);

		// Copies the boxed list into a primitive array in the same order.
		int [] engines = new int[engineList.size()];
		for(int idx=0; idx<engines.length; idx++)
			engines[idx] = engineList.get(idx);

		return engines;
	}

	public String getSearchName(int id)
	{
		// No range check; an id outside 0 to 6 throws ArrayIndexOutOfBoundsException.
		return mSearchName[id];
	}
	
	public String mQueryUrl(int nIndex, String szKeyword)
	{
		String szURL = null;
		String szEncodeURL = null;
		
		try
		{
			// An encoding failure is caught and leaves an empty string, so the method still
			// returns a URL.
			szEncodeURL = URLEncoder.encode(szKeyword, "utf-8");
		}
		catch(Exception _e)
		{
			LogUtil.printStackTrace(_e);
		}
		if(szEncodeURL==null)szEncodeURL = "";
		
		int nListCnt = 0;
		// The keyword picks the table slot, for example DAUM with "a b" gives the DAUM search
		// prefix plus "a+b", while a null or empty keyword gives the home page with nothing
		// appended.
		if(!TextUtils.isEmpty(szKeyword))
		{
			nListCnt = 1;
		}
		
		if(nIndex==SearchManager.NAVER)
			szURL=naver_url[nListCnt];
		else if(nIndex==SearchManager.DAUM)
			szURL=daum_url[nListCnt];
		else if(nIndex==SearchManager.BAIDU)
			szURL=baidu_url[nListCnt];
		else if(nIndex==SearchManager.YAHOO)
			szURL=yahoo_url[nListCnt];
		else if(nIndex==SearchManager.MYWEB)
		{
			if(myweb_url!=null&&myweb_url.length==2)
			{
				szURL=myweb_url[nListCnt];
			}
			else
			{
				szURL=naver_url[nListCnt];
			}
		}
		else
			szURL=google_url[nListCnt];
		
		if(nListCnt==INDEX_SEARCH)szURL = szURL + szEncodeURL;
		
		return szURL;
	}
}
