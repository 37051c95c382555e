/*
 * Shows a dialog-style screen where the user ticks which dictionaries to use, starting from the
 * saved selection. onCreate builds one checkbox row per dictionary from WebDicManager, and each
 * box's listener keeps selectedDics in step with what is ticked. Save checks that one to three are
 * chosen, writes them to ScreenPreference, switches the current dictionary to the first choice if
 * it was dropped, broadcasts so the dictionary tab can refresh, and closes. Cancel just closes.
 * setButtons, addContent and setTitleView find views in the inflated layout, so they only work
 * after setContentView.
 */
package com.lantatix.fineadscreensdk.activity;

import com.jalvano.feature.activity.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.util.RManager;
import com.ralvarel.english.data.WebDicManager;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;

/**
 * 사전 선택 다이얼로그
 *
 */
public class SelectDicDialogActivity extends BaseActivity{

	/**
	 * Boxed dictionary ids that are currently ticked; the check listeners add an id only if it is
	 * absent, so it holds no duplicates.
	 */
	public ArrayList<Integer> selectedDics = new ArrayList<Integer>();

	/**
	 *  Activity로 실행
	 * @param context
	 */
	public static void startActivity(Context context )
	{
		Intent intent = new Intent(context, SelectDicDialogActivity.class);
		// Needed because the caller may pass a non-Activity context, which cannot start an
		// activity without a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 버튼 설정
	 * @param okBtn
	 * @param ocl
	 * @param cancelBtn
	 * @param ccl
	 */
	public void setButtons(String okBtn , View.OnClickListener ocl , String cancelBtn , View.OnClickListener ccl)
	{
		TextView bt0 = (TextView)findViewById(RManager.getID(this,"bt_close"));
		// A button is hidden when its label is empty or it has no listener.
		if(TextUtils.isEmpty(cancelBtn) || ccl == null)
		{
			bt0.setVisibility(View.GONE);
		}
		else
		{
			bt0.setVisibility(View.VISIBLE);
			bt0.setText(cancelBtn);
			bt0.setOnClickListener(ccl);
		}

		TextView bt1 = (TextView)findViewById(RManager.getID(this,"bt_set"));
		if(TextUtils.isEmpty(okBtn) || ocl == null)
		{
			bt1.setVisibility(View.GONE);
		}
		else
		{
			bt1.setVisibility(View.VISIBLE);
			bt1.setText(okBtn);
			bt1.setOnClickListener(ocl);
		}

		// The divider only makes sense between two visible buttons, so it is hidden as soon as
		// either one is gone.
		if(bt0.getVisibility() == View.GONE || bt1.getVisibility() == View.GONE)
		{
			findViewById(RManager.getID(this, "ll_h_divider")).setVisibility(View.GONE);
		}

	}

	/**
	 * 컨텐츠 View 추가
	 * @param v
	 */
	public void addContent(View v)
	{
		if(v == null)
			return;

		LinearLayout content = (LinearLayout)findViewById(RManager.getID(this, "ll_content"));
		if(content != null)
			content.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 타이틀 View 설정
	 * @param v
	 */
	public void setTitleView(View v)
	{
		if(v == null)
			return;

		LinearLayout title = (LinearLayout)findViewById(RManager.getID(this, "ll_title"));
		if(title != null)
		{
			title.removeAllViews();
			title.addView(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// hide the action bar
		getSupportActionBar().hide();
		setContentView(RManager.getLayout(this, "fassdk_dlg_contents_sel"));

		setTitleView(RManager.getLayout(this, "fassdk_dlg_contents_title_dic"));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
    
		WebDicManager dicMgr = WebDicManager.getInstance(this);
		int allDics[] = dicMgr.getDic();
		int selectedDicList[] = dicMgr.getSelectedDicList();

		// The working list starts as a copy of the saved selection, so unticked saved entries are
		// dropped only when their box is unchecked.
		if(this.selectedDics != null)
			this.selectedDics.clear();

		// 현재 설정된 사전리스트를 셋팅한다.
		for(int selectedDic : selectedDicList){
			this.selectedDics.add(selectedDic);
		}

		for(int language : allDics){

			View llView = RManager.getLayout(this,"fassdk_view_contents_select_item");
			TextView tvTitle = (TextView)llView.findViewById(RManager.getID(this, "tv_title"));

			tvTitle.setText(dicMgr.getDicName(language));

			//check box setting
			CheckBox checkBox = (CheckBox)llView.findViewById(RManager.getID(this, "cb_check"));
			// The tag carries the dictionary id into the shared listener code; the box is checked
			// before the listener is attached, so setting the initial state does not touch the
			// list.
			checkBox.setTag(language);
			checkBox.setChecked(this.selectedDics.contains(language));

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int dic = (int)buttonView.getTag();
					if(isChecked){
						if(!selectedDics.contains(dic)){
							selectedDics.add(dic);
						}
					}
					else {
						if(selectedDics.contains(dic)){
							// Boxing picks remove(Object); remove(int) would treat the id as a
							// list index.
							selectedDics.remove(Integer.valueOf(dic));
						}
					}
				}
			});

			parent.addView(llView,lp);
			// A separator row follows every dictionary row, the last one included.
			LinearLayout llLine = (LinearLayout)RManager.getLayout(this,"fassdk_view_contents_select_line");
			parent.addView(llLine,lp);
		}
		addContent(parent);

		setButtons(RManager.getText(this,"fassdk_screen_save"),new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With zero or, say, four dictionaries ticked, a toast explains the allowed count
				// and nothing is saved; the dialog stays open.
				if(selectedDics.size() == 0 || selectedDics.size() > 3){
					Toast.makeText(SelectDicDialogActivity.this, RManager.getText(SelectDicDialogActivity.this,
							"fassdk_screen_dic_available_cnt"), 1).show();
					return;
				}

				ScreenPreference pref = ScreenPreference.getInstance(SelectDicDialogActivity.this);
				pref.setSelectedDicList(selectedDics);

				int currentDic = pref.getDic();
				// If the current dictionary is no longer chosen, the first chosen one replaces it;
				// for example current 5 with selection [2, 7] becomes 2.
				if(!selectedDics.contains(currentDic)){
					pref.setDic(selectedDics.get(0));
				}

				Toast.makeText(SelectDicDialogActivity.this , RManager.getText(SelectDicDialogActivity.this,
						"fassdk_screen_category_saved"), Toast.LENGTH_LONG).show();

				// for update dictionary tab
				Intent dic_Intent = new Intent("com.lantatix.fineadscreensdk.tab_dic");
				dic_Intent.putExtra("package_name",getPackageName());
				// Restricting the broadcast to this package keeps it from reaching other apps'
				// receivers.
				dic_Intent.setPackage(getPackageName());
				sendBroadcast(dic_Intent);

				finish();
			}
		},RManager.getText(this, "fassdk_btn_cancel"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	};
}
