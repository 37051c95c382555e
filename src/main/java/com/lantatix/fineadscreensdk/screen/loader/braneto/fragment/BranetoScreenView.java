/*
 * Builds one pager page for the character at the list index the loader gives: getIdFromPosition
 * turns the index into an id, and getData loads the model. The constructor keeps a fixed order.
 * Base-class fields are set first, and the layout is inflated into this view before setView looks
 * up its children. The texts are filled only after setView has assigned the text views. Bookmark
 * state is refreshed on each onResume, so a change made elsewhere shows when the page comes back.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.util.RManager;

import request.AdActionHandler;
import s1.BranetoStudyProvider;

/**
 * A lock-screen page of one character of the Thousand Character Classic: the character, its
 * meaning and reading, an example word, the bookmark and the arrows to the next pages.
 */
public class BranetoScreenView extends CommonScreenView {
    public BranetoModel model;
    public TextView hanjaView, meansView, exampleView;
    public ImageView arrowLeftView, arrowRightView;
    public CheckBox bookmarkCheckBox;
    public View contentsLayout;

    public BranetoScreenView(Context context, int listIndex, AdActionHandler request, boolean isShowWideBanner) {
        super(context);
        // setView resolves ids through mContext and the arrow listeners use mListIndex, so these
        // fields are set before it runs.
        this.mContext = context;
        this.mListIndex = listIndex;
        this.mRequest = request;
        this.mIsShowWideBanner = isShowWideBanner;
        // Inflating with this as root attaches the layout to the page itself, which is why setView
        // is later passed this.
        LayoutInflater.from(context).inflate(RManager.getLayoutID(context, "fassdk_braneto_view_screen"), this);
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(context);
        setListSize(db.getListSize());
        model = db.getData(db.getIdFromPosition(mListIndex));
        initAd();
        setView(this);
        hanjaView.setText(model.getHanja());
        meansView.setText(model.getMeans() + " " + model.getSound());
        // Example layout: the word, its reading in parentheses, then its meaning on a second line.
        exampleView.setText(model.getExample() + " (" + model.getExample_sound() + ")\n" + model.getExample_means());
        setArrowView(arrowLeftView, arrowRightView);
        setAdListener();
        setAd();
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        contentsLayout = view.findViewById(RManager.getID(mContext, "ll_braneto_screen_contents"));
        hanjaView = view.findViewById(RManager.getID(mContext, "tv_braneto_screen_hanja"));
        meansView = view.findViewById(RManager.getID(mContext, "tv_braneto_screen_means"));
        exampleView = view.findViewById(RManager.getID(mContext, "tv_braneto_screen_example"));
        bookmarkCheckBox = view.findViewById(RManager.getID(mContext, "cb_braneto_screen_bookmark"));
        arrowLeftView = view.findViewById(RManager.getID(mContext, "iv_braneto_screen_arrow_left"));
        // The arrows step one page either way; the index is passed on as is, with no range check
        // here.
        arrowLeftView.setOnClickListener(v -> moveTo(mListIndex - 1));
        arrowRightView = view.findViewById(RManager.getID(mContext, "iv_braneto_screen_arrow_right"));
        arrowRightView.setOnClickListener(v -> moveTo(mListIndex + 1));
    }

    /**
     * Reports the user's touch to the base class before asking the loader to switch pages.
     */
    private void moveTo(int index) {
        onUserInterAction();
        CommonContentsLoader.moveTo(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume instead of once in the constructor, so a bookmark changed on
        // another screen is shown.
        setBookmark(BranetoStudyProvider.getInstance(mContext), bookmarkCheckBox, model.getId());
    }

    @Override
    public void setContentsVisibility(int visibility) {
        // The null check covers calls that arrive before setView has found the layout.
        if (contentsLayout != null) contentsLayout.setVisibility(visibility);
    }
}
