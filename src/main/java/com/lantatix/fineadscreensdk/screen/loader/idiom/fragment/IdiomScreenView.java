/*
 * Builds one lock-screen page for the idiom at a given display-list position. The constructor
 * stores the shared base fields, inflates the layout into itself, reads the idiom, and binds the
 * views in setView. Only after that does it fill the header and text and set up the arrows and
 * ads. The arrows move the shared pager through CommonContentsLoader.moveTo, and onResume
 * refreshes the bookmark from the database.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import idiom3.IdiomDatabase;
import idiom3.IdiomHeaderHelper;
import request.AdActionHandler;

/**
 * A lock-screen page of one idiom: its characters with reading and meaning, the explanation and
 * origin, the bookmark and the arrows to the next pages.
 */
public class IdiomScreenView extends CommonScreenView {
    public IdiomModel model;
    public RecyclerView topList, topSecondList;
    public TextView explainView;
    public ImageView arrowLeftView, arrowRightView;
    public CheckBox bookmarkCheckBox;
    public View contentsLayout;

    public IdiomScreenView(Context context, int listIndex, AdActionHandler request, boolean isShowWideBanner) {
        super(context);
        // These base fields must be set before inflating and binding, because setView, initAd and
        // the arrow listeners all read them.
        this.mContext = context;
        this.mListIndex = listIndex;
        this.mRequest = request;
        this.mIsShowWideBanner = isShowWideBanner;
        LayoutInflater.from(context).inflate(RManager.getLayoutID(context, "fassdk_idiom_view_screen"), this);
        IdiomDatabase db = IdiomDatabase.getInstance(context);
        setListSize(db.getListSize());
        // The page position is turned into an idiom id, and the id into the idiom's data.
        model = db.getData(db.getIdFromPosition(mListIndex));
        initAd();
        // setView must run before the header and text lines below, since it assigns the views they
        // write into.
        setView(this);
        IdiomHeaderHelper.setHeader(context, model, topList, topSecondList, explainView);
        // The explanation is followed by the origin after a blank line, but only when the origin
        // is non-empty. For example, "A" with origin "B" shows "A\n\nB". This text is set after
        // setHeader, so it is what the view keeps.
        explainView.setText(model.getExplain() + (model.getOrigin() != null && !model.getOrigin().isEmpty() ? "\n\n" + model.getOrigin() : ""));
        setArrowView(arrowLeftView, arrowRightView);
        setAdListener();
        setAd();
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        contentsLayout = view.findViewById(RManager.getID(mContext, "ll_idiom_screen_contents"));
        topList = view.findViewById(RManager.getID(mContext, "rv_idiom_screen_top"));
        topSecondList = view.findViewById(RManager.getID(mContext, "rv_idiom_screen_top_second"));
        explainView = view.findViewById(RManager.getID(mContext, "tv_idiom_screen_explain"));
        bookmarkCheckBox = view.findViewById(RManager.getID(mContext, "cb_idiom_screen_bookmark"));
        arrowLeftView = view.findViewById(RManager.getID(mContext, "iv_idiom_screen_arrow_left"));
        // The arrows pass the neighbouring index without bounds checks. Range handling is left to
        // CommonContentsLoader.moveTo.
        arrowLeftView.setOnClickListener(v -> moveTo(mListIndex - 1));
        arrowRightView = view.findViewById(RManager.getID(mContext, "iv_idiom_screen_arrow_right"));
        arrowRightView.setOnClickListener(v -> moveTo(mListIndex + 1));
    }

    private void moveTo(int index) {
        // The tap is reported as user interaction before the pager is moved.
        onUserInterAction();
        CommonContentsLoader.moveTo(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bookmark is re-read on every resume, so a bookmark changed on another screen shows
        // here.
        setBookmark(IdiomDatabase.getInstance(mContext), bookmarkCheckBox, model.getId());
    }

    @Override
    public void setContentsVisibility(int visibility) {
        // contentsLayout is null until setView has run, so a call before then does nothing.
        if (contentsLayout != null) contentsLayout.setVisibility(visibility);
    }
}
