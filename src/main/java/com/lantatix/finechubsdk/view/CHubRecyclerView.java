package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lantatix.common.util.ResourceLoader;

import java.util.ArrayList;

import app.listener.ContentsHubClickListener;
import app.util.FontScaleWrapper;
import chub.list.NewsPagerAdapter;
import model.CategoryInfo;

/**
 * The category feed: a tab per enabled news category over a pager of NewsHubFragment pages. The
 * categories are refreshed from the news server first; a page loads its category when it is
 * selected (once its view exists), and selecting it again scrolls it to the top. The host must be
 * a FragmentActivity.
 */
public class CHubRecyclerView extends LinearLayout {
    public final ResourceLoader resourceLoader;
    public final ContentsHubClickListener clickListener;
    public final String categoryId;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final View progressView;
    public NewsPagerAdapter pagerAdapter;

    public CHubRecyclerView(Context context, ContentsHubClickListener clickListener) {
        this(context, null, clickListener);
    }

    public CHubRecyclerView(Context context, String categoryId, ContentsHubClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.categoryId = categoryId;
        resourceLoader = ResourceLoader.createInstance(context);
        setOrientation(VERTICAL);
        // Inflated with the host's context: its tabs need the host's AppCompat theme.
        View view = LayoutInflater.from(context).inflate(resourceLoader.layout.get("chub_view_category_feed"), this, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabLayout = (TabLayout) resourceLoader.findViewById(view, "tl_category");
        viewPager = (ViewPager2) resourceLoader.findViewById(view, "vp_category");
        progressView = resourceLoader.findViewById(view, "fl_category_progress");
        FontScaleWrapper.getAllCategoryList(context, categories -> post(() -> setCategories(context, categories)));
    }

    /** Builds the tabs and pages from the enabled categories (all of them when none is enabled). */
    public final void setCategories(Context context, ArrayList<CategoryInfo> allCategories) {
        ArrayList<CategoryInfo> enabled = FontScaleWrapper.getEnableCategoryList(context);
        ArrayList<CategoryInfo> categories = enabled == null || enabled.isEmpty() ? allCategories : enabled;
        if (categories == null || categories.isEmpty()) return;
        FragmentActivity activity = (FragmentActivity) getContext();
        pagerAdapter = new NewsPagerAdapter(activity.getSupportFragmentManager(), activity.getLifecycle(), categories, progressView);
        viewPager.setAdapter(pagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(categories.get(position).getCategoryName())).attach();
        for (int i = 0; i < categories.size(); i++) {
            if (!TextUtils.isEmpty(categoryId) && categoryId.equals(categories.get(i).getCategoryId())) {
                viewPager.setCurrentItem(i, false);
            }
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                loadPage(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                loadPage(tab.getPosition());
            }
        });
        loadPage(viewPager.getCurrentItem());
    }

    /** Loads (or scrolls to the top of) a page once its fragment has a view; until then it waits. */
    public final void loadPage(int position) {
        if (pagerAdapter.fragments.length > position && pagerAdapter.fragments[position] != null
                && pagerAdapter.fragments[position].getView() != null) {
            pagerAdapter.setCategoryNews(position, clickListener);
        } else if (isAttachedToWindow() || getParent() != null) {
            postDelayed(() -> loadPage(position), 50);
        }
    }
}
