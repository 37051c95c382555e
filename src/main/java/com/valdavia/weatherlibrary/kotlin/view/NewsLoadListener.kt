/*
 * Handles the load result of a contents hub for a weather news block. A successful load sets up
 * three things: a VisibilityCallback that shows or hides the block depending on whether category
 * news arrives, three theme colours for the news layout, and a "more" button that opens the hub
 * screen and logs an analytics event. A failed load hides the whole block. The block's visibility
 * is therefore decided twice: first by the hub load, then by the category news result.
 */
package com.valdavia.weatherlibrary.kotlin.view

import android.os.Build
import android.view.View
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.finechubsdk.activity.CHubActivity
import com.lantatix.finechubsdk.activity.CHubActivityV2
import com.lantatix.util.LogUtil
import app.listener.CategoryNewsListener
import app.listener.ContentsHubListener
import app.ui.binding.NewsContainerBinding
import weather2.ThemeColorManager

class NewsLoadListener(val binding: NewsContainerBinding, val view: WeatherDetailContentView) :
    ContentsHubListener {
    override fun onLoaded() {
        // Visibility is decided here per category result, so the block stays hidden if category
        // news fails even when the hub itself loaded.
        binding.weatherNewsLayout.setOnCHubResponseListener(
            VisibilityCallback(binding)
        )
        // Each colour is read from ThemeColorManager by key, so the news text follows the current
        // theme mode.
        binding.weatherNewsLayout.setData(
            ThemeColorManager.getInstance(view.context).getModeColor("weatherlib_box_title_text"),
            ThemeColorManager.getInstance(view.context).getModeColor("weatherlib_life_info_text"),
            ThemeColorManager.getInstance(view.context).getModeColor("weatherlib_box_info_text")
        )
        binding.tvBtnNewsMore.setOnClickListener { view1: View? ->
            this.onNewsMoreClick(
                view,
                view1
            )
        }
    }

    override fun onFailed() {
        binding.getRoot().setVisibility(View.GONE)
    }

    class VisibilityCallback(val binding: NewsContainerBinding) : CategoryNewsListener {
        override fun onSuccess() {
            binding.getRoot().setVisibility(View.VISIBLE)
        }

        override fun onFailure() {
            binding.getRoot().setVisibility(View.GONE)
        }
    }

    private fun onNewsMoreClick(view: WeatherDetailContentView, v: View?) {
        // On API 21 and up the newer activity opens directly on the "weather" category; older
        // devices get the original hub activity with no category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CHubActivityV2.startActivityCategory(view.getContext(), "weather")
        } else {
            CHubActivity.startActivity(view.getContext())
        }
        // The activity has already been started, so an analytics failure is only logged and never
        // undoes the navigation.
        try {
            FirebaseAnalyticsHelper.getInstance(view.getContext()).writeLog("WEATHER_NEWS_MORE_CLICK")
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
