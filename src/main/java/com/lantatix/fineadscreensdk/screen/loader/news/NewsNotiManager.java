/*
 * Holds a lazily created, unsynchronized single instance that returns the notification news item
 * read from AdConfigManager for the given context.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import android.content.Context;

import app.hub.AdConfigManager;

import model.NewsData;

/**
 * 알림창 뉴스 데이터 관리 클래스
 */

public class NewsNotiManager {

    public static NewsNotiManager instance = null;

    /**
     * 인스턴스 생성 메서드
     */
    public static NewsNotiManager getInstance() {

        if (instance == null) {
            instance = new NewsNotiManager();
        }

        return instance;
    }


    public NewsData getNewsNotiData(Context context){
        return AdConfigManager.createInstance(context).getNotiNewsData();
    }
}
