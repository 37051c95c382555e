package com.ralvarel.english.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * Canvas 및 Bitmap
 * 현재화면 복사 등에 활용
 *
 */
public class MemFrameBuffer {
    /**
     * Fields are public. resize() replaces mBitmap and release() nulls everything, so references
     * kept outside go stale.
     */
    public Bitmap mBitmap;
    public Canvas mCanvas;
    public Paint mPaint;
    public int mWidth;
    public int mHeight;
    public BitmapDrawable mDrawable;

    /**
     * 생성자
     * @param width Canvas 크기 (폭)
     * @param height Canvas 크기 (높이)
     */
    public MemFrameBuffer(int width, int height)
    {
        resize(width, height);
    }

    /**
     * Canvas 초기화
     */
    public void clear()
    {
        // CLEAR mode sets every pixel inside the current clip to transparent.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    /**
     * Canvas 의 특정 영역 삭제
     * @param rect 삭제할 영역
     */
    public void clearRect(Rect rect)
    {
        if (rect == null)
        {
            clear();
            return;
        }

        // save/restore limits the clip to this call, so later drawing is not clipped to rect.
        synchronized (mCanvas)
        {
            mCanvas.save();
            mCanvas.clipRect(rect);
            clear();
            mCanvas.restore();
        }
    }

    /**
     * Canvas 내용 복사
     * @param buffer 복사 대상.
     */
    public void copyTo(MemFrameBuffer buffer)
    {
        buffer.clear();
        // Draws this bitmap at (0, 0) unscaled. A larger source is cut off at the target's edges.
        draw(buffer.getCanvas());
    }

    /**
     * Canvas에 현재 저장된 화면 출력
     * @param canvas 출력 대상 Canvas
     */
    public void draw(Canvas canvas)
    {
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    /**
     * 현재 BitMap 반환
     * @return Bitmap
     */
    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    /**
     * 현재 Canvas 반환
     * @return Canvas
     */
    public Canvas getCanvas()
    {
        return mCanvas;
    }

    /**
     * 현재 Paint 반환
     * @return Paint
     */
    public Paint getPaint()
    {
        return mPaint;
    }

    public int height()
    {
        return mHeight;
    }

    /**
     * 객체 resource 정리
     */
    public void release()
    {
        // After release, clear(), draw() and copyTo() throw on the null fields until resize() is
        // called.
        mCanvas = null;

        if (mBitmap != null)
            mBitmap.recycle();
        mBitmap = null;
        mPaint = null;
        mDrawable = null;
    }

    /**
     * Canvas의 크기 재설정. 기존 Bitmap 삭제
     * @param width 폭
     * @param height 높이
     */
    public void resize(int width, int height)
    {
        if (mBitmap != null)
        {
            mBitmap.recycle();
            mBitmap = null;
        }

        // ARGB_8888 uses 4 bytes per pixel. For example, 100 x 50 takes 20,000 bytes.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (mCanvas == null)
            mCanvas = new Canvas(mBitmap);
        else {
            mCanvas.setBitmap(mBitmap);
            mCanvas.clipRect(0, 0, width, height);
        }
        if (mPaint == null)
        {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
        mWidth = width;
        mHeight = height;
        // Reset because any drawable built earlier would wrap the recycled bitmap.
        mDrawable = null;
    }

    public int width()
    {
        return mWidth;
    }
}
