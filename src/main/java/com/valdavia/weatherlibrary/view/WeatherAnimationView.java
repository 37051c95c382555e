/*
 * Builds and drives an animated weather backdrop inside a FrameLayout. setWeatherTypeCode is the
 * entry point: it tears down the previous animators and child views and paints a gradient onto a
 * caller-supplied view. addWeatherViews then stacks up to four layers chosen by weatherType and
 * the night flag: a static bottom image, a horizontally scrolling bitmap, a pulsing decor image
 * and a Lottie animation. It creates the ValueAnimators that move them but does not start them.
 * startWeatherAnimation, pauseWeatherAnimation, resumeWeatherAnimation and cancelWeatherAnimation
 * act on whichever animators exist; bindAnimatorListeners wires their callbacks, and the shared
 * paused flag and repeatCount pace the decor loop; playback only happens on API 24 and above.
 */
package com.valdavia.weatherlibrary.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import weather2.WeatherUtil;

public class WeatherAnimationView extends FrameLayout {

    /**
     * Each constructor only creates the ResourceLoader; no weather layer exists until
     * setWeatherTypeCode runs.
     */
    public WeatherAnimationView(Context context) {
        super(context);
        initResourceLoader();
    }

    public WeatherAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResourceLoader();
    }

    public WeatherAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResourceLoader();
    }

    /**
     * Resolves drawable and raw resource ids by name for every layer built in addWeatherViews.
     */
    public ResourceLoader resourceLoader;
    /**
     * Assigned in setWeatherTypeCode; addWeatherViews dereferences it, so that method needs
     * setWeatherTypeCode to have run first.
     */
    public WeatherUtil displayHelper;
    /**
     * backgroundImage is the scrolling layer moved through its image matrix by backgroundAnimator;
     * decorImage is the layer faded by alphaAnimator and resized by widthAnimator.
     */
    public ImageView backgroundImage, decorImage;
    public LottieAnimationView lottieView;
    /**
     * endColor is the bottom colour of the last gradient and what getEndColor returns, 0 before
     * any call; viewWidth is the display width captured for the decor layer and reused by the
     * width end-listener to rebuild its endpoints.
     */
    public int weatherType, endColor, viewWidth;
    /**
     * paused is raised only by pauseWeatherAnimation when at least one ValueAnimator exists, and
     * is read by the update and end listeners to halt frames and to stop scheduling the next leg.
     */
    public boolean night, paused;
    /**
     * Each stays null when the weather type has no matching layer, and the control methods
     * null-check each one before use.
     */
    public ValueAnimator backgroundAnimator, alphaAnimator, widthAnimator;
    /**
     * Counts finished decor fade legs; only the alpha end-listener increments it, and both
     * end-listeners stop scheduling once it passes 20.
     */
    public int repeatCount;

    public final void initResourceLoader() {
        resourceLoader = ResourceLoader.createInstance(getContext());
    }

    /**
     * 날씨 코드 설정
     *
     * @param weatherType 날씨 코드
     * @param night 야간 여부
     * @param gradientView 배경색 변경이 필요한 View
     * @param dividerView 배경색과 맞출 divider View
     */
    public void setWeatherTypeCode(int weatherType, boolean night, View gradientView, View dividerView) {
        // Animators and the Lottie view are released and nulled first so the new type starts from
        // empty fields; addWeatherViews relies on lottieView being null to tell whether the new
        // type added one.
        removeWeatherAnimation();
        // removeWeatherAnimation does not detach views, so the previous type's children are
        // dropped here before new ones are added.
        removeAllViews();

        this.weatherType = weatherType;
        this.night = night;
        displayHelper = WeatherUtil.getInstance();

        // If a colour step throws, for example because gradientView or dividerView is null, the
        // error is logged and the weather layers are still added below; endColor may already hold
        // the new value by then.
        try {
            // 배경색 설정
            GradientDrawable gd;
            int startColor;
            if (night) {
                // Night colours: one pair shared by a group of codes, a separate pair for 20, and
                // every other code, 18 included, gets the last pair.
                switch (weatherType) {
                    case 1:
                    case 2:
                    case 4:
                    case 11:
                    case 12:
                    case 16:
                    case 19:
                    case 21:
                        startColor = Color.parseColor("#183661");
                        this.endColor = Color.parseColor("#1F1F66");
                        break;
                    case 20:
                        startColor = Color.parseColor("#035b6e");
                        this.endColor = Color.parseColor("#1f1f66");
                        break;
                    case 18:
                        startColor = Color.parseColor("#323B47");
                        this.endColor = Color.parseColor("#282B33");
                        break;
                    default:
                        startColor = Color.parseColor("#323B47");
                        this.endColor = Color.parseColor("#282B33");
                        break;
                }
            }
            else {
                // Day colours are picked per group of codes; any code not listed uses the default
                // pair.
                switch (weatherType) {
                    case 1:
                    case 2:
                    case 4:
                    case 21:
                        startColor = Color.parseColor("#478ABA");
                        this.endColor = Color.parseColor("#417FAB");
                        break;
                    case 6:
                    case 9:
                    case 10:
                        startColor = Color.parseColor("#88B4C2");
                        this.endColor = Color.parseColor("#499ab8");
                        break;
                    case 18:
                        startColor = Color.parseColor("#8998ab");
                        this.endColor = Color.parseColor("#6c7a8d");
                        break;
                    case 19:
                        startColor = Color.parseColor("#e08000");
                        this.endColor = Color.parseColor("#e0af0b");
                        break;
                    case 20:
                        startColor = Color.parseColor("#42a7c8");
                        this.endColor = Color.parseColor("#5eb4d1");
                        break;
                    default:
                        startColor = Color.parseColor("#748CAB");
                        this.endColor = Color.parseColor("#536070");
                        break;
                }
            }
            // Vertical gradient from startColor at the top to endColor at the bottom; the divider
            // gets the flat endColor so it matches the gradient's bottom edge.
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, this.endColor});
            gd.setShape(GradientDrawable.RECTANGLE);
            gradientView.setBackground(gd);
            dividerView.setBackgroundColor(this.endColor);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            LogUtil.printStackTrace(e);
        }

        // 날씨 코드에 따라 resource 추가
        addWeatherViews();
    }

    /**
     * 날씨 코드에 따라 resource 추가
     */
    public final void addWeatherViews() {
        // The scrolling layer is only added when this ends up positive; the codes in the first
        // list below reach the bitmap switch with it already set.
        int height = 0;
        // These codes get a static full-width image 223dp tall, and the same height is reused by
        // the bitmap switch for the codes that do not set their own.
        if (weatherType == 4 || weatherType == 3 || weatherType == 8 || weatherType == 9 || weatherType == 10 ||
                weatherType == 17 || weatherType == 22 || weatherType == 12 || weatherType == 13 ||
                weatherType == 14 || weatherType == 15) {
            height = displayHelper.convertDpToPx(getContext(), 223);
            try {
                ImageView bottomImageView = new ImageView(getContext());
                bottomImageView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, height));
                bottomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bottomImageView.setImageResource(resourceLoader.drawable.get("weatherlib_weather_bg_04_stop"));
                // At night only part of the list is dimmed to 40%; 9, 14, 17 and 22 keep full
                // opacity.
                if (night) {
                    if (weatherType == 4 || weatherType == 3 || weatherType == 8 || weatherType == 10 ||
                            weatherType == 12 || weatherType == 13 || weatherType == 15) {
                        bottomImageView.setAlpha(0.4f);
                    }
                }
                if(Build.VERSION.SDK_INT < 29) {
                    bottomImageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
                }
                // Added first, so it sits beneath every later layer in the FrameLayout's drawing
                // order.
                addView(bottomImageView);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            } catch (OutOfMemoryError o) {
                LogUtil.printStackTrace(o);
            }
        }

        try {
            Bitmap bitmap;
            BitmapDrawable bitmapDrawable;
            FrameLayout.LayoutParams params;

            // 하단 이미지 설정
            switch (weatherType) {
                case 2:
                case 11:
                    height = displayHelper.convertDpToPx(getContext(), 223);
                    bitmap = BitmapFactory.decodeResource(getResources(), resourceLoader.drawable.get("weatherlib_weather_bg_02"));
                    break;
                case 4:
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                    bitmap = BitmapFactory.decodeResource(getResources(), resourceLoader.drawable.get("weatherlib_weather_bg_04"));
                    break;
                case 3:
                case 17:
                case 22:
                    bitmap = BitmapFactory.decodeResource(getResources(), resourceLoader.drawable.get("weatherlib_weather_bg_03"));
                    break;
                case 18:
                    height = (int)displayHelper.convertDpToPxF(getContext(),412.5f);
                    bitmap = BitmapFactory.decodeResource(getResources(), resourceLoader.drawable.get("weatherlib_weather_bg_18"));
                    break;
                default:
                    bitmap = null;
                    break;
            }
            if (bitmap != null && height > 0) {
                bitmapDrawable = new BitmapDrawable(getResources(), bitmap) {
                    @Override
                    public void draw(Canvas canvas) {
                        super.draw(canvas);
                        // 이어지는 스크롤을 위해 비트맵을 오른쪽에 한 번 더 그림
                        canvas.drawBitmap(this.getBitmap(), this.getIntrinsicWidth(), 0.0F, null);
                    }
                };
                backgroundImage = new ImageView(getContext());
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
                backgroundImage.setLayoutParams(params);
                backgroundImage.setImageDrawable(bitmapDrawable);
                // MATRIX scaling draws through the image matrix, which the update listener in
                // bindAnimatorListeners rebuilds on every frame.
                backgroundImage.setScaleType(ImageView.ScaleType.MATRIX);
                if (night) {
                    // At night 18 is dimmed to 50% and every other code to 30%.
                    backgroundImage.setAlpha(weatherType == 18 ? 0.5f : 0.3f);
                }

                if(Build.VERSION.SDK_INT < 29) backgroundImage.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);

                addView(backgroundImage);

                // The single value is never read; the update listener only uses the animated
                // fraction, running 0 to 1 in each pass, to offset the bitmap.
                backgroundAnimator = ValueAnimator.ofFloat(0);
                backgroundAnimator.setInterpolator(new LinearInterpolator());
                // 20 repeats means 21 passes in total, each restarting at fraction 0, where the
                // drawn duplicate makes the jump back look continuous.
                backgroundAnimator.setRepeatCount(20);
                backgroundAnimator.setRepeatMode(ValueAnimator.RESTART);

                // Each pass covers one bitmap width: 27s for 3, 17 and 22, 13s for 18, 35s
                // otherwise, so for example 21 passes of 35s last 735s.
                switch (weatherType) {
                    case 3:
                    case 17:
                    case 22:
                        backgroundAnimator.setDuration(27000);
                        break;
                    case 18:
                        backgroundAnimator.setDuration(13000);
                        break;
                    default:
                        backgroundAnimator.setDuration(35000);
                        break;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } catch (OutOfMemoryError o) {
            LogUtil.printStackTrace(o);
        }

        try {
            // Day-only decor for 1, 2 and 19, sized as a square 85% of the display width, e.g. a
            // 1000px display gives 850 by 850.
            if (!night && (weatherType == 1 || weatherType == 2 || weatherType == 19)) {
                viewWidth = displayHelper.getDisplayWidth(getContext(),false);
                int decorWidth = (int) (viewWidth * 0.85);
                decorImage = new ImageView(getContext());
                decorImage.setScaleType(ImageView.ScaleType.FIT_START);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(decorWidth, decorWidth);
                decorImage.setLayoutParams(params);
                decorImage.setImageResource(resourceLoader.drawable.get("weatherlib_weather_bg_01"));
                if(displayHelper.isRtl()) decorImage.setRotationY(180);
                if(Build.VERSION.SDK_INT < 29) decorImage.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);

                addView(decorImage);

                // The fade exists only on API 24 and above, the only levels where
                // startWeatherAnimation runs; starting at alpha 0.2 matches the animator's first
                // value of 20 out of 100.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    decorImage.setAlpha(0.2f);
                    alphaAnimator = ValueAnimator.ofInt(20, 100);
                    alphaAnimator.setDuration(2000);
                }
                // Width pulses between 82% and 85% of the display, e.g. 820 to 850 on a 1000px
                // display; bindAnimatorListeners wires it only when alphaAnimator also exists.
                widthAnimator = ValueAnimator.ofInt((int) (viewWidth * 0.82f), (int) (viewWidth * 0.85f));
                widthAnimator.setDuration(2000);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } catch (OutOfMemoryError o) {
            LogUtil.printStackTrace(o);
        }

        // 배경 애니메이션 리소스 추가
        try {
            // Codes 1 and 16 get a star animation only at night; the rain, snow and sleet lists
            // pick a day or night variant, and 17 and 22 share one animation for both.
            if (weatherType == 1 || weatherType == 16) {
                if (night) {
                    lottieView = new LottieAnimationView(getContext());
                    lottieView.setAnimation(resourceLoader.raw.get("weatherlib_bg16_star"));
                }
            }
            else if (weatherType == 5 || weatherType == 8 || weatherType == 13) {
                lottieView = new LottieAnimationView(getContext());
                if(night) lottieView.setAnimation(resourceLoader.raw.get("weatherlib_bg05_rain_night"));
                else lottieView.setAnimation(resourceLoader.raw.get("weatherlib_bg05_rain"));

                // startWeatherAnimation does nothing below API 24, so on those versions the view
                // stays on this frame for 5, and likewise for 6 and 7 below.
                if(Build.VERSION.SDK_INT < 24 && weatherType == 5) {
                    lottieView.setFrame(1);
                }
            }
            else if (weatherType == 6 || weatherType == 9 || weatherType == 14) {
                lottieView = new LottieAnimationView(getContext());
                if(night) lottieView.setAnimation(resourceLoader.raw.get("weatherlib_bg06_snow_night"));
                else lottieView.setAnimation(resourceLoader.raw.get("weatherlib_bg06_snow"));

                if(Build.VERSION.SDK_INT < 24 && weatherType == 6) {
                    lottieView.setFrame(1);
                }
            }
            else if (weatherType == 7 || weatherType == 10 || weatherType == 15) {
                lottieView = new LottieAnimationView(getContext());
                if(night) lottieView.setAnimation(resourceLoader.raw.get("weatherlib_bg7_sleet_night"));
                else lottieView.setAnimation(resourceLoader.raw.get("weatherlib_bg7_sleet"));

                if(Build.VERSION.SDK_INT < 24 && weatherType == 7) {
                    lottieView.setFrame(1);
                }
            }
            else if (weatherType == 17 || weatherType == 22) {
                lottieView = new LottieAnimationView(getContext());
                lottieView.setAnimation(resourceLoader.raw.get("weatherlib_bg17_shower"));
            }

            if(lottieView != null) {
                // A 9:16 portrait box from the display width with integer division first: 1080px
                // gives 120 × 16 = 1920px, and 1000px gives 111 × 16 = 1776px.
                int lottieViewHeight = (displayHelper.getDisplayWidth(getContext(),false) / 9) * 16;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lottieViewHeight);
                lottieView.setLayoutParams(params);
                lottieView.setRepeatCount(40);
                lottieView.setRepeatMode(ValueAnimator.RESTART);
                // Added last, so it draws above every other layer.
                addView(lottieView);
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } catch (OutOfMemoryError o) {
            LogUtil.printStackTrace(o);
        }
    }

    /**
     * 애니메이션 시작
     */
    public void startWeatherAnimation() {
        // Everything here is skipped below API 24, so on older versions the layers stay still.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Listeners are bound just before starting because cancelWeatherAnimation strips them.
            bindAnimatorListeners();

            if (backgroundAnimator != null) {
                backgroundAnimator.start();
            }

            if (alphaAnimator != null) {
                alphaAnimator.start();
            }

            if(widthAnimator != null) {
                widthAnimator.start();
            }

            if(lottieView != null) {
                lottieView.playAnimation();
            }
        }
    }

    /**
     * 이벤트 바인딩
     */
    public final void bindAnimatorListeners() {
        if (backgroundAnimator != null) {
            // Old update listeners are removed first so repeated binding from start and resume
            // leaves exactly one.
            backgroundAnimator.removeAllUpdateListeners();
            backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // One Matrix per listener, reset and rebuilt each frame rather than allocated per
                // frame.
                final Matrix matrix = new Matrix();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    matrix.reset();

                    int drawableWidth = backgroundImage.getDrawable().getIntrinsicWidth();
                    float fraction = animation.getAnimatedFraction();
                    // Translating before scaling means the offset is scaled too: a 1000×500
                    // drawable in a 250px-tall view gives scale 0.5, so fraction 1 shifts 1000 ×
                    // 0.5 = 500px, exactly one drawn copy.
                    matrix.postTranslate(-drawableWidth * fraction, 0);

                    int drawableHeight = backgroundImage.getDrawable().getIntrinsicHeight();
                    // Fits the drawable's height to the view's laid-out height; before layout
                    // getHeight is 0 and the scale collapses the image to nothing.
                    float scale = (float) backgroundImage.getHeight() / drawableHeight;
                    matrix.postScale(scale, scale);

                    backgroundImage.setImageMatrix(matrix);
                }
            });
        }

        // Wired only when both animators exist, that is day codes 1, 2 and 19 on API 24 and above.
        if (alphaAnimator != null && widthAnimator != null) {
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.addUpdateListener(animation -> onAlphaUpdate(animation));
            // getListeners returns null when none are attached, so the end listener is added once
            // and re-added only after cancelWeatherAnimation clears it.
            if(alphaAnimator.getListeners() == null) {
                alphaAnimator.addListener(new ValueAnimator.AnimatorListener() {
                    private void startAnimation() {
                        // The posted runnables re-check the field, so once removeWeatherAnimation
                        // nulls it a pending leg does nothing.
                        if (alphaAnimator != null) {
                            alphaAnimator.start();
                        }
                    }

                    private void reverseAnimation() {
                        if (alphaAnimator != null) {
                            alphaAnimator.reverse();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (alphaAnimator != null) {
                            // The value the animator stopped on gives the direction: 100 after a
                            // forward run, 20 after a reverse, yielding a 2s fade-in, 3s hold, 2s
                            // fade-out, 2s hold, repeating until the 21st leg ends.
                            if (!paused) {
                                repeatCount++;
                                if (repeatCount <= 20) {
                                    int frameCount = (int) alphaAnimator.getAnimatedValue();
                                    if (frameCount == 20) {
                                        new Handler().postDelayed(() -> startAnimation(), 2000);
                                    } else if (frameCount == 100) {
                                        new Handler().postDelayed(() -> reverseAnimation(), 3000);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            widthAnimator.removeAllUpdateListeners();
            widthAnimator.addUpdateListener(animation -> onWidthUpdate(animation));
            if(widthAnimator.getListeners() == null) {
                widthAnimator.addListener(new ValueAnimator.AnimatorListener() {
                    private void startAnimation() {
                        if (widthAnimator != null) {
                            widthAnimator.start();
                        }
                    }

                    private void reverseAnimation() {
                        if (widthAnimator != null) {
                            widthAnimator.reverse();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (widthAnimator != null) {
                            // Never advances repeatCount itself; it compares against endpoints
                            // rebuilt with the same formula as at creation so the int values match
                            // exactly.
                            if (!paused && repeatCount <= 20) {
                                int startValue = (int) (viewWidth * 0.82f);
                                int endValue = (int) (viewWidth * 0.85f);
                                int frameCount = (int) widthAnimator.getAnimatedValue();
                                if (frameCount == startValue) {
                                    new Handler().postDelayed(() -> startAnimation(), 2000);
                                } else if (frameCount == endValue) {
                                    new Handler().postDelayed(() -> reverseAnimation(), 3000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    }

    /**
     * Alpha 변경 이벤트 리스너
     */
    private void onAlphaUpdate(ValueAnimator animation) {
        // Pausing from inside the update stops a leg that a runnable posted before the pause
        // starts later, holding it until resume.
        if (paused) {
            alphaAnimator.pause();
        }
        // Maps 20..100 to an alpha of 0.2..1.0.
        float alpha = (int) animation.getAnimatedValue() / 100f;
        decorImage.setAlpha(alpha);
    }

    /**
     * width 변경 이벤트 리스너
     */
    private void onWidthUpdate(ValueAnimator animation) {
        if(paused) widthAnimator.pause();
        // Setting the params again requests a layout with the new width; the height keeps the
        // square size set in addWeatherViews.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) decorImage.getLayoutParams();
        int width = (int) animation.getAnimatedValue();
        params.width = width;
        decorImage.setLayoutParams(params);
    }

    /**
     * 애니메이션 취소
     */
    public void cancelWeatherAnimation() {
        // Clears paused and strips listeners but keeps the animator objects, so a later
        // startWeatherAnimation can rebind and run them again from the beginning.
        paused = false;

        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
            backgroundAnimator.removeAllUpdateListeners();
        }

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.removeAllListeners();
            alphaAnimator.removeAllUpdateListeners();
        }

        if(widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator.removeAllListeners();
            widthAnimator.removeAllUpdateListeners();
        }

        if(lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.clearAnimation();
            lottieView.removeAllUpdateListeners();
            lottieView.removeAllAnimatorListeners();
        }
    }

    /**
     * 애니메이션 제거
     */
    public void removeWeatherAnimation() {
        // Releases everything and nulls the fields, but child views stay attached, so
        // setWeatherTypeCode calls removeAllViews right after; paused and repeatCount are not
        // changed here.
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
            backgroundAnimator.removeAllListeners();
            backgroundAnimator.removeAllUpdateListeners();
            backgroundAnimator = null;
            // backgroundImage is dropped only together with its animator; decorImage keeps its
            // reference.
            if(backgroundImage != null) backgroundImage = null;
        }

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.removeAllListeners();
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator = null;
        }

        if(widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator.removeAllListeners();
            widthAnimator.removeAllUpdateListeners();
            widthAnimator = null;
        }

        if(lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.clearAnimation();
            lottieView.removeAllUpdateListeners();
            lottieView.removeAllAnimatorListeners();
            lottieView = null;
        }
    }

    /**
     * 애니메이션 일시 정지
     */
    public void pauseWeatherAnimation() {
        // paused is raised only if a ValueAnimator exists; with only a Lottie layer it stays
        // false, so resumeWeatherAnimation later takes its start branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (backgroundAnimator != null) {
                backgroundAnimator.pause();
                paused = true;
            }

            if (alphaAnimator != null) {
                alphaAnimator.pause();
                paused = true;
            }

            if(widthAnimator != null) {
                widthAnimator.pause();
                paused = true;
            }

            if(lottieView != null) {
                lottieView.pauseAnimation();
            }
        }
    }

    /**
     * 애니메이션 재시작
     */
    public void resumeWeatherAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (paused) {
                // Cleared before resuming because the update listeners pause their animator on any
                // frame that still sees paused as true.
                paused = false;

                // Rebinding replaces the update listeners, and end listeners are added only if
                // missing, so none are doubled.
                bindAnimatorListeners();

                if (backgroundAnimator != null) {
                    backgroundAnimator.resume();
                }

                if (alphaAnimator != null) {
                    alphaAnimator.resume();
                }

                if(widthAnimator != null) {
                    widthAnimator.resume();
                }
            }
            else {
                // Nothing was paused, or it was cancelled, so the animators start afresh, which
                // also plays the Lottie view before the resume call below.
                startWeatherAnimation();
            }

            if(lottieView != null) {
                lottieView.resumeAnimation();
            }
        }
    }

    /**
     * lottie 리소스 투명도 설정
     */
    public void setLottieViewAlpha(float alpha) {
        if(lottieView != null) lottieView.setAlpha(alpha);
    }

    /**
     * lottie 리소스 높이 가져오기
     */
    public int getLottieViewHeight() {
        // Returns 0 when there is no Lottie layer or before it has been laid out.
        int height = 0;
        if(lottieView != null) height = lottieView.getHeight();

        return height;
    }

    /**
     * The bottom gradient colour from the last setWeatherTypeCode call; 0 before the first call.
     */
    public int getEndColor() {
        return endColor;
    }
}
