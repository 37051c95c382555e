/*
 * Builds, once per process, a shared list of LangData entries from two tables of language rows,
 * and serves it for code lookup, text filtering and a popup picker. Rows of the first table keep
 * their written order at the top of the list. Rows of the second table are sorted by localized
 * title and appended after them. Titles come from java.util.Locale display names, except that
 * Chinese names come from string resources when the device locale is mainland or Taiwan Chinese.
 * The private constructor fills the list, so it is ready as soon as getInstance returns, and the
 * picker reports the clicked entry through OnLangSelectChanged.
 */
package com.ralvarel.english.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class LangManager {

	/**
	 * Popup modes for showLangList. TYPE_WHOLE adds an "All" entry at the top, TYPE_TRANSLATED
	 * renames every entry in the current entry's language, and TYPE_SUPPORT or any other value
	 * shows the list unchanged. The chosen value is passed back as is to the listener.
	 */
	public static final int TYPE_WHOLE = 0;
	public static final int TYPE_SUPPORT = 1;
	public static final int TYPE_TRANSLATED = 2;
	
	/**
	 * Created on first use. The Context given on the first getInstance call is the one used for
	 * every resource and drawable lookup.
	 */
	private static LangManager mInstance = null;
	
	/**
	 * Static and checked for emptiness, so it is built only once per process. getByLangCode and
	 * showLangList hand out clones of its entries, but getLocaleData returns the entries
	 * themselves.
	 */
	private static ArrayList<LangData> mSupportLangs = new ArrayList<LangData>();

	private Context mContext;
	
	/**
	 * Each row holds the language code in column 1, which is used to build a Locale and to match
	 * lookups. Columns 2 to 6 are "TRUE"/"FALSE" strings that become the five booleans of
	 * LangData. Column 7 is a drawable name, and columns 8 to 11 are passed to LangData unchanged.
	 */
	private static final String[][] mPriorityLanguages = new String[][] {
		{"English","en","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_eng","eng","en_US","en_US","en",},
		{"Chinese","zh_CN","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_chn","chi_sim","cn_MA","zh_CN","zh-CHS",},
		{"Chinese","zh_TW","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_tpe","chi_tra","zh_TW","zh_TW","zh-CHT",},
		{"Korean","ko","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_kor","kor","ko_KR","ko_KR","ko",},
		{"Japanese","ja","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_jpn","jpn","ja_JP","ja_JP","ja",},
		{"Russian","ru","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_rus","rus","ru_RU","ru_RU","ru",},
		{"Thai","th","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_tha","tha","th_TH","th_TH","th",},
		{"Indonesian","id","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_idn","ind","id_ID","id_ID","id",},
		{"Spanish","es","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_esp","spa","es_ES","es_ES","es",},
		{"French","fr","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_fra","fra","fr_FR","fr_FR","fr",},
		{"Arabic","ar","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_ara","ara","ar_EG","ar_WW","ar",}
	};		
	
	/**
	 * Same layout as mPriorityLanguages. These rows are sorted by localized title before they are
	 * appended, so their written order only shows when titles tie.
	 */
	private static final String[][] mLanguages = new String[][] {
		{"German","de","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_deu","deu","de_DE","de_DE","de",},
		{"Italian","it","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_ita","ita","it_IT","it_IT","it",},
		{"Vietnamese","vi","TRUE","TRUE","FALSE","TRUE","FALSE","fassdk_flag_vnm","vie","vi_VN","","vi",},
		{"Turkish","tr","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_tur","tur","tr_TR","tr_TR","tr",},
		{"Afrikaans","af","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_afr","afr","","","",},
		{"Albanian","sq","TRUE","TRUE","FALSE","TRUE","TRUE","fassdk_flag_alb","sqi","","","",},
		{"Armenian","hy","TRUE","FALSE","FALSE","TRUE","FALSE","fassdk_flag_arm","","","","",},
		{"Azerbaijani","az","TRUE","TRUE","FALSE","FALSE","FALSE","fassdk_flag_aze","aze","","","",},
		{"Basque","eu","TRUE","TRUE","TRUE","FALSE","TRUE","fassdk_flag_bas","eus","","","",},
		{"Belarusian","be","TRUE","TRUE","TRUE","FALSE","FALSE","fassdk_flag_bel","bel","","","",},
		{"Bengali","bn","TRUE","TRUE","FALSE","FALSE","FALSE","fassdk_flag_ben","ben","","","",},
		{"Bosnian","bs","TRUE","FALSE","TRUE","TRUE","FALSE","fassdk_flag_bos","","","","bs-Latn",},
		{"Bulgarian","bg","TRUE","TRUE","TRUE","FALSE","TRUE","fassdk_flag_bgr","bul","","","bg",},
		{"Catalan","ca","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_cat","cat","ca_ES","ca_ES","ca",},
		{"Cebuano","ceb","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_ceb","","","","",},
		{"Croatian","hr","TRUE","TRUE","FALSE","TRUE","FALSE","fassdk_flag_hrv","hrv","hrv-HRV","","hr",},
		{"Czech","cs","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_cze","ces","cs_CZ","cs_CZ","cs",},
		{"Danish","da","TRUE","TRUE","TRUE","TRUE","FALSE","fassdk_flag_dnk","dan","da_DK","da_DK","da",},
		{"Dutch","nl","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_nld","nld","nl_NL","nl_NL","nl",},
		{"Esperanto","eo","TRUE","TRUE","TRUE","TRUE","FALSE","fassdk_flag_epo","epo","","","",},
		{"Estonian","et","TRUE","TRUE","TRUE","FALSE","FALSE","fassdk_flag_est","est","","","et",},
		{"Filipino","fil","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_fil","","","","",},
		{"Finnish","fi","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_fin","fin","fi_FI","fi_FI","fi",},
		{"Galician","gl","TRUE","TRUE","TRUE","FALSE","TRUE","fassdk_flag_gal","glg","","gl_ES","",},
		{"Georgian","ka","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_geo","","","","",},
		{"Greek","el","TRUE","TRUE","TRUE","TRUE","FALSE","fassdk_flag_grc","ell","el_GR","el_GR","el",},
		{"Gujarati","gu","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_guj","","","","",},
		{"Haitian Creole","ht","TRUE","FALSE","TRUE","TRUE","FALSE","fassdk_flag_hai","","","","ht",},
		{"Hausa","ha","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_hau","","","","",},
		{"Hebrew","he","TRUE","TRUE","TRUE","FALSE","TRUE","fassdk_flag_heb","heb","he_IL","he_IL","he",},
		{"Hindi","hi","TRUE","TRUE","TRUE","TRUE","FALSE","fassdk_flag_hin","hin","hi_IN","hi_IN","hi",},
		{"Hmong","hmn","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_hmo","","","","mww",},
		{"Hungarian","hu","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_hun","hun","hu_HU","hu_HU","hu",},
		{"Icelandic","is","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_ice","isl","","","",},
		{"Igbo","ig","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_igb","","","","",},
		{"Irish","ga","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_irl","","","","",},
		{"Javanese","jv","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_jav","","","","",},
		{"Kannada","kn","TRUE","TRUE","TRUE","FALSE","FALSE","fassdk_flag_kan","kan","","","",},
		{"Khmer","km","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_khm","","","","",},
		{"Lao","lo","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_lao","","","","",},
		{"Latin","la","TRUE","FALSE","TRUE","TRUE","TRUE","fassdk_flag_lat","","","","",},
		{"Latvian","lv","TRUE","TRUE","TRUE","TRUE","FALSE","fassdk_flag_lva","lav","","","lv",},
		{"Lithuanian","lt","TRUE","TRUE","TRUE","FALSE","FALSE","fassdk_flag_ltu","lit","","","lt",},
		{"Macedonian","mk","TRUE","TRUE","TRUE","TRUE","FALSE","fassdk_flag_mkd","mkd","","","",},
		{"Malay","ms","TRUE","TRUE","FALSE","FALSE","FALSE","fassdk_flag_mys","msa","ms_MY","","ms",},
		{"Maltese","mt","TRUE","TRUE","TRUE","FALSE","FALSE","fassdk_flag_mal","mlt","","","mt",},
		{"Maori","mi","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_mao","","","","",},
		{"Marathi","mr","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_mar","","","","",},
		{"Mongolian","mn","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_mon","","","","",},
		{"Nepali","ne","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_nep","","","","",},
		{"Norwegian","no","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_nor","nor","no_NO","no_NO","no",},
		{"Persian","fa","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_per","","","","fa",},
		{"Polish","pl","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_pol","pol","pl_PL","pl_PL","pl",},
		{"Portuguese","pt","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_prt","por","pt_PT","pt_PT","pt",},
		{"Punjabi","pa","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_pun","","","","",},
		{"Romanian","ro","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_rou","ron","ro_RO","ro_RO","ro",},
		{"Serbian","sr","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_seb","srp","","","sr-Cyrl",},
		{"Slovak","sk","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_svk","slk","sk_SK","sk_SK","sk",},
		{"Slovenian","sl","TRUE","TRUE","TRUE","FALSE","FALSE","fassdk_flag_slo","slv","","","sl",},
		{"Somali","so","TRUE","FALSE","TRUE","FALSE","FALSE","fassdk_flag_som","","","","",},
		{"Swahili","sw","TRUE","TRUE","TRUE","TRUE","FALSE","fassdk_flag_swa","swa","","","",},
		{"Swedish","sv","TRUE","TRUE","TRUE","TRUE","TRUE","fassdk_flag_swe","swe","sv_SE","sv_SE","sv",},
		{"Tamil","ta","TRUE","TRUE","TRUE","TRUE","FALSE","fassdk_flag_tam","tam","","","",},
		{"Telugu","te","TRUE","TRUE","TRUE","FALSE","FALSE","fassdk_flag_tel","tel","","","",},
		{"Ukrainian","uk","TRUE","TRUE","TRUE","FALSE","TRUE","fassdk_flag_ukr","ukr","uk_UA","","uk",},
		{"Uzbekistan","uz","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_uzb","uzb","","","",},
		{"Urdu","ur","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_urd","","","","ur",},
		{"Welsh","cy","TRUE","FALSE","TRUE","TRUE","FALSE","fassdk_flag_wel","","","","cy",},
		{"Yiddish","yi","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_yid","","","","",},
		{"Yoruba","yo","TRUE","FALSE","FALSE","FALSE","FALSE","fassdk_flag_yor","","","","",},
		{"Zulu","zu","TRUE","FALSE","TRUE","FALSE","TRUE","fassdk_flag_zul","","","","",}					
	};		

	/**
	 * Orders entries by mLocaledTitle with a Collator for the default locale, so words are ranked
	 * by that locale's collation rules instead of raw char codes.
	 */
	private final Comparator<LangData> myComparator = new Comparator<LangData>() {
	    private final Collator   collator = Collator.getInstance();

	    @Override
	    public int compare(LangData object1, LangData object2) {
	        return collator.compare(object1.mLocaledTitle, object2.mLocaledTitle);
	    }
	};
	
	private LangManager(Context context){
		mContext = context;
		setLocaleData();
	}
	
	/**
	 * Returns the existing instance after the first call and ignores the context argument.
	 */
	public static LangManager getInstance(Context context){
		if(mInstance == null){
			mInstance = new LangManager(context);
		}
		return mInstance;		
	}
	
	private void setLocaleData(){
		
		// Returns at once when the list is already filled, so repeat calls from the constructor or
		// from getByLangCode never add duplicate entries.
		if(!mSupportLangs.isEmpty())return;
		
		Locale locale = Locale.getDefault();
		// Only a default locale exactly equal to Locale.ENGLISH counts, meaning language en with
		// no country. For en_US this is false, and localized titles are still filled in.
		boolean isEnglish = locale.equals(Locale.ENGLISH);
		String lang = locale.getLanguage();
		// Locale reports only "zh", so the country picks the variant: zh with CN gives "zh_CN" and
		// zh with TW gives "zh_TW". With any other country it stays "zh", and getChinesLang then
		// gets no resource prefix.
		if ( "zh".equalsIgnoreCase(lang)) {
			if( "cn".equalsIgnoreCase(locale.getCountry()) ) lang = "zh_CN";
			if( "tw".equalsIgnoreCase(locale.getCountry()) ) lang = "zh_TW";
		}
		
		for (int iLoop = 0, iLoopCount = mPriorityLanguages.length; iLoop < iLoopCount; iLoop++) {
			
			// The whole code becomes the Locale's language, so "zh_CN" and "zh_TW" can't be told
			// apart by their Locale. That is why both Chinese rows get fixed English titles and
			// resource-based local titles below.
			Locale langLocale = new Locale(mPriorityLanguages[iLoop][1]);
			String drawableName = mPriorityLanguages[iLoop][7];
			// A row with no drawable name falls back to the English flag.
			if(TextUtils.isEmpty(drawableName)){
				drawableName = "fassdk_flag_eng";
			}
			
			// With an English default locale the localized title stays empty, and only the English
			// title describes the entry.
			String localeTitle = "";
			if(!isEnglish){
				localeTitle = langLocale.getDisplayLanguage() ;
			}
				
			String engTitle = langLocale.getDisplayLanguage(Locale.ENGLISH);
			
			// The resource title replaces the Locale name only when getChinesLang finds one.
			// Otherwise the Locale display name is kept.
			if("zh_CN".equalsIgnoreCase(mPriorityLanguages[iLoop][1])){
				String temp = getChinesLang(lang, mPriorityLanguages[iLoop][1]);
				if(temp != null)localeTitle = temp;
				
				engTitle = "Chinese(Simplified)";
			}
			
			if("zh_TW".equalsIgnoreCase(mPriorityLanguages[iLoop][1])){
				String temp = getChinesLang(lang, mPriorityLanguages[iLoop][1]);
				if(temp != null){
					localeTitle = temp;
				}
				engTitle = "Chinese(Traditional)";
			}
			
			// A flag is true only for the text "TRUE", in any letter case. Any other value,
			// including an empty string, becomes false.
			mSupportLangs.add(new LangData(mPriorityLanguages[iLoop][1], engTitle, localeTitle,
					"TRUE".equalsIgnoreCase(mPriorityLanguages[iLoop][2]),
					"TRUE".equalsIgnoreCase(mPriorityLanguages[iLoop][3]),
					"TRUE".equalsIgnoreCase(mPriorityLanguages[iLoop][4]),
					"TRUE".equalsIgnoreCase(mPriorityLanguages[iLoop][5]),
					"TRUE".equalsIgnoreCase(mPriorityLanguages[iLoop][6]),
					RManager.getDrawable(mContext, drawableName),
					drawableName,
					mPriorityLanguages[iLoop][8],
					mPriorityLanguages[iLoop][9],
					mPriorityLanguages[iLoop][10],
					mPriorityLanguages[iLoop][11]
					));
		}
		
		
		
		int langCount = mLanguages.length;
		// The second table is collected in its own list so that sorting can't move the priority
		// entries already in mSupportLangs.
		ArrayList<LangData> mResultData = new ArrayList<LangData>();
		for (int iLoop = 0; iLoop < langCount; iLoop++) {
			
			Locale langLocale = new Locale(mLanguages[iLoop][1]);
			String drawableName = mLanguages[iLoop][7];
			if(TextUtils.isEmpty(drawableName)){
				drawableName = "fassdk_flag_eng";
			}
			
			String localeTitle = "";
			if(!isEnglish){
				localeTitle = langLocale.getDisplayLanguage() ;
			}
				
			String engTitle = langLocale.getDisplayLanguage(Locale.ENGLISH);			
			mResultData.add(new LangData(mLanguages[iLoop][1], engTitle, localeTitle,
					"TRUE".equalsIgnoreCase(mLanguages[iLoop][2]),
					"TRUE".equalsIgnoreCase(mLanguages[iLoop][3]),
					"TRUE".equalsIgnoreCase(mLanguages[iLoop][4]),
					"TRUE".equalsIgnoreCase(mLanguages[iLoop][5]),
					"TRUE".equalsIgnoreCase(mLanguages[iLoop][6]),
					RManager.getDrawable(mContext, drawableName),
					drawableName,
					mLanguages[iLoop][8],
					mLanguages[iLoop][9],
					mLanguages[iLoop][10],
					mLanguages[iLoop][11]
					));	
			
			// The sort runs after every add, but only the order after the last add matters.
			// Collections.sort is stable, so when every localized title is empty (English default
			// locale) all entries compare equal and the table order is kept.
			Collections.sort(mResultData, this.myComparator);
		}
		
		// Appended after the priority rows, so the list starts English, Chinese, Chinese, Korean
		// and on through Arabic. German, Italian and the rest follow in localized-title order.
		for (LangData langData : mResultData) {
			mSupportLangs.add(langData);
		}	
		
	
	}
	
	
	/**
	 * Finds an entry by code, ignoring letter case, and returns a clone so callers can edit it
	 * without changing the shared list. Returns null when nothing matches.
	 */
	public LangData getByLangCode(String langCode){
		
		// Makes sure the list exists. Once it is filled this call does nothing.
		setLocaleData();
		
		int size = mSupportLangs.size();
		// Java's Locale reports Indonesian as the legacy code "in", but the tables use "id". This
		// lets a code taken from Locale.getLanguage still find the Indonesian row.
		if("in".equalsIgnoreCase(langCode))langCode = "id";
		for (int i = 0; i < size; i++) {
			if(mSupportLangs.get(i).lang_code.equalsIgnoreCase(langCode)){
				return mSupportLangs.get(i).cloneData();
			}
		}
		return null;
	}
	
	
	/**
	 * A null or empty filter returns a shallow copy of the whole list. Otherwise it keeps entries
	 * whose lowercased English or localized title contains the filter. Only the titles are
	 * lowercased, not the filter, so "kor" matches "Korean" but "Kor" matches nothing. The
	 * returned entries are the shared objects.
	 */
	public ArrayList<LangData> getLocaleData( String filterStr) {
		
		if (TextUtils.isEmpty(filterStr)) {
			return (ArrayList<LangData>) mSupportLangs.clone();
		} else {
			ArrayList<LangData> mResultData = new ArrayList<LangData>();;
			for (LangData itemData : mSupportLangs) {
				if(itemData.mEngTitle.toLowerCase(Locale.ENGLISH).contains(filterStr) 
						|| itemData.mLocaledTitle.toLowerCase(Locale.getDefault()).contains(filterStr)){
					mResultData.add(itemData);
				}
			}
			return mResultData;
		}
	}
	
	
	
	
	/**
	 * Returns the name of the language countryCode written in fromLocal's language, for example
	 * French and German gives the French word for German. A Locale built from "zh_CN" reads back
	 * its language as "zh_cn", which matches below, and a resource title found for it replaces the
	 * Locale result.
	 */
	public String mLocaledCountryTitle(Locale fromLocal, String countryCode) {

		Locale toLocal = new Locale(countryCode);

		String localizedTitle = toLocal.getDisplayLanguage(fromLocal);

		String lang = fromLocal.getLanguage();
		if ("zh_CN".equalsIgnoreCase(lang) || "zh_TW".equalsIgnoreCase(lang)) {
			String temp = getChinesLang(lang, countryCode);
			if(temp != null) localizedTitle = temp; 
		}
		return localizedTitle;
	}
	
	
	
	/**
	 * Looks up the Chinese (simplified or traditional) name of a language from the string resources.
	 * Returns null if either argument is empty or the resource is missing.
	 */
	private String getChinesLang(String cur_local, String str) {
		
		if(TextUtils.isEmpty(cur_local)||TextUtils.isEmpty(str))return null;
		String result = null;
		try { 			
			// The code is lowercased to form the resource name. For example, "zh_TW" on a
			// simplified-Chinese device looks up fassdk_str_chnise_smplified_zh_tw.
			str = str.toLowerCase(Locale.getDefault());
			String platform = "";
			// Any other cur_local leaves the prefix empty, so the resource name is just the
			// lowercased code.
			if( "zh_cn".equalsIgnoreCase(cur_local) ){
				platform = "fassdk_str_chnise_smplified_";				
			}else if( "zh_tw".equalsIgnoreCase(cur_local) ){
				platform = "fassdk_str_chnise_traditional_";
			}
			int resId = RManager.r(mContext, "string", platform+str);
			result = mContext.getResources().getString(resId);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		
		return result;
	}	
	
	/**
	 * Shows a modal popup of languages under popupAnchorView and reports the clicked entry to the
	 * listener, which may be null. For TYPE_TRANSLATED, mCurrentData must not be null because its
	 * code is read.
	 */
	public void showLangList(View popupAnchorView, final int mLangType, final LangData mCurrentData, final OnLangSelectChanged mOnLangSelectChanged){
		final ListPopupWindow mPopupList = new ListPopupWindow(mContext);
		
		// The popup works on clones, so the "All" row and the renamed titles never reach the
		// shared list.
		final ArrayList<LangData> mLangData = new ArrayList<LangData>();
		for ( LangData itemData : mSupportLangs) {
			mLangData.add(itemData.cloneData());
		}
		
		if(mLangType == LangManager.TYPE_WHOLE ){
			// The "All" entry goes at index 0 with the app icon and every flag false, which moves
			// every language down one position.
			mLangData.add(0, new LangData("all", "All", RManager.getText(mContext, "fassdk_str_all"),false, false,
					false, false, false, LibraryConfig.getApplicationIcon(mContext), "ic_launcher"
					, "", "", "", ""));
		}else if(mLangType == LangManager.TYPE_TRANSLATED ){
			
			// Every entry's local title is rewritten in the current entry's language. With Korean
			// current, for example, each row is named in Korean.
			Locale current = new Locale(mCurrentData.lang_code);
			
			// iLoop counts along with the for-each loop, so get(iLoop) is the same element as
			// itemData.
			int iLoop = 0;
			for ( LangData itemData : mLangData) {
				mLangData.get(iLoop).mLocaledTitle = mLocaledCountryTitle(current, itemData.lang_code);
				iLoop++;
			}
		}

		
		mPopupList.setAdapter(new LangAdapter(mContext, mLangData));

		mPopupList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width comes from a dimension resource, and the height wraps the rows.
		mPopupList.setWidth(mContext.getResources().getDimensionPixelSize(RManager.r(mContext, "dimen", "fassdk_overflow_width")) );
		mPopupList.setAnchorView(popupAnchorView);
		mPopupList.setModal(true);
		mPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
			@Override
			public void onItemClick(AdapterView<?> parent, View popupView, int position, long id) {
				
				// position indexes mLangData directly, so the adapter must show the rows in the
				// same order as this list.
				LangData selectData = mLangData.get(position);
				if(mOnLangSelectChanged != null){
					mOnLangSelectChanged.onChanged(mLangType, selectData);
				}
				mPopupList.dismiss();
			}
		
		});
		
		// If showing fails, the error is logged, no popup appears and the listener is never
		// called.
		try {
			mPopupList.show();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}	
}
