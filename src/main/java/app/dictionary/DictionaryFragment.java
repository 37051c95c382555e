/*
 * Shows a web dictionary in a WebView, loading either the clip text saved in settings or the day's
 * word, which is translated first when the chosen translation language isn't English. Every lookup
 * goes through loadQuery, which posts to the main-thread handler and sets clearHistoryPending so
 * that onPageFinished wipes the back stack once the new page lands. The options menu lists the
 * user's chosen dictionaries as action widgets plus a settings entry with id 999; picking a
 * dictionary stores it in ScreenPreference and reloads the current query. As the user follows
 * links inside the site, extractQuery keeps query in step with the page, so switching dictionary
 * looks up the same term.
 */
package app.dictionary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.LandingUrlHelper;

import com.lantatix.fineadscreensdk.activity.SelectDicDialogActivity;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.data.WebDicManager;
import com.ralvarel.english.translate.data.TransData;
import com.ralvarel.english.util.ScreenPreference;

import java.net.URISyntaxException;
import java.net.URLDecoder;

import database.SettingsDatabase;
import translate.TranslationListener;
import translate.TranslationManager;

public class DictionaryFragment extends Fragment {
	public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
		return getActivity();
	}


	/**
	 * Prefix of Android intent-scheme URLs; links starting with it are parsed into Intents instead
	 * of being loaded in the WebView.
	 */
	public static final String INTENT_PROTOCOL_START = "intent:";

	public Context context;
	public WebView webView;
	public ProgressBar progressBar;
	public Menu menu;
	public Handler handler;
	/**
	 * Last looked-up term, set by loadQuery and rewritten by extractQuery as the user follows
	 * links, then reused by updateDic.
	 */
	public String query = null;
	/**
	 * Set just before a query URL loads so the delayed onPageFinished callback clears history,
	 * keeping back navigation within one lookup.
	 */
	public boolean clearHistoryPending = false;
	/**
	 * Set when the dictionary chooser activity is launched; onResume rebuilds the menu once to
	 * pick up the changed list, then resets it.
	 */
	public boolean reloadOnResume = false;

	/**
	 * Returns true only if it consumed back by going back in the WebView; while a page is loading
	 * it returns false so the caller handles back itself.
	 */
	public boolean handleBackKey(){
		
		if(isLoading()){
			return false;
		}
		
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		return false;
	}
	
	/**
	 * The progress bar doubles as the loading flag: it is shown in onPageStarted and hidden on
	 * finish (after a 1000 ms delay), on error, in loadTodayWord and in onDestroyView.
	 */
	public boolean isLoading() {
		
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			return true;
		}
		
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getLifecycleActivity();
		// Created on the thread running onCreate, the main thread, so runnables posted from other
		// threads can touch views.
		handler = new Handler();
		setHasOptionsMenu(true);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Kept so rebuildMenu can repopulate it later from onResume, where no menu is passed in.
		this.menu = menu;
		rebuildMenu();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = RManager.getLayout(getLifecycleActivity(), "fassdk_tab_dic");

		webView = (WebView) v.findViewById(RManager.getID(context, "wv_dic"));
		webView.setWebViewClient(new DictionaryWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		progressBar = (ProgressBar) v.findViewById(RManager.getID(context, "pb_loading"));
		// Saved clip text takes priority; when it is null or empty the day's word is shown
		// instead.
		String clip = SettingsDatabase.getDatabase(context).getClipData();
		if (TextUtils.isEmpty(clip)) {
			loadTodayWord();
		} else {
			loadQuery(clip);
		}

		return v;
	}
	
	

	@Override
	public void onDestroyView() {
		// Hiding the bar makes isLoading report false once the view is gone.
		if(progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(reloadOnResume) {
			rebuildMenu();
		}
		// Cleared on every resume, so the rebuild happens at most once per trip to the chooser.
		reloadOnResume = false;
	}

	public final void loadTodayWord() {
		progressBar.setVisibility(View.INVISIBLE);
		final String word = WebDicManager.getInstance(context).getTodayWord();
		// Only the target language code is used; the day's word is treated as English and
		// translated from "en" for any other target.
		String tran = ScreenPreference.getInstance(context).getTranslateLang().lang_code;

		if ("en".equalsIgnoreCase(tran)) {
			loadQuery(word);
		} else {
			// The callback's thread isn't known here, so every view update is posted through
			// handler. On success with a null trans nothing loads; on any non-zero result code an
			// empty query loads.
			TranslationManager.getInstance(context).doTranslation(1, "en", tran, word, new TranslationListener() {

				@Override
				public void OnTranslationResult(int nresultCode, String langCode, final TransData transData) {
					if (nresultCode == 0) {
						if (transData.trans != null) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									loadQuery(TransData.removeTranslitTrans(transData.trans));
								}
							});
							
						}
					} else {
						handler.post(new Runnable() {

							@Override
							public void run() {
								loadQuery("");
							}
						});
					}

					// Posted in every outcome, after any loadQuery post, so the bar is hidden once
					// the result has been handled.
					handler.post(new Runnable() {

						@Override
						public void run() {
							progressBar.setVisibility(View.INVISIBLE);
						}
					});

				}
			});
		}
	}

	public void updateDic() {
		// Reloads the last term against the dictionary now stored in ScreenPreference; selectDic
		// calls it after a switch.
		loadQuery(query);
	}

	public final void loadQuery(String query) {
		// The term is stored at once, but the URL is built inside the runnable, so the dictionary
		// id is read when the post runs, not at call time.
		this.query = query;
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Set on the main thread right before loading so the next onPageFinished clears
				// the previous lookup's history.
				clearHistoryPending = true;
				webView.loadUrl(WebDicManager.getInstance(context).mQueryUrl(ScreenPreference.getInstance(context).getDic(), query));
			}
		});
	}

	/**
	 * Marks the tapped item's title selected and all others unselected, then either switches
	 * dictionary for any id but 999, or opens the dictionary chooser for the 999 settings entry.
	 */
	public final void selectDic(Menu menu, int id) {

		View view;
		int itemID;
		TextView tv;
		//일단은 싹 꺼버린다.
		for (int i = 0; i < menu.size(); i++) {
			
			// rebuildMenu gives every item an action view; the settings icon layout may lack
			// tv_title, hence the null checks below.
			view = menu.getItem(i).getActionView();

			itemID = menu.getItem(i).getItemId();

			// action widget 의 제목
			tv = (TextView) view.findViewById(RManager.getID(context, "tv_title"));
			if (itemID == id) {

				if (tv != null) {
					tv.setSelected(true);
				}
			} else {
				
				if (tv != null) {
					tv.setSelected(false);
				}
			}
		}

		if(id != 999){
			ScreenPreference.getInstance(context).setDic(id);
			updateDic();
		}else{
			SelectDicDialogActivity.startActivity(context);
			// The chooser runs as a separate activity; the flag makes onResume rebuild the menu
			// when the user comes back.
			reloadOnResume = true;
		}
	}
	
	/**
	 * Rebuilds from scratch: one always-shown text widget per chosen dictionary in the order
	 * getSelectedDicList returns, then the settings icon with id 999 at the last index. Returns
	 * early until onCreateOptionsMenu has supplied a menu.
	 */
	public final void rebuildMenu(){
		
		if(this.menu == null){
			return;
		}
		
		this.menu.clear();
		final int selectedId = ScreenPreference.getInstance(context).getDic();
		WebDicManager dicManager = WebDicManager.getInstance(context);
		int[] dics = dicManager.getSelectedDicList();
		int index = 0;
		boolean isExist = false;
		for (final int dic : dics) {
			// Menu order equals the loop index, so getItem(index) fetches the item just added;
			// with dics {0, 2}, the dictionaries sit at 0 and 1 and settings at 2.
			menu.add(0, dic, index, dicManager.getDicName(dic));
			MenuItem item = menu.getItem(index++);
			View menuActionWidget = RManager.getLayout(getLifecycleActivity(), "fassdk_option_menu_widget");
			final TextView tv = (TextView) menuActionWidget.findViewById(RManager.getID(context, "tv_title"));
			tv.setText(dicManager.getDicName(dic));
			// Clicks are taken on the widget itself, because a custom action view replaces the
			// menu item's normal click handling.
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectDic(menu, dic);
				}
			});
			item.setActionView(menuActionWidget);
			if(selectedId == dic){
				tv.setSelected(true);
				isExist = true;
			}
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		//set for setting menu
		menu.add(0, 999, index, RManager.getText(context, "fassdk_screen_menu_setting"));
		final MenuItem settingItem = menu.getItem(index);
		View menuIconWidget = RManager.getLayout(getLifecycleActivity(), "fassdk_option_menu_icon");
		menuIconWidget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDic(menu, 999);
			}
		});
		ImageView icon = (ImageView)menuIconWidget.findViewById(RManager.getID(context, "iv_icon"));
		icon.setImageResource(RManager.getDrawableID(context,"fassdk_main_setting"));
		settingItem.setActionView(menuIconWidget);
		settingItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// If the stored dictionary is not in the chosen list, the first one becomes current; its
		// title isn't highlighted until the next rebuild.
		if(!isExist){
			ScreenPreference.getInstance(context).setDic(dics[0]);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	public void refresh() {

	}

	/**
	 * Shows the progress bar while pages load, clears history after a query load, and sends
	 * intent: and market: links out of the WebView.
	 */
	public class DictionaryWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(final WebView view, String url) {
			super.onPageFinished(view, url);
			// After the 1000 ms delay the bar is hidden and, when loadQuery asked for it, history
			// is cleared so back can't return to the previous lookup.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(progressBar != null){
						progressBar.setVisibility(View.INVISIBLE);
					}
					if (clearHistoryPending) {
						view.clearHistory();
						clearHistoryPending = false;
					}
				}
			}, 1000);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(progressBar != null) {
						progressBar.setVisibility(View.INVISIBLE);
					}
				}
			});
		}

		//Intent:// : 구글 플레이 / play 구글
		//market:// : 구글 플레이
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Every non-empty URL first updates query. The method returns true in all cases, so
			// ordinary links are loaded by hand in this same WebView below.
			if (!TextUtils.isEmpty(url)) {
				extractQuery(url);
				Intent intent = null;
				if (url != null && url.startsWith(INTENT_PROTOCOL_START)) {
					try {
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						// If the target package has a launch intent the app is opened; otherwise
						// the store page for that package is opened.
						if (context.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
							startExternalIntent(intent);
						} else {
							LandingUrlHelper.goLandingURL(context, "market://details?id=" + intent.getPackage());
						}
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return true;
					}
				} else if(url != null && url.startsWith("market://")){
					try {
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						if(intent != null){
							startExternalIntent(intent);
						}
						return true;
					} catch (URISyntaxException use) {
						use.printStackTrace();
						return true;
					}
				}
				view.loadUrl(url);
			}
			return true;
		}

	}

	/**
	 * Reads the search term from the URL using the current dictionary id, as WebDicManager builds
	 * its URLs. Ids 4 to 8 take the last path segment; 1 and 3 take a named query parameter; Naver
	 * (0) and Google (2) keep the term in the fragment ("#/search?query=" or "q=", "#en/ko/"); any
	 * other id leaves query unchanged. For example, with key "q", "...?q=hello%20world" decodes to
	 * "hello world".
	 */
	public final void extractQuery(String url) {
		
		try {
			// The id is read at call time, so the parsing below matches the dictionary currently
			// selected, not necessarily the one that built the page.
			int dic = ScreenPreference.getInstance(context).getDic();
			String key = null;
			String slash = null;

			switch (dic) {
			case 0:
				// The fragment alone is parsed as a URI so its query string yields the parameter;
				// String.valueOf turns a missing fragment into the text "null", which has no
				// parameters.
				url = String.valueOf(Uri.parse(url).getEncodedFragment());
				key = url.contains("query=") ? "query" : "q";
				break;
			case 1:
				key = "q";
				break;
			case 3:
				key = "wd";
				break;
			case 2:
				// Falls through to the path cases: prefixing "/" turns the fragment into a path,
				// so "#en/ko/hello" becomes "/en/ko/hello" and the last segment "hello" is taken.
				url = "/" + Uri.parse(url).getEncodedFragment();
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				slash = Uri.parse(url).getLastPathSegment();
				break;
			}
			try {
				// Only ids that set a key reach this; the parameter value replaces slash.
				if (!TextUtils.isEmpty(key)) {
					slash = Uri.parse(url).getQueryParameter(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A missing or empty term leaves query as it was.
			if (!TextUtils.isEmpty(slash)) {
				try {
					query = URLDecoder.decode(slash, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 각종 addtional URL 들을 열기위한 intent 실행
	public final void startExternalIntent(Intent intent) {

		if (intent == null) {
			return;
		}

		// Adding BROWSABLE and clearing component and selector restricts the launch to activities
		// that accept browsable links, not a component named in the URL. Any launch failure, such
		// as no matching activity, is logged and swallowed.
		try {
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
		    intent.setComponent(null);
		    intent.setSelector(null);
			startActivity(intent);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			e.printStackTrace();
		}
	}

}
