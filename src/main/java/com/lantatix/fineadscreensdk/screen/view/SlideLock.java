/*
 * A bottom-centred slide button that, when touched, turns into a knob between left and right
 * target rings, with optional middle text above it. Measuring sizes the view and calls
 * computeLayout, which fixes every box and arrow position from the measured width and height. A
 * touch starts two main-thread animations: the rings spread out from the knob, and the side arrows
 * loop through nudge steps. On release, the knob's and finger's position across three segments
 * picks the left, right or middle listener, and everything snaps home. The static accessors let
 * the helper listener and runnable classes read and replace this view's animators and arrow state.
 */
package com.lantatix.fineadscreensdk.screen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import graphics.ShadowConfig;

public class SlideLock extends View {

    public Context context;

    public ResourceLoader resourceLoader;


    /* ---------------- 상태 ---------------- */
    public boolean dragging = false;

    /* ---------------- 뷰 크기 ---------------- */
    public int viewWidth, viewHeight;

    /* ---------------- 버튼 ---------------- */
    public int buttonSize, buttonRadius;
    /**
     * Box of the idle 56 dp button; its outline circle is drawn only while not dragging.
     */
    public RectF trackRect;

    /* ---------------- 색상 ---------------- */
    public int strokeColor, activeColor;

    /**
     * Ring width is used for the target circles during a drag; the outer width is used for the
     * idle outline.
     */
    public int ringStrokeWidth, outerStrokeWidth;

    /* ---------------- 터치 ---------------- */
    public RectF[] touchAreas = new RectF[2];   // 기본 대기·드래그
    /**
     * Slots are left, top and right; handleTap tests them in the order left, right, top on
     * release.
     */
    public RectF[] segmentRects = new RectF[3];  // 좌·상·우 동작 영역

    /* ---------------- 좌우 화살표 ---------------- */
    public Bitmap[] arrowBitmaps = new Bitmap[3];

    /**
     * Top-left drawing positions of the arrow bitmaps; the nudge moves slots 0 and 2, and they are
     * reset from homePoints.
     */
    public PointF[] arrowPoints = new PointF[3];

    /**
     * Separate copies of the first arrow positions, so nudging never moves the home values.
     */
    public PointF[] homePoints = new PointF[3];

    /* ---------------- 드래그 상태 ---------------- */
    public RectF dragRect;
    /**
     * Half of 40 dp; shared by the knob, the target rings and the hit boxes.
     */
    public int knobRadius;

    /**
     * Spreads the two target rings apart; created anew on each touch that starts a drag.
     */
    public ValueAnimator returnAnimator;
    /**
     * Current nudge step; replaced by each CycleRunnable, and cancelling it ends the loop.
     */
    public ValueAnimator cycleAnimator;
    /**
     * Reset before every draw pass, so colour, style, alpha and text size from one draw never
     * carry into the next.
     */
    public Paint paint;

    public Paint bitmapPaint;

    /**
     * Home box of the knob, set once per layout; dragRect is restored to it on release.
     */
    public RectF knobRect;

    public ShadowConfig shadow;

    /**
     * Idle icons in a 28 dp box; slot 1 always stays null, so only slots 0 and 2 draw.
     */
    public Bitmap[] leftBitmaps = new Bitmap[3];

    public Bitmap[] leftShadowBitmaps = new Bitmap[3];

    /**
     * Drag-state icons in a smaller 20 dp box, shifted right by the larger shadow offset.
     */
    public Bitmap[] rightBitmaps = new Bitmap[3];

    public Bitmap[] rightShadowBitmaps = new Bitmap[3];

    /**
     * Idle icon boxes; slot 1 instead holds the middle text box, whose left and top are the text
     * origin.
     */
    public RectF[] leftBounds = new RectF[3];

    public RectF[] rightBounds = new RectF[3];

    /**
     * Live ring positions during a drag; clampKnob reads their centres as the knob's travel
     * limits.
     */
    public RectF[] dragBounds = new RectF[3];

    /**
     * Knob-sized boxes centred on each target; slot 0 fixes the spread distance, and slots 0 and 2
     * bound touchAreas[0].
     */
    public RectF[] hitBounds = new RectF[3];

    public View.OnClickListener leftListener, rightListener, middleListener;

    /**
     * Icon ids stay 0 until a setter runs and are loaded only in computeLayout.
     */
    public int leftIconRes = 0, rightIconRes = 0, textSize;

    public int topArrowGap;     // 위 화살표 ↔ 버튼
    public int sideArrowGap;     // 좌/우 화살표 ↔ 버튼

    /**
     * When empty, the top arrow, the middle text and the middle bounds are all skipped.
     */
    public String middleText = null;     // 가운데 홈 텍스트

    public long animDuration = 200;

    // 각 단계 애니메이션 목표값 (부호로 화살표 이동 방향 결정)
    public int[] cycleOffsets = new int[]{10, 0, -10};
    /**
     * Parallel to cycleOffsets with the same length; only an offset's sign matters to the nudge,
     * while the duration sets how long that step keeps moving.
     */
    public long[] cycleDurations = new long[]{200, 100, 200}; // durations for the 3 nudges

    public SlideLock(Context context) {
        this(context, null);
    }

    /**
     * init runs before any measure, so the arrow bitmaps and shadow that onMeasure needs exist by
     * then.
     */
    public SlideLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SlideLock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * These static accessors return the live fields, not copies, so helper classes change this
     * view's state directly.
     */
    public static RectF getKnobRect(SlideLock lock) {
        return lock.knobRect;
    }

    public static RectF[] getDragBounds(SlideLock lock) {
        return lock.dragBounds;
    }

    public static PointF[] getHomePoints(SlideLock lock) {
        return lock.homePoints;
    }

    public static void scheduleCycleFrom(SlideLock lock, int index) {
        lock.scheduleCycle(index);
    }

    public static RectF[] getHitBounds(SlideLock lock) {
        return lock.hitBounds;
    }

    public static ValueAnimator getReturnAnimator(SlideLock lock) {
        return lock.returnAnimator;
    }

    public static ValueAnimator setReturnAnimator(SlideLock lock, ValueAnimator animator) {
        lock.returnAnimator = animator;
        return animator;
    }

    public static long getAnimDuration(SlideLock lock) {
        return lock.animDuration;
    }

    public static ValueAnimator getCycleAnimator(SlideLock lock) {
        return lock.cycleAnimator;
    }

    public static ValueAnimator setCycleAnimator(SlideLock lock, ValueAnimator animator) {
        lock.cycleAnimator = animator;
        return animator;
    }

    public static int[] getCycleOffsets(SlideLock lock) {
        return lock.cycleOffsets;
    }

    public static long[] getCycleDurations(SlideLock lock) {
        return lock.cycleDurations;
    }

    public static PointF[] getArrowPoints(SlideLock lock) {
        return lock.arrowPoints;
    }

    public static boolean isDragging(SlideLock lock) {
        return lock.dragging;
    }


    /* ===================================================
        1) 측정
    =================================================== */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Example: with no padding and values of 56, 15, 24, 12 and 2 px for button, top gap, top
        // arrow height, text size and shadow dy, h = 56 + 15 + 24 + 18 + 6 = 119. The requested
        // height spec is ignored.
        int h = (int) ((int) (Math.round(getPaddingTop() + getPaddingBottom()) + buttonSize + topArrowGap + arrowBitmaps[1].getHeight() + (textSize * 1.5f)) + (shadow.dy * 3));
        setMeasuredDimension(resolveSize(getScreenWidth(), widthSpec), h);

        // computeLayout needs the final measured size, so it must run after setMeasuredDimension.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        computeLayout();
    }

    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;

        // 가로 방향으로 강제 회전했더라도 정확히 가져오기 위해 조건 처리
        int width = (realWidth > realHeight) ? realWidth : realHeight;  // 가로 모드일 때 사용

        return width;
    }

    /* ===================================================
        2) 그리기
    =================================================== */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The knob is drawn last, so it sits over the rings and icons.
        drawArrows(canvas);
        drawTrack(canvas);
        drawKnob(canvas);
    }

    public final void drawArrows(Canvas canvas) {
        preparePaints();
        if (dragging) {
            for (int i = 0; i < arrowBitmaps.length; i++) {
                // The top arrow shows only when middle text exists.
                if (i == 1 && TextUtils.isEmpty(middleText)) continue;
                // draw arrow bitmap with desired alpha
                int alpha = 255;
                if (i == 1) {
                    // 255 × 0.6 = 153, the same alpha the middle text uses.
                    alpha = (int) (255 * 0.6);
                }
                drawBitmapWithAlpha(canvas, arrowBitmaps[i], alpha, arrowPoints[i].x, arrowPoints[i].y);
            }
        }
    }

    public final void drawBitmapWithAlpha(Canvas canvas, Bitmap bitmap, int alpha, float left, float top) {
        // The shared paint's alpha is restored so later draws in the same pass are unaffected.
        int oldAlpha = bitmapPaint.getAlpha();
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, left, top, bitmapPaint);
        bitmapPaint.setAlpha(oldAlpha);
    }

    public final void drawTrack(Canvas canvas) {
        preparePaints();
        // Slot 1 draws only text; slots 0 and 2 draw either a ring with the small icon (dragging)
        // or the idle icon with its prebuilt shadow.
        for (int i = 0; i < leftBitmaps.length; i++) {
            if (i == 1) {
                if (dragging && !TextUtils.isEmpty(middleText)) {
                    // middle text drawing
                    paint.setTextSize(textSize);
                    paint.setColor(strokeColor);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(153);
                    canvas.drawText(middleText, leftBounds[i].left, leftBounds[i].top, paint);
                }
            } else {
                if (dragging) {
                    paint.setColor(strokeColor);
                    paint.setStrokeWidth(ringStrokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(dragBounds[i].centerX(), dragBounds[i].centerY(), knobRadius, paint);

                    if (rightShadowBitmaps[i] != null) {
                        // rightShadowBitmaps[i] only gates this branch; the shadow drawn is
                        // rebuilt from rightBitmaps[i] on each draw.
                        Bitmap shadowBitmap = GraphicsUtil.getShadowBitmap(rightBitmaps[i], shadow);
                        drawBitmapWithAlpha(canvas, shadowBitmap, 255, rightBounds[i].left, rightBounds[i].top);
                    }
                    if (rightBitmaps[i] != null) {
                        drawBitmapWithAlpha(canvas, rightBitmaps[i], 255, rightBounds[i].left, rightBounds[i].top);
                    }
                } else {
                    if (leftShadowBitmaps[i] != null) {
                        drawBitmapWithAlpha(canvas, leftShadowBitmaps[i], 255, leftBounds[i].left, leftBounds[i].top);
                    }
                    if (leftBitmaps[i] != null) {
                        drawBitmapWithAlpha(canvas, leftBitmaps[i], 255, leftBounds[i].left, leftBounds[i].top);
                    }
                }
            }
        }
    }

    public final void drawKnob(Canvas canvas) {
        preparePaints();
        // Dragging fills a knob at the moving dragRect; idle draws only the button outline at
        // trackRect with buttonRadius.
        if (dragging) {
            /* 1. 배경 채움 */
            paint.setColor(activeColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(dragRect.centerX(), dragRect.centerY(),
                    knobRadius, paint);
        } else {
            /* 테두리 원 */
            paint.setColor(strokeColor);
            paint.setStrokeWidth(outerStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(trackRect.centerX(), trackRect.centerY(), buttonRadius, paint);
        }
    }

    /* ===================================================
        3) 터치
    =================================================== */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // A press outside both touch areas is left to default View handling, and this control does
        // not react.
        if (action == MotionEvent.ACTION_DOWN) {
            if (!touchAreas[0].contains(e.getX(), e.getY()) && !touchAreas[1].contains(e.getX(), e.getY())) {
                LogUtil.e("SlideLock", "out of area ::: return");
                return super.onTouchEvent(e);
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Keeps a scrolling parent from taking over the gesture while the knob is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                // clampKnob uses only x, so the knob slides horizontally and keeps its row.
                moveKnobTo(e.getX(), e.getY());
                // Both calls return early once dragging is true, so they act only on the first
                // event of a gesture; setting dragging before them would turn them into no-ops.
                // The spread is posted before the cycle, so returnAnimator exists when the nudge
                // listener checks it.
                startReturnAnimation();
                resetArrowsAndCycle(0); // restart loop from 0
                dragging = true;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Cleared before resetKnob cancels the cycle animator, so CycleEndListener, which
                // fires on cancel too, does not schedule another step.
                dragging = false;

                // keep knob under finger before decision
                clampKnob(e.getX(), e.getY(), true);

                // check side zones relative to knob; a cancelled gesture only resets
                if (action == MotionEvent.ACTION_UP) handleTap(dragRect, e);

                getParent().requestDisallowInterceptTouchEvent(false);
                // 노브를 원위치로 되돌림
                dragRect.set(knobRect);
                moveKnobTo(dragRect.left, dragRect.top);
                resetKnob();
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    /* ===================================================
        4) 내부 도우미
    =================================================== */
    public final void moveKnobTo(float cx, float cy) {
        // Only the x coordinate is used.
        clampKnob(cx, cy, true);
    }

    public final void resetKnob() {
        // Both animators are cancelled before the rings and arrows are reset, so no late frame
        // overwrites the home positions.
        if (returnAnimator != null) {
            returnAnimator.cancel();
        }
        if (cycleAnimator != null) {
            cycleAnimator.cancel();
        }
        dragBounds[0].set(knobRect);
        dragBounds[2].set(knobRect);

        arrowPoints[0].set(homePoints[0]);
        arrowPoints[2].set(homePoints[2]);
        invalidate();
    }

    public final void clampKnob(float cx, float cy, boolean animate) {
        try {
            // Limits are the two ring centres, so the range grows with the spread. At touch start
            // both rings sit on the knob and it cannot move; fully spread on a 1080 px view, min =
            // 1080/7 = 154.
            float min = dragBounds[0].centerX() + 0;
            float max = dragBounds[2].centerX() - 0;
            cx = Math.max(cx, min);
            cx = Math.min(cx, max);

            // Only the horizontal edges move; top and bottom keep the values from computeLayout.
            dragRect.left = cx - knobRadius;
            dragRect.right = dragRect.left + 2 * knobRadius;
            // A redraw is requested only when no animator is running, because a running one
            // already posts redraws each frame.
            boolean isAnimating = returnAnimator != null && returnAnimator.isRunning();
            if (!isAnimating && cycleAnimator != null) {
                isAnimating = cycleAnimator.isRunning();
            }
            if (animate && !isAnimating) {
                this.invalidate();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void handleTap(RectF r, MotionEvent e) {
        try {
            // A finger lifted above the view gets y = 1, so it can still fall inside the top
            // segment, which starts at 0.
            float y = e.getY();
            if (y < 0) {
                y = 1;
            }
            // Left and right each accept either the knob's outer edge or the finger's x on the
            // knob's row. Releasing at x = 100 inside the left segment fires the left listener
            // even while the knob is pinned. Listeners receive a null view.
            if (segmentRects[0].contains(r.left, r.centerY()) || segmentRects[0].contains(e.getX(), r.centerY())) {
                if (leftListener != null)
                    leftListener.onClick(null);
            } else if (segmentRects[2].contains(r.right, r.centerY()) || segmentRects[2].contains(e.getX(), r.centerY())) {
                if (rightListener != null)
                    rightListener.onClick(null);
            } else if (segmentRects[1].contains(r.centerX(), r.centerY()) || segmentRects[1].contains(r.centerX(), y)) {
                if (middleListener != null)
                    middleListener.onClick(null);
            }
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        }
    }

    /**
     * Reset arrows to homePoints and schedule the idle cycle starting at startIndex.
     * startIndex: which cycle step then starts (0..2)
     */
    public final void resetArrowsAndCycle(int startIndex) {
        // Acts only before dragging is set, which is at the start of a gesture.
        if (dragging) return;

        // Set arrows to their home
        arrowPoints[0].set(homePoints[0]);
        arrowPoints[2].set(homePoints[2]);
        scheduleCycle(startIndex);
    }

    /**
     * Schedule the cycle step at index (0..2) on the main thread.
     *
     * @param index cycle step to run
     */
    public final void scheduleCycle(int index) {
        // Posting to the main looper runs the step after the current touch event returns, when
        // dragging is already true, which CycleEndListener needs in order to keep looping.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new CycleRunnable(this, index));
    }

    /**
     * Called when a touch starts — spread the left/right target rings
     * from the knob position out to their button positions.
     */
    public final void startReturnAnimation() {
        if (dragging) return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 좌우 대상 원을 노브 위치에서 양옆으로 펼침
                dragBounds[0].set(knobRect);
                dragBounds[2].set(knobRect);

                // Example: knob centre 540 and left target centre 154 give a spread of 386 px on
                // each side.
                float right = knobRect.centerX() - hitBounds[0].centerX();

                int distance = (int) right;

                returnAnimator = ValueAnimator.ofInt(0, distance);
                returnAnimator.setDuration(animDuration);
                if (!returnAnimator.isStarted()) {
                    returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int offset = (int) animation.getAnimatedValue();
                            // Each frame sets positions absolutely from knobRect, so dropped
                            // frames cause no drift.
                            dragBounds[0].left = knobRect.left - offset;
                            dragBounds[0].right = knobRect.right - offset;

                            dragBounds[2].left = knobRect.left + offset;
                            dragBounds[2].right = knobRect.right + offset;
                            postInvalidateOnAnimation();
                        }
                    });

                    returnAnimator.start();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animators from posting redraws after the view leaves the window.
        if (returnAnimator != null) returnAnimator.cancel();
        if (cycleAnimator != null) cycleAnimator.cancel();
    }

    public void setLeftButton(int icon, View.OnClickListener listener) {
        try {
            // Only the id is stored; the icon is loaded at the next computeLayout, and no relayout
            // is requested here.
            leftListener = listener;
            leftIconRes = icon;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setMiddleButton(String text, View.OnClickListener listener) {
        try {
            middleListener = listener;
            middleText = text;
            // The middle target's bounds are made at the next measure.
            requestLayout();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setRightButton(int icon, View.OnClickListener listener) {
        try {
            rightListener = listener;
            rightIconRes = icon;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void init() {
        // The shadow is created before preparePaints, which reads it, and the arrow bitmaps are
        // loaded before any measure uses their heights.
        resourceLoader = ResourceLoader.createInstance(context);
        shadow = new ShadowConfig(Color.parseColor("#99000000"), 0, GraphicsUtil.dpToPixel(context, 1), GraphicsUtil.dpToPixel(context, 2));
        preparePaints();
        this.initLayoutValues();
        this.loadArrowBitmaps();
        this.initSizes();
    }

    public final void loadArrowBitmaps() {
        // Top gap is 15 dp and side gap 32 dp; each arrow is resized with a 24 dp target.
        this.topArrowGap  = GraphicsUtil.dpToPixel(context, 15);
        this.sideArrowGap = GraphicsUtil.dpToPixel(context, 32);

        int resize = GraphicsUtil.dpToPixel(context, 24);
        arrowBitmaps[0] = GraphicsUtil.resizeBitmapImage(resourceLoader.drawableToBitmap(resourceLoader.getDrawable("fassdk_slide_arrow_left")), resize);
        arrowBitmaps[1] = GraphicsUtil.resizeBitmapImage(resourceLoader.drawableToBitmap(resourceLoader.getDrawable("fassdk_slide_arrow_top")), resize);
        arrowBitmaps[2] = GraphicsUtil.resizeBitmapImage(resourceLoader.drawableToBitmap(resourceLoader.getDrawable("fassdk_slide_arrow_right")), resize);
    }

    public final void initSizes() {
        this.leftBitmaps[1] = null;   // 중앙은 이미지 없음

        // Integer halving of the 40 dp pixel value.
        knobRadius = GraphicsUtil.dpToPixel(context, 40) / 2;   // 40dp 고정

        ringStrokeWidth = GraphicsUtil.dpToPixel(context, 0.5);

        textSize = GraphicsUtil.dpToPixel(context, 12);

    }

    public final void preparePaints() {
        try {
            if (paint == null) paint = new Paint();
            // The shadow layer is set again after the reset, so every shape and text drawn with
            // paint gets the shadow.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
            if (bitmapPaint == null) bitmapPaint = new Paint();
            bitmapPaint.reset();
            bitmapPaint.setAntiAlias(true);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void initLayoutValues() {
        // 버튼 크기 (56dp)
        this.buttonSize = GraphicsUtil.dpToPixel(context, 56);
        // Integer halving; 56 dp at density 1 gives 28.
        this.buttonRadius = this.buttonSize / 2;


        this.outerStrokeWidth = GraphicsUtil.dpToPixel(context, 1.5);
        this.strokeColor = Color.parseColor("#ccffffff");
        this.trackRect = new RectF();

        this.activeColor = Color.parseColor("#d8d8d8");
        this.dragRect = new RectF();
        this.knobRect = new RectF();
    }

    public final void computeLayout() {
        // 버튼 위치 (수평 중앙, 아래쪽 그림자 여백 위)
        float cx = this.viewWidth / 2;
        float ty;

        // The button sits at the bottom with 3 × shadow.dy below it; 119 high with a 56 px button
        // and dy 2 gives top 57 and bottom 113.
        ty = viewHeight - this.buttonSize - (this.shadow.dy * 3);

        this.trackRect.left = cx - this.buttonRadius;   // left 좌표
        this.trackRect.right = cx + this.buttonRadius;  // right 좌표
        this.trackRect.top = ty;                         // top 좌표
        this.trackRect.bottom = viewHeight - (this.shadow.dy * 3); // 그림자 여백만큼 위

        // 드래그 시작·복귀 좌표 초기화
        cx = this.trackRect.centerX();
        float cy = this.trackRect.centerY();
        this.dragRect.set(this.trackRect);      // 시작·복귀 모두 버튼 박스에서
        // The knob is a 2 × knobRadius box centred inside the larger button box.
        this.dragRect.left = cx - this.knobRadius;
        this.dragRect.right = cx + this.knobRadius;
        this.dragRect.top = cy - this.knobRadius;
        this.dragRect.bottom = cy + this.knobRadius;

        this.knobRect.set(this.dragRect);

        // Example: cx 540, buttonRadius 28, side gap 32 and arrow width 24 put the left arrow at x
        // 456 and the right arrow at x 600.
        this.arrowPoints[0] = new PointF((cx - this.buttonRadius) - this.sideArrowGap - this.arrowBitmaps[0].getWidth(), cy - this.arrowBitmaps[0].getHeight() / 2);
        this.arrowPoints[2] = new PointF((cx + this.buttonRadius) + this.sideArrowGap, cy - this.arrowBitmaps[2].getHeight() / 2);
        this.arrowPoints[1] = new PointF(cx - this.arrowBitmaps[1].getWidth() / 2, (cy - this.buttonRadius) - this.topArrowGap - this.arrowBitmaps[1].getHeight());

        // New PointF objects copy the values so later nudges of arrowPoints leave homes intact.
        homePoints[0] = new PointF();
        homePoints[0].set(this.arrowPoints[0]);
        homePoints[2] = new PointF();
        homePoints[2].set(this.arrowPoints[2]);
        homePoints[1] = new PointF();
        homePoints[1].set(this.arrowPoints[1]);


        // 왼쪽 버튼 영역 (화살표 좌측)
        int size = GraphicsUtil.dpToPixel(context, 28) / 2;
        int offsetX = this.viewWidth / 7;
        leftBounds[0] = new RectF(offsetX - size, cy - size, offsetX + size, cy + size);
        size = GraphicsUtil.dpToPixel(context, 20) / 2;
        float maxShadow = Math.max(shadow.dx, shadow.dy);
        rightBounds[0] = new RectF(offsetX - size + maxShadow, cy - size, offsetX + size + maxShadow, cy + size);
        hitBounds[0] = new RectF(offsetX - knobRadius, cy - knobRadius, offsetX + knobRadius, cy + knobRadius);

        // 오른쪽 버튼 영역 (화살표 우측)
        size = GraphicsUtil.dpToPixel(context, 28) / 2;
        offsetX = this.viewWidth / 7 * 6;
        leftBounds[2] = new RectF(offsetX - size, cy - size, offsetX + size, cy + size);
        size = GraphicsUtil.dpToPixel(context, 20) / 2;
        rightBounds[2] = new RectF(offsetX - size + maxShadow, cy - size, offsetX + size + maxShadow, cy + size);
        hitBounds[2] = new RectF(offsetX - knobRadius, cy - knobRadius, offsetX + knobRadius, cy + knobRadius);

        // Without text, slot 1 of leftBounds, rightBounds and hitBounds is never set, and the draw
        // code skips it.
        if (!TextUtils.isEmpty(middleText)) {
            // 위쪽 버튼 영역 (화살표 상단)
            offsetX = this.viewWidth / 2;
            paint.setTextSize(textSize);
            int textWidthHalf = (int) (paint.measureText(middleText) / 2);
            int textHeightHalf = textSize / 2;
            // The text box is centred horizontally and centred vertically on the top arrow's top
            // edge.
            leftBounds[1] = new RectF(offsetX - textWidthHalf, arrowPoints[1].y - textHeightHalf, offsetX + textWidthHalf, arrowPoints[1].y + textHeightHalf);
            hitBounds[1] = new RectF(offsetX - knobRadius, arrowPoints[1].y - knobRadius, offsetX + knobRadius, arrowPoints[1].y + knobRadius);
            rightBounds[1] = new RectF();
            rightBounds[1].set(leftBounds[1]);
        }

        dragBounds[0] = new RectF();
        dragBounds[0].set(knobRect);

        dragBounds[1] = new RectF();
        dragBounds[1].set(knobRect);

        dragBounds[2] = new RectF();
        dragBounds[2].set(knobRect);

        // Slot 1 is skipped. A failed load, such as an unset id of 0, is caught and logged,
        // leaving that slot unchanged, so a null icon is simply not drawn.
        for (int i = 0; i < leftBitmaps.length; i++) {
            if (i == 1) continue;
            try {
                int res;
                if (i == 2) {
                    res = rightIconRes;
                } else {
                    res = leftIconRes;
                }
                Bitmap bitmap = this.resourceLoader.drawableToBitmap(context.getResources().getDrawable(res));
                // One source bitmap is scaled twice: to the 28 dp idle box and to the 20 dp drag
                // box.
                leftBitmaps[i] = GraphicsUtil.resizeBitmapImage(bitmap, (int) leftBounds[i].width());
                leftShadowBitmaps[i] = GraphicsUtil.getShadowBitmap(this.leftBitmaps[i], shadow);

                rightBitmaps[i] = GraphicsUtil.resizeBitmapImage(bitmap, (int) rightBounds[i].width());
                rightShadowBitmaps[i] = GraphicsUtil.getShadowBitmap(this.rightBitmaps[i], shadow);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }


        touchAreas[0] = new RectF();
        // A horizontal band spanning both targets at the button's height.
        touchAreas[0].left = this.hitBounds[0].left;
        touchAreas[0].right = this.hitBounds[2].right;
        touchAreas[0].top = this.trackRect.top;
        touchAreas[0].bottom = this.trackRect.bottom;

        touchAreas[1] = new RectF();
        // A column over the button from the view's top down, covering the top arrow and text area.
        touchAreas[1].left = this.trackRect.left;
        touchAreas[1].right = this.trackRect.right;
        touchAreas[1].top = 0;
        touchAreas[1].bottom = this.trackRect.bottom;

        segmentRects[0] = new RectF();   // ← Left
        segmentRects[0].left = 0;
        // The left segment runs from the view's left edge to the left arrow's right end, from the
        // target row down to the bottom.
        segmentRects[0].right = this.homePoints[0].x + this.arrowBitmaps[0].getWidth();   // 왼쪽 화살표 오른쪽 끝
        segmentRects[0].top = this.hitBounds[0].top;
        segmentRects[0].bottom = this.viewHeight;                    // 전체 컨트롤 영역 끝

        /* ─── 오른쪽 영역 Rect ────────── */
        segmentRects[2] = new RectF();   // → Right
        segmentRects[2].left = this.homePoints[2].x;
        segmentRects[2].right = this.viewWidth;
        segmentRects[2].top = this.hitBounds[2].top;
        segmentRects[2].bottom = this.viewHeight;

        /* ─── Top 영역 Rect ────────── */
        segmentRects[1] = new RectF();   // ↑ Top
        // With the arrows at 456 and 600 and 24 px wide, the top segment spans x 480 to 600 above
        // the button.
        segmentRects[1].left = segmentRects[0].right;           // 왼쪽이 Left Rect의 right
        segmentRects[1].right = segmentRects[2].left;          // 오른쪽이 Right Rect의 left
        segmentRects[1].top = 0;                       // 컨트롤 위쪽 끝
        segmentRects[1].bottom = this.trackRect.top; // 버튼 top

    }
}
