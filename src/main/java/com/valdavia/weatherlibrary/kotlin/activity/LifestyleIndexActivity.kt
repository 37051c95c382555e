/*
 * Lists the lifestyle and allergy indices stored for one place. onCreate chooses the place key,
 * hides the controls this screen does not use and calls showIndices. showIndices rebuilds the
 * container from PlaceDataManager's detail weather and switches to the error layout when nothing
 * was added. The error layout's refresh button fetches the place's weather again and then runs
 * showIndices once more.
 */
package com.valdavia.weatherlibrary.kotlin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.ActivityIndicesAllBinding
import com.lantatix.fineadscreensdk.R
import com.valdavia.weatherlibrary.activity.WeatherBannerActivity
import com.valdavia.weatherlibrary.view.WeatherDetailIndicesView
import weather.WeatherLibraryManager

/**
 * Every lifestyle index and allergy index of a place (its key; the home place without one), from
 * its stored detail weather; the error view's refresh fetches the detail weather again.
 */
class LifestyleIndexActivity : WeatherBannerActivity() {
    private lateinit var binding: ActivityIndicesAllBinding
    private var placeKey: String? = null

    companion object {
        private const val EXTRA_WORK_TYPE = "workType"

        fun startActivity(context: Context, workType: String?) {
            context.startActivity(Intent(context, LifestyleIndexActivity::class.java)
                .putExtra(EXTRA_WORK_TYPE, workType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode")
        binding = ActivityIndicesAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The key comes from the workType extra; when that is absent, the stored screen place key
        // is used.
        placeKey = intent.getStringExtra(EXTRA_WORK_TYPE) ?: placeDataManager.screenPlaceKey
        binding.btnBack.setOnClickListener { finish() }
        binding.llBookmarkContainer.visibility = View.GONE
        binding.tvEditBtn.visibility = View.GONE
        if (isFullVersion) binding.bannerAdContainer.visibility = View.GONE
        binding.layoutError.ibtnRefresh.setOnClickListener { refresh() }
        showIndices()
    }

    private fun showIndices() {
        val data = placeDataManager.getDetailWeatherData(placeKey)
        // Cleared first so that a refresh replaces the sections instead of adding a second copy.
        binding.llAllContainer.removeAllViews()
        val indices = data?.indices
        val allergies = data?.allergies
        // A section is added only when its list has entries; null detail data leaves both sections
        // out.
        if (indices != null && indices.size() > 0) {
            binding.llAllContainer.addView(WeatherDetailIndicesView(this, getString(R.string.weatherlib_detail_indices_title1), indices, placeKey))
        }
        if (allergies != null && allergies.size() > 0) {
            binding.llAllContainer.addView(WeatherDetailIndicesView(this, getString(R.string.weatherlib_detail_indices_title3), allergies, placeKey))
        }
        // The error layout shows exactly when no section was added, and the scroll view only when
        // at least one was.
        val empty = binding.llAllContainer.childCount == 0
        binding.layoutError.root.visibility = if (empty) View.VISIBLE else View.GONE
        binding.svIndicesContainer.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun refresh() {
        showProgress()
        val manager = WeatherLibraryManager(this, true, placeKey)
        // Both outcomes hide the spinner and read storage again, so a failed fetch keeps or shows
        // the error layout.
        manager.setOnWeatherDataListener { _, _ ->
            hideProgress()
            showIndices()
        }
        manager.getWeatherData(true)
    }
}
