/*
 * Adapts a list of LangData entries to a spinner, building each row from a layout and view ids
 * that are looked up by name at runtime. The constructor stores the caller's list itself, so later
 * changes to that list are what getCount and getItem see. Display mode and text colour, set
 * through the setters, decide whether and how each row's title is drawn.
 */
package com.ralvarel.english.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Language Selector Spinner 에 적용되는 Adapter
 * 
 */
public class LangAdapter extends BaseAdapter {
	
	public static final int MODE_SHORT = 0;	
	public static final int MODE_MEDIUM = 1;	
	
	private int mTextColor = Color.BLACK;
	private Context mContext;
	private int mMode = MODE_MEDIUM;
	private ArrayList<LangData> mSupportLangs;
	
	public LangAdapter(Context con , ArrayList<LangData> supportLang){
    	mContext = con;
		mSupportLangs = supportLang;
    }
	
	/**
	 * 특정 언어가 어떤 포지션에 있는지를 찾는다.
	 */
	public int findPositionByLocale(String localCode){
		// Returns 0 when no code matches, so an unknown locale selects the first entry. The match
		// ignores case and skips entries whose code is null.
		int position = 0;
		for(int i = 0; i < mSupportLangs.size(); i++){
			if(mSupportLangs.get(i).lang_code != null && mSupportLangs.get(i).lang_code.equalsIgnoreCase(localCode)){
				position = i;
				break;
			}
		}
		return position;
	}
	
	@Override
	public int getCount() {
		try {
			return mSupportLangs.size();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		try {
			return mSupportLangs.get(position);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		View view = RManager.getLayout(mContext, "fassdk_spinner_lang_item");
		try {			
			LangData data = (LangData)getItem(position);
			
			ImageView flag = (ImageView)view.findViewById(RManager.getID(mContext, "iv_flag"));
			if(data.mFlag != null)
				flag.setImageDrawable(data.mFlag);
			
			TextView title = (TextView)view.findViewById(RManager.getID(mContext, "tv_title"));
			// MODE_MEDIUM shows the localised name with the English name in brackets, for example
			// local(English), unless the local title is empty or the device language is English.
			// Any other mode hides the title, leaving only the flag.
			if(mMode == MODE_MEDIUM){
				title.setTextColor(mTextColor);
				
				String localTitle = data.mLocaledTitle;
				String engTitle = data.mEngTitle;
				String title_str;
				
				if(!TextUtils.isEmpty(localTitle) && !"en".equalsIgnoreCase(Locale.getDefault().getLanguage())){					
					title_str =  localTitle +"("+engTitle+")";
				}else{
					title_str =  engTitle;
				}
				title.setText(title_str);
			}else{
				title.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return view;
	}
	
	public void setMode(int mode){
		mMode = mode;;
	}
	
	public void setTextColor(int textColor){
		mTextColor = textColor;;
	}
}
