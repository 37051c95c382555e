/*
 * Picks one random domestic travel entry from TravelDataStore and copies its title, address and
 * image URL into a DomesticTravelNotiData, adding a visitkorea search link built from the
 * URL-encoded title when the title is not empty. getInstance lazily creates one shared manager
 * that keeps the Context of its first call, and later contexts are ignored.
 */
package com.lantatix.fineadscreensdk.screen.loader.domestictravel;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import travel.DomesticTravelData;
import travel.TravelDataStore;

public class DomesticTravelNotiManager {
    public static DomesticTravelNotiManager instance;
    public final Context context;

    public static DomesticTravelNotiManager getInstance(Context context) {
        if (instance == null) {
            instance = new DomesticTravelNotiManager(context);
        }
        return instance;
    }

    public DomesticTravelNotiManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the store has no entries or when any step throws, so callers must handle a
     * null result.
     */
    public DomesticTravelNotiData getDomesticTravelNotiData() {
        DomesticTravelNotiData notiData = null;
        ArrayList<DomesticTravelData> travelDatas = TravelDataStore.getInstance(context).getDomesticTravelData();
        if (travelDatas != null && !travelDatas.isEmpty()) {
            try {
                // The emptiness check above guarantees a positive bound, so a list of 5 yields an
                // index from 0 to 4.
                int randomIndex = new Random().nextInt(travelDatas.size());
                DomesticTravelData travelData = travelDatas.get(randomIndex);
                notiData = new DomesticTravelNotiData();
                notiData.setTitle(travelData.getTitle());
                notiData.setAddress(travelData.getAddress());
                notiData.setImageUrl(travelData.getImageUrl());
                String title = travelData.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    String linkUrl = null;
                    try {
                        // URLEncoder turns spaces into "+" and non-ASCII characters into UTF-8 %XX
                        // escapes, so a title such as "Seoul Tower" becomes keyword=Seoul+Tower.
                        linkUrl = String.format(Locale.KOREA, "https://korean.visitkorea.or.kr/search/search_list.do?keyword=%s", URLEncoder.encode(title, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.printStackTrace(e);
                    }
                    // If encoding fails, linkUrl is still null here and the link is stored as
                    // null.
                    notiData.setLinkUrl(linkUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return notiData;
    }
}
