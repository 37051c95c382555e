/*
 * Shows a loading overlay: every constructor inflates a layout by name through ResourceLoader and
 * binds a ProgressBar below API 24, or a Lottie animation view from API 24 up. showProgress makes
 * the overlay visible and starts the bound indicator, hideProgress stops and hides it, and a tap
 * on the overlay calls hideProgress. isProgressShowing keeps a second showProgress call from
 * restarting the Lottie animation while it is shown.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

/**
 * 날씨 화면 프로그레스바 뷰
 *
 */
public class WeatherProgress extends FrameLayout {

    /**
     * Created in initLayout and used both to inflate the layout and to look up views by resource
     * name.
     */
    public ResourceLoader resourceLoader;

    public ProgressBar progressBar;

    public LottieAnimationView lottieView;

    /**
     * Set true only when the Lottie view is started, and reset by hideProgress.
     */
    public boolean isProgressShowing;

    public WeatherProgress(@NonNull Context context) {
        super(context);
        // Every constructor builds the layout immediately, so the indicator views exist as soon as
        // construction finishes.
        initLayout();
    }

    public WeatherProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public WeatherProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * 프로그레스바 클릭 시 호출되는 메소드
     * @param v View 객체
     */
    private void onProgressClicked(View v){
        // A tap anywhere on the overlay dismisses it.
        hideProgress();
    }

    /**
     * 프로그레스 뷰 바인딩하기 위한 메소드
     * @param baseView 기준 View
     */
    public final void bindProgressViews(View baseView){
        try {
            // Only one indicator is bound, the ProgressBar below API 24 and the Lottie view
            // otherwise, so the other field stays null.
            if (Build.VERSION.SDK_INT < 24) {
                progressBar = (ProgressBar)resourceLoader.findViewById(baseView,"progress");
            } else {
                lottieView = (LottieAnimationView)resourceLoader.findViewById(baseView,"weather_progress_lottie");
            }
        } catch (Exception e){
            // A lookup failure is logged and leaves the field null, which showProgress and
            // hideProgress both check.
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 초기 레이아웃 설정하기 위한 메소드
     */
    public final void initLayout(){
        // The loader must exist before bindProgressViews runs, since that method uses it.
        resourceLoader = ResourceLoader.createInstance(getContext());
        View baseView = resourceLoader.inflateLayout("weatherlib_progress_anim_trans_view");

        bindProgressViews(baseView);

        // Replaces any earlier children with the newly inflated layout.
        this.removeAllViews();
        this.addView(baseView);
    }

    /**
     * 프로그레스바 숨기기 위한 메소드
     */
    public void hideProgress(){
        try {
            if (lottieView != null) {
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e){
            LogUtil.printStackTrace(e);
        } finally {
            // The flag is cleared even if hiding a view throws, so the next showProgress can run.
            isProgressShowing = false;
        }

        this.setVisibility(View.GONE);
    }

    /**
     * 프로그레스바 띄우기 위한 메소드
     */
    public void showProgress(){
        // Below API 24 the flag is never set, so every call repeats these steps; with Lottie, a
        // second call while it is shown does nothing.
        if (!isProgressShowing){
            this.setVisibility(View.VISIBLE);
            try {
                // The click listener is attached on each show, so a tap hides the overlay.
                this.setOnClickListener(this::onProgressClicked);

                if (Build.VERSION.SDK_INT < 24) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (lottieView != null) {
                        isProgressShowing = true;
                        lottieView.setVisibility(View.VISIBLE);
                        lottieView.playAnimation();
                    }
                }
            } catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }
}
