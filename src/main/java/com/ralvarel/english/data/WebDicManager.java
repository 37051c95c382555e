/*
 * Builds the list of web dictionaries to offer, the label for each one and the search address for
 * a word in a chosen dictionary, and also picks a random practice word. One shared instance is
 * created by getInstance from the first Context passed; it keeps that context and a table of
 * display names indexed by the integer dictionary ids. getSelectedDicList returns the order saved
 * in ScreenPreference or, when none is saved, an order chosen from the device locale and the
 * translation language. getDicName and mQueryUrl then turn each id into a label and an address.
 * mQueryUrl reads the locale and the translation language again on every call, so a change to
 * either takes effect without recreating the instance.
 */
package com.ralvarel.english.data;

import android.content.Context;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * 웹사전 관련 관리 클래스
 */
public class WebDicManager {

    /**
     * Dictionary ids double as indexes into mDicName, so 0..8 must stay contiguous and match its
     * size of 9. DIC_SETTING (999) lies outside that range: getDicName returns null for it and
     * mQueryUrl falls through to the translator address.
     */
    public static final int DIC_NAVER = 0;
    public static final int DIC_DAUM = 1;
    public static final int DIC_GOOGLE = 2;
    public static final int DIC_BAIDU = 3;
    public static final int DIC_WIKI = 4;
    public static final int DIC_YAHOO = 5;
    public static final int DIC_GLOSBE = 6;
    public static final int DIC_WEBLIO = 7;
    public static final int DIC_MERRIAM = 8;
    public static final int DIC_SETTING = 999;

    /**
     * Row indexes into the per-language address tables below, chosen in mQueryUrl from the
     * translation language. DIC_KOREAN (3) is valid only for weblio_dic_url, the one four-row
     * table, which is why the DIC_NAVER and DIC_DAUM branches map it back to DIC_ENG before
     * indexing.
     */
    private static final int DIC_ENG = 0;
    private static final int DIC_CHINESE = 1;
    private static final int DIC_JAPANESE = 2;
    private static final int DIC_KOREAN = 3;

    /**
     * Rows follow DIC_ENG, DIC_CHINESE, DIC_JAPANESE. The encoded word is appended directly, so
     * every row ends exactly where the search term belongs.
     */
    private static final String[] naver_dic_url = {
        "https://en.dict.naver.com/#/search?query=",
        "https://zh.dict.naver.com/#/search?range=word&q=",
        "https://ja.dict.naver.com/#/search?query=",
    };

    /**
     * Same row order as naver_dic_url. Only the dic query value differs between rows, selecting
     * the English, Chinese or Japanese dictionary of one search page.
     */
    private static final String[] daum_dic_url = {
        "https://dic.daum.net/search.do?dic=eng&q=",
        "https://dic.daum.net/search.do?dic=ch&q=",
        "https://dic.daum.net/search.do?dic=jp&q=",
    };


    /**
     * Four rows indexed DIC_ENG through DIC_KOREAN. The DIC_WEBLIO branch indexes this table with
     * lang unchanged, so all four language values resolve here. The word becomes the last path
     * segment rather than a query value.
     */
    private static final String[] weblio_dic_url = {
            "https://ejje.weblio.jp/content/",
            "https://cjjc.weblio.jp/content/",
            "https://thesaurus.weblio.jp/content/",
            "https://kjjk.weblio.jp/content/",
    };


    /**
     * Single-language addresses: the encoded word is appended as a query value or final path
     * segment, and neither the translation language nor the device locale changes them.
     */
    private static final String baidu_dic_url = "https://dict.baidu.com/s?wd=";
    private static final String yahoo_dic_url = "https://kotobank.jp/ejword/";
    /**
     * Template for String.format with three %s slots in the order source language code, target
     * language code, word.
     */
    private static final String glosbe_dic_url = "https://glosbe.com/%s/%s/%s";
    /**
     * Template with two %s slots: the device language becomes the host prefix and the encoded word
     * the page name.
     */
    private static final String wiki_dic_url = "https://%s.wiktionary.org/wiki/%s";
    private static final String merriam_dic_url = "https://www.merriam-webster.com/dictionary/";

    /**
     * Created lazily by getInstance and never reset, so the context from the first call is the one
     * every later call uses.
     */
    private static WebDicManager mInstance = null;
    /**
     * Used for string resources, the current locale and ScreenPreference lookups in every method
     * that needs settings.
     */
    private Context mContext = null;
    /**
     * Display names indexed by dictionary id, filled once in the constructor; nothing rewrites
     * them later, so they keep the values read at creation.
     */
    private String[] mDicName = new String[9];

    /**
     * 싱글톤 클래스로 만들기 위해 private로...
     *
     * @param context
     */
    private WebDicManager(Context context) {
        mContext = context;
        // Only the first three names are looked up as string resources by name through RManager.
        // They can therefore differ by app language, as of the moment the instance is built.
        mDicName[DIC_NAVER] = RManager.getText(mContext, "fassdk_str_naver");
        mDicName[DIC_DAUM] = RManager.getText(mContext, "fassdk_str_daum");
        mDicName[DIC_GOOGLE] = RManager.getText(mContext, "fassdk_str_google");
        // The remaining names are fixed literals, identical in every locale.
        mDicName[DIC_BAIDU] = "Baidu";
        mDicName[DIC_WIKI] = "Wiki";
        mDicName[DIC_YAHOO] = "Yahoo";
        mDicName[DIC_GLOSBE] = "Glosbe";
        mDicName[DIC_WEBLIO] = "Weblio";
        mDicName[DIC_MERRIAM] = "Merriam";
    }

    /**
     * Returns the shared instance. The context argument is used only on the very first call and
     * ignored afterwards.
     */
    public static WebDicManager getInstance(Context context) {
        // Lazy creation on first use. The constructor fills mDicName, so getDicName works as soon
        // as this returns.
        if (mInstance == null) {
            mInstance = new WebDicManager(context);
        }
        return mInstance;
    }


    /**
     * 전체 사전 목록
     *
     * @return
     */
    public int[] getDic() {
        // Lists every real dictionary id in ascending order, 0 through 8, without DIC_SETTING. A
        // new dictionary has to appear here, in mDicName and in mQueryUrl together to be listed,
        // named and searchable.
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(DIC_NAVER);
        list.add(DIC_DAUM);
        list.add(DIC_GOOGLE);
        list.add(DIC_BAIDU);
        list.add(DIC_WIKI);
        list.add(DIC_YAHOO);
        list.add(DIC_GLOSBE);
        list.add(DIC_WEBLIO);
        list.add(DIC_MERRIAM);


        // Unboxes the list into a primitive array of the same length and order. Each call returns
        // a new array, so callers may modify it freely.
        int[] intdic = new int[list.size()];
        for (int i = 0; i < intdic.length; i++) {
            intdic[i] = list.get(i);
        }
        return intdic;
    }





    /**
     * 설정된 대로 사전 순서를 받아낸다.
     *
     * @return
     */
    public int[] getSelectedDicList() {
        // A saved order from ScreenPreference wins whenever it is non-null, and it is returned as
        // is, even when empty.
        int[] selectedDic = ScreenPreference.getInstance(mContext).getSelectedDicList();
        if (selectedDic != null) {
            return selectedDic;
        }
        // Only a null saved order falls back to defaults derived from the locale and translation
        // language.
        return getDicByLocale();
    }

    /**
     * 저장된 설정이 없는 경우 지역 정보와 번역 언어에 맞게 보여주기...
     *
     * @return
     */
    private int[] getDicByLocale() {
        // Only lang_code of the translation language matters here. The "en" checks below compare
        // it case-insensitively, and "en".equalsIgnoreCase(null) is false, so a null or any other
        // code takes the non-English path of each branch.
        String translang = ScreenPreference.getInstance(mContext).getTranslateLang().lang_code;

        ArrayList<Integer> list = new ArrayList<Integer>();
        // Language and country are tested separately, so zh_CN gets its own branch while zh_TW or
        // zh_HK fall through to the last branch.
        Locale locale = mContext.getResources().getConfiguration().locale;
        String val = locale.getLanguage();
        String country = locale.getCountry();
        // Worked results: ko_KR always gives NAVER, DAUM, GOOGLE. zh_CN gives BAIDU, WIKI, GOOGLE
        // with "en", otherwise WIKI, GOOGLE. ja_JP gives WEBLIO, YAHOO, GOOGLE with "en",
        // otherwise WEBLIO, GOOGLE. Any other locale gives MERRIAM, WIKI, GOOGLE for "en", or
        // WIKI, GLOSBE, GOOGLE. Every branch adds DIC_GOOGLE, so the result always has two or
        // three entries and is never empty.
        if ("ko".equalsIgnoreCase(val)) {
            // 한국어 사용자.. 기본구성으로
            list.add(DIC_NAVER);
            list.add(DIC_DAUM);
            list.add(DIC_GOOGLE);
        } else if ("zh".equalsIgnoreCase(val) && "cn".equalsIgnoreCase(country)) {
            // 중국어 대륙
            if ("en".equalsIgnoreCase(translang)) {
                // BAIDU is added only for English lookups, so a zh_CN user translating into
                // another language gets two dictionaries.
                list.add(DIC_BAIDU);
            }
            list.add(DIC_WIKI);
            list.add(DIC_GOOGLE);
        } else if ("ja".equalsIgnoreCase(val)) {
            // 일본어
            list.add(DIC_WEBLIO);
            if ("en".equalsIgnoreCase(translang)) {
                // YAHOO is inserted between WEBLIO and GOOGLE only for English, keeping WEBLIO
                // first in both cases.
                list.add(DIC_YAHOO);
            }
            list.add(DIC_GOOGLE);
        } else {
            // 그 외 지역
            if ("en".equalsIgnoreCase(translang)) {
                // For English, MERRIAM comes first and WIKI second. For other translation
                // languages, WIKI leads and GLOSBE follows.
                list.add(DIC_MERRIAM);
                list.add(DIC_WIKI);
            } else {
                list.add(DIC_WIKI);
                list.add(DIC_GLOSBE);
            }
            // 구글은 사전이라기보다 번역기임..
            list.add(DIC_GOOGLE);
        }

        // Same unboxing as getDic. The resulting length, 2 or 3, is set by the branch taken above.
        int[] intdic = new int[list.size()];
        for (int i = 0; i < intdic.length; i++) {
            intdic[i] = list.get(i);
        }

        return intdic;
    }

    /**
     * 사전 이름을 반환한다.
     *
     * @param dic
     * @return
     */
    public String getDicName(int dic) {
        // The id is used directly as the array index. An id outside 0..8, such as DIC_SETTING,
        // throws ArrayIndexOutOfBoundsException, which is logged.
        try {
            return mDicName[dic];
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Reached only after such an exception, so callers must handle a null name.
        return null;
    }

    /**
     * 해당 사전 검색 url을 만들어 낸다.
     *
     * @param dic
     * @param word
     * @return
     */
    public String mQueryUrl(int dic, String word) {
        // Builds the search address for word in dictionary dic. The word is UTF-8 form-encoded
        // first: "check in" becomes "check+in" and "résumé" becomes "r%C3%A9sum%C3%A9". Any id
        // without its own branch below, including DIC_GOOGLE and DIC_SETTING, ends at the
        // translator address.
        String encoded = null;
        try {
            // Any failure while encoding is logged and leaves encoded null.
            encoded = URLEncoder.encode(word, "utf-8");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Replacing null with an empty string keeps the concatenations below from inserting the
        // text "null". The address is still built, just with no search term.
        if (encoded == null) {
            encoded = "";
        }

        // The device language serves as the target or interface language for the wiki host, the
        // glosbe target and the translator. It is read again on every call.
        Locale locale = mContext.getResources().getConfiguration().locale;
        String val = locale.getLanguage();
        if ("in".equalsIgnoreCase(val)) {
            // 인도네시아어 언어 코드가 in으로 들어오므로 id로 바꾼다.
            val = "id";
        }

        // Translation language to table row: "zh_CN" gives DIC_CHINESE, "ja" gives DIC_JAPANESE
        // and "ko" gives DIC_KOREAN. Only the exact code zh_CN matches the Chinese row, so a code
        // like "zh_TW" stays on the English row.
        LangData langData = ScreenPreference.getInstance(mContext).getTranslateLang();
        // Starts at DIC_ENG (0), so every code not matched below, such as "en" or "fr", selects
        // the English row of each table.
        int lang = 0;
        if ("zh_CN".equalsIgnoreCase(langData.lang_code)) {
            lang = DIC_CHINESE;
        } else if ("ja".equalsIgnoreCase(langData.lang_code)) {
            lang = DIC_JAPANESE;
        } else if ("ko".equalsIgnoreCase(langData.lang_code)) {
            lang = DIC_KOREAN;
        }





        // Each branch returns as soon as it matches. The surrounding catch turns an exception in
        // any branch into a logged message and continues to the translator address instead of
        // throwing.
        try {
            if (dic == DIC_NAVER) {
                // Korean has no row in this three-row table, so a Korean translation language
                // searches the English dictionary instead. For example, lang_code "ko" with
                // "apple" gives the first row with "apple" appended.
                if (lang == DIC_KOREAN) {
                    lang = DIC_ENG;
                }
                // lang is 0..2 here because the Korean value was remapped just above.
                return naver_dic_url[lang] + encoded;
            } else if (dic == DIC_DAUM) {
                if (lang == DIC_KOREAN) {
                    lang = DIC_ENG;
                }
                return daum_dic_url[lang] + encoded;
            } else if (dic == DIC_BAIDU) {
                // Fixed-language dictionaries such as this one, DIC_YAHOO and DIC_MERRIAM ignore
                // lang and the locale and append the word directly.
                return baidu_dic_url + encoded;

            } else if(dic == DIC_WIKI) {
                // For example, device language "id" (after the remap above) and "book" give host
                // prefix "id" and page "book". The Chinese country suffix is added only further
                // down, so a Chinese device uses plain "zh" here.
                return String.format(wiki_dic_url, val, encoded);

            } else if(dic == DIC_GLOSBE) {
                // Source is the raw translation lang_code and target the device language. With
                // lang_code "en" on a French device, "book" fills the template as "en", "fr",
                // "book".
                return String.format(glosbe_dic_url, langData.lang_code, val, encoded);

            } else if(dic == DIC_YAHOO) {
                return yahoo_dic_url + encoded;

            } else if(dic == DIC_WEBLIO) {
                // lang is used unchanged, so all four rows are reachable; lang_code "ko" selects
                // the fourth row.
                return weblio_dic_url[lang] + encoded;

            } else if(dic == DIC_MERRIAM) {
                return merriam_dic_url + encoded;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Reached for DIC_GOOGLE, any id without a branch above, or after an exception in a
        // branch.
        String country = locale.getCountry();
        // 중국어는 국가 코드를 붙인다.
        if ("zh".equalsIgnoreCase(val)) {
            // For example, zh_CN yields "zh-CN" and zh_TW yields "zh-TW"; every other language
            // keeps its bare code.
            val = val + "-" + country;
        }
        // The device language, with country for Chinese, appears twice: as the hl parameter and as
        // the target after lang_code in the fragment. For example, lang_code "en", device ko_KR
        // and "apple" give hl=ko with fragment en/ko/apple.
        return "https://translate.google.co.kr/?hl=" + val + "#" + langData.lang_code + "/" + val + "/" + encoded;
    }

    /**
     * 오늘단어 출력
     *
     * @return
     */
    public String getTodayWord(){
        // A new Random is created on every call, so each call is an independent uniform pick and
        // the same word can come back twice in a row.
        Random rand = new Random();
        // nextInt(length) returns 0..length-1, always a valid index here because TodayWords is
        // non-empty.
        int position = rand.nextInt(TodayWords.length);
        return TodayWords[position];
    }

    /**
     * Fixed pool for getTodayWord. It includes multi-word phrases such as "check in" and accented
     * words such as "entrée"; mQueryUrl form-encodes such entries as UTF-8 when given one.
     */
    private static final String[] TodayWords = {
            "ability",
            "abroad",
            "absolutely",
            "accept",
            "access",
            "accessible",
            "accident",
            "accommodate",
            "accommodation",
            "accomplish",
            "accomplishment",
            "according",
            "accordingly",
            "accounting",
            "accurate",
            "achieve",
            "acquire",
            "act",
            "actually",
            "adapt",
            "adapter",
            "additional",
            "adequate",
            "adjust",
            "adjustment",
            "administration",
            "admire",
            "admit",
            "admittance",
            "advance",
            "advanced",
            "advantage",
            "advantageous",
            "advertise",
            "advertisement",
            "advice",
            "advise",
            "affect",
            "afford",
            "affordable",
            "agency",
            "agenda",
            "agree",
            "agreeable",
            "agreement",
            "agricultural",
            "aid",
            "aim",
            "airline",
            "aisle",
            "alarm",
            "allow",
            "alternative",
            "ambitious",
            "amend",
            "amount",
            "amusing",
            "analysis",
            "analyze",
            "announcement",
            "annoying",
            "annual",
            "anticipate",
            "anxious",
            "apologize",
            "appeal",
            "appetizer",
            "appliance",
            "applicant",
            "application",
            "apply",
            "appoint",
            "appointment",
            "appreciable",
            "appreciate",
            "appreciation",
            "appreciative",
            "apprentice",
            "approach",
            "appropriate",
            "approve",
            "approximate",
            "arbitrate",
            "area",
            "argue",
            "argument",
            "arrange",
            "arrangement",
            "assemble",
            "assess",
            "assets",
            "assign",
            "assignment",
            "assist",
            "assistance",
            "assume",
            "attach",
            "attachment",
            "attend",
            "attendance",
            "attentively",
            "attract",
            "audience",
            "audit",
            "authority",
            "authorize",
            "availability",
            "available",
            "avoid",
            "awareness",
            "awkward",
            "background",
            "backpack",
            "baggage claim",
            "balance",
            "bank",
            "bankrupt",
            "barcode",
            "bargain",
            "basic",
            "behave",
            "belongings",
            "beneficial",
            "benefit",
            "beverage",
            "bid",
            "bill",
            "binder",
            "blanket",
            "block",
            "board",
            "boarding pass",
            "boardroom",
            "boast",
            "book",
            "boost",
            "bored",
            "borrow",
            "bother",
            "bottom line",
            "branch",
            "brand",
            "briefcase",
            "briefing",
            "broadcast",
            "broaden",
            "browser",
            "brush",
            "budget",
            "bulletin",
            "cabin crew",
            "cafeteria",
            "calculate",
            "calculation",
            "calculator",
            "campaign",
            "cancel",
            "cancellation",
            "candidacy",
            "candidate",
            "capacity",
            "capital",
            "career",
            "careless",
            "cash",
            "cashier",
            "cause",
            "cautious",
            "celebrate",
            "celebration",
            "cell phone",
            "certificate",
            "certification",
            "chain",
            "chain store",
            "chair",
            "chairman",
            "chairperson",
            "characteristic",
            "characterize",
            "charge",
            "charity",
            "cheap",
            "check in",
            "check out",
            "chef",
            "circumstances",
            "claim",
            "claimant",
            "classification",
            "classify",
            "clerk",
            "client",
            "climate",
            "closure",
            "coach",
            "code",
            "collect",
            "commence",
            "commission",
            "commit",
            "committee",
            "common",
            "commonly",
            "commute",
            "commuter",
            "company",
            "comparable",
            "compare",
            "compatible",
            "compensate",
            "compensation",
            "competent",
            "competition",
            "competitive",
            "competitor",
            "complain",
            "complaint",
            "complete",
            "complex",
            "complexity",
            "compliment",
            "complimentary",
            "comply",
            "comprehensive",
            "compromise",
            "compulsory",
            "concede",
            "concern",
            "conclude",
            "conclusion",
            "concourse",
            "condition",
            "conduct",
            "confirm",
            "confirmation",
            "confusion",
            "connect",
            "connection",
            "consequence",
            "consider",
            "considerable",
            "consignment",
            "consist",
            "consistent",
            "consistently",
            "constant",
            "constantly",
            "construction",
            "consult",
            "consultant",
            "consume",
            "consumer",
            "contain",
            "container",
            "continual",
            "continuation",
            "continue",
            "contribute",
            "contribution",
            "control",
            "control panel",
            "convenient",
            "conveniently",
            "convince",
            "convincing",
            "corporate",
            "corporation",
            "cost",
            "counter",
            "courier",
            "cover letter",
            "coverage",
            "coworker",
            "crash",
            "credentials",
            "credit",
            "criteria",
            "critical",
            "criticize",
            "crowd",
            "crowded",
            "crucial",
            "cruise",
            "currency",
            "current",
            "custom",
            "customer",
            "customs",
            "cutting edge",
            "cycle",
            "daily",
            "damage",
            "deadline",
            "deal",
            "debit",
            "debt",
            "decision",
            "decorate",
            "decrease",
            "dedicate",
            "deduct",
            "defect",
            "defective",
            "definite",
            "definitely",
            "degree",
            "delay",
            "delete",
            "delight",
            "delighted",
            "deliver",
            "delivery",
            "demand",
            "demanding",
            "demonstrate",
            "depart",
            "department",
            "departure",
            "depend on",
            "dependence",
            "deposit",
            "description",
            "designate",
            "desperate",
            "dessert",
            "destination",
            "detail",
            "detailed",
            "detect",
            "deterioration",
            "determine",
            "determined",
            "develop",
            "developer",
            "development",
            "device",
            "diagnose",
            "differential",
            "director",
            "disagree",
            "disagreement",
            "disappointing",
            "disconnect",
            "discount",
            "discrepancy",
            "discrimination",
            "discuss",
            "discussion",
            "dish",
            "dismiss",
            "dismissive",
            "display",
            "disposable",
            "dispose",
            "dispute",
            "disruption",
            "distinctive",
            "distinguish",
            "distribute",
            "distribution",
            "dividend",
            "document",
            "donate",
            "donation",
            "double",
            "download",
            "downsize",
            "downturn",
            "downward",
            "dramatic",
            "drastic",
            "drastically",
            "draw",
            "drawer",
            "drive",
            "drop",
            "dull",
            "duration",
            "duty-free",
            "earn",
            "earnings",
            "economical",
            "economize",
            "economy",
            "effective",
            "effectively",
            "effectiveness",
            "efficiency",
            "efficient",
            "efficiently",
            "elderly",
            "electrical",
            "elevator",
            "embark",
            "emergency",
            "emphasize",
            "emphasize",
            "employ",
            "employee",
            "employer",
            "employment",
            "enable",
            "enclose",
            "encourage",
            "endurance",
            "endure",
            "engineer",
            "engineering",
            "enhance",
            "enroll",
            "ensure",
            "enterprise",
            "enthusiastic",
            "enthusiastically",
            "entitlement",
            "entrée",
            "environment",
            "environmental",
            "equivalent",
            "essential",
            "estimate",
            "evaluate",
            "event",
            "evidence",
            "evolve",
            "exact",
            "examination",
            "examine",
            "excel",
            "excellent",
            "excursion",
            "executive",
            "exhibit",
            "expand",
            "expansion",
            "expect",
            "expectation",
            "expenditure",
            "expense",
            "expensive",
            "experience",
            "experienced",
            "experiment",
            "exploration",
            "explore",
            "express",
            "extend",
            "extension",
            "external",
            "facilities",
            "facility",
            "factor",
            "factory",
            "fail",
            "failure",
            "fair",
            "famed",
            "fare",
            "fault",
            "faulty",
            "favor",
            "fax",
            "feature",
            "fee",
            "feedback",
            "field",
            "figure",
            "file",
            "fill out",
            "finance",
            "financial",
            "firm",
            "fix",
            "flexible",
            "flight",
            "flight attendant",
            "fluctuate",
            "fluctuation",
            "focus",
            "focused",
            "fold",
            "folder",
            "force",
            "forecast",
            "foreign",
            "forget",
            "forgetful",
            "form",
            "forward",
            "founded",
            "frank",
            "frankly",
            "fuel",
            "fulfill",
            "function",
            "functional",
            "fundraising",
            "furniture",
            "further",
            "gesture",
            "goal",
            "goods",
            "gradually",
            "grievance",
            "grill",
            "growth",
            "guarantee",
            "guidelines",
            "haggle",
            "handle",
            "handy",
            "harbor",
            "harmful",
            "hazardous",
            "head office",
            "headquarters",
            "hesitate",
            "hesitation",
            "hide",
            "highlight",
            "highly",
            "hike",
            "hire",
            "hold",
            "homepage",
            "host",
            "identification",
            "identify",
            "imaginative",
            "immediate",
            "immediately",
            "impact",
            "impatient",
            "implement",
            "imply",
            "impression",
            "improper",
            "improve",
            "improvement",
            "incentive",
            "inclined",
            "include",
            "inclusion",
            "income",
            "inconvenience",
            "increase",
            "indicate",
            "indication",
            "individual",
            "individually",
            "inexperienced",
            "infer",
            "inflate",
            "inflation",
            "influence",
            "influential",
            "information",
            "input",
            "inquiry",
            "install",
            "installation",
            "insurance",
            "insure",
            "intend",
            "intention",
            "intently",
            "intern",
            "internal",
            "international",
            "internship",
            "interrupt",
            "interview",
            "invaluable",
            "invent",
            "invention",
            "inventory",
            "invest",
            "investigate",
            "investigation",
            "investment",
            "invite",
            "invoice",
            "isolate",
            "issue",
            "item",
            "itemize",
            "itinerary",
            "jealous",
            "jeopardize",
            "jeopardy",
            "jobless",
            "join",
            "joint",
            "journal",
            "journey",
            "judge",
            "justice",
            "justification",
            "justify",
            "keen",
            "keep",
            "knock",
            "know",
            "knowledge",
            "knowledgeable",
            "label",
            "labor",
            "lack",
            "landlord",
            "laptop",
            "launch",
            "law",
            "lay off",
            "leak",
            "lean",
            "lease",
            "leisure",
            "lend",
            "liability",
            "license",
            "licensing",
            "lie",
            "limited",
            "limousine",
            "list",
            "livestock",
            "loan",
            "lobby",
            "local",
            "locate",
            "log on",
            "log out",
            "loyal",
            "luggage",
            "luxurious",
            "luxury",
            "maintain",
            "maintenance",
            "major",
            "manage",
            "managerial",
            "mandatory",
            "manufacture",
            "manufacturing",
            "marketing",
            "mechanic",
            "medic",
            "medical",
            "medication",
            "medicine",
            "meeting",
            "membership",
            "memo",
            "memorandum",
            "mention",
            "merchandise",
            "mere",
            "merge",
            "merger",
            "mileage",
            "million",
            "mishear",
            "misleading",
            "misrepresent",
            "monitor",
            "monument",
            "mortgage",
            "motivate",
            "motivation",
            "napkin",
            "narrow",
            "narrowing",
            "neighborhood",
            "network",
            "nominate",
            "nomination",
            "notice",
            "notify",
            "objection",
            "objective",
            "obligation",
            "oblige",
            "obtain",
            "obviously",
            "occupation",
            "occur",
            "officer",
            "official",
            "onward",
            "operate",
            "operation",
            "opinion",
            "opportunity",
            "optimistic",
            "order",
            "organization",
            "organize",
            "organized",
            "original",
            "outline",
            "outlook",
            "outstanding",
            "overall",
            "overdraft",
            "overseas",
            "overtime",
            "overview",
            "owe",
            "package",
            "package tour",
            "parcel",
            "parking lot",
            "participant",
            "particularly",
            "passenger",
            "patent",
            "patented",
            "patience",
            "payment",
            "perform",
            "performance",
            "permanent",
            "permission",
            "permit",
            "personal",
            "personalized",
            "personnel",
            "persuade",
            "pessimistic",
            "plant",
            "platform",
            "pleasant",
            "plow",
            "plug in",
            "plumber",
            "point",
            "pointless",
            "policy",
            "polite",
            "politician",
            "politics",
            "poll",
            "pollute",
            "popular",
            "popularity",
            "position",
            "postpone",
            "postponement",
            "potential",
            "power",
            "practical",
            "practically",
            "predict",
            "predictable",
            "prefer",
            "preference",
            "premises",
            "prepare",
            "present",
            "presentation",
            "press",
            "prevent",
            "prevention",
            "price",
            "priceless",
            "principal",
            "principle",
            "priority",
            "private",
            "probability",
            "probably",
            "probationary",
            "process",
            "profession",
            "professional",
            "profile",
            "profit",
            "profitability",
            "profitable",
            "progress",
            "progressive",
            "prohibit",
            "project",
            "promote",
            "promotion",
            "prompt",
            "promptly",
            "properly",
            "property",
            "protect",
            "protection",
            "publicity",
            "publicize",
            "purchase",
            "purpose",
            "pursue",
            "qualification",
            "qualified",
            "qualify",
            "questionnaire",
            "quotation",
            "quote",
            "raise",
            "range",
            "rare",
            "rate",
            "rational",
            "raw materials",
            "reach",
            "realize",
            "rearrange",
            "reasonable",
            "reasonably",
            "receipt",
            "receive",
            "recent",
            "reception",
            "receptive",
            "recipe",
            "recognize",
            "recommend",
            "recommendation",
            "recruit",
            "recruitment",
            "reduce",
            "reduction",
            "redundant",
            "refrigerator",
            "refund",
            "refundable",
            "refusal",
            "refuse",
            "regarding",
            "regardless",
            "regional",
            "register",
            "registration",
            "regret",
            "regular",
            "regularly",
            "regulate",
            "rehearse",
            "reject",
            "relax",
            "relaxation",
            "release",
            "relevant",
            "remain",
            "remarkable",
            "remind",
            "reminder",
            "remittance",
            "remove",
            "remuneration",
            "renovate",
            "renovation",
            "rent",
            "repair",
            "repayment",
            "repetitive",
            "replace",
            "replacement",
            "report",
            "represent",
            "representative",
            "request",
            "require",
            "requirement",
            "reschedule",
            "rescue",
            "resemble",
            "reservation",
            "reserve",
            "resign",
            "resist",
            "resolve",
            "respect",
            "respectable",
            "respectful",
            "respond",
            "responsibility",
            "responsible",
            "restore",
            "restructure",
            "résumé",
            "retail",
            "retire",
            "retirement",
            "review",
            "revise",
            "revised",
            "right away",
            "rival",
            "roadside",
            "roughly",
            "route",
            "runway",
            "salary",
            "sale",
            "salvage",
            "sample",
            "satisfactory",
            "satisfied",
            "satisfy",
            "save",
            "scene",
            "scenery",
            "schedule",
            "scrutinize",
            "search engine",
            "secluded",
            "secretarial",
            "secretary",
            "select",
            "selection",
            "selective",
            "seminar",
            "senior",
            "serious",
            "service",
            "several",
            "shape",
            "sharp",
            "shift",
            "shine",
            "shipment",
            "shipping",
            "shortage",
            "shuttle",
            "sightseeing",
            "significant",
            "simplify",
            "situation",
            "slump",
            "software",
            "solar",
            "spacious",
            "spare part",
            "spare time",
            "specialize",
            "specialty",
            "specification",
            "specify",
            "spectator",
            "stable",
            "stadium",
            "staff",
            "stapler",
            "stare",
            "starter",
            "stationery",
            "steep",
            "stock",
            "strategic",
            "strategy",
            "streamline",
            "strike",
            "studio",
            "submit",
            "subscribe",
            "subscription",
            "subsidiary",
            "suggest",
            "suggestion",
            "suit",
            "suitability",
            "suitable",
            "supervise",
            "supervision",
            "supplier",
            "supply",
            "support",
            "supporter",
            "surrounding",
            "suspicious",
            "switchboard",
            "systematic",
            "takeover",
            "target",
            "tax",
            "technical",
            "technician",
            "temporary",
            "tenant",
            "terminate",
            "terrible",
            "terrific",
            "theoretical",
            "theory",
            "thorough",
            "tidy",
            "tip",
            "tour",
            "tourism",
            "tourist",
            "towel",
            "tower",
            "track",
            "trade",
            "tradition",
            "traffic",
            "training",
            "transfer",
            "transform",
            "transformation",
            "transit",
            "transportation",
            "tremendous",
            "trend",
            "trial",
            "triumph",
            "trust",
            "turnover",
            "unconditional",
            "understand",
            "unfavorable",
            "unfortunately",
            "uniform",
            "unspoiled",
            "unwrap",
            "upcoming",
            "update",
            "upgrade",
            "upset",
            "upstairs",
            "utility bill",
            "vacancy",
            "vacant",
            "vacation",
            "vaccination",
            "valuables",
            "varied",
            "variety",
            "various",
            "vendor",
            "venture",
            "venue",
            "virus",
            "vital",
            "wage",
            "walkway",
            "warehouse",
            "warn",
            "warning",
            "warrant",
            "warranty",
            "wastage",
            "waterproof",
            "wealth",
            "website",
            "weight",
            "welfare",
            "wholesale",
            "win",
            "withdraw",
            "withdrawal",
            "workplace",
            "workshop",
            "worth",
            "worthless",
            "wrap",
            "X-ray",
            "yearly",
            "yield",
            "youth",
            "zero",
            "zone"
    };

}
