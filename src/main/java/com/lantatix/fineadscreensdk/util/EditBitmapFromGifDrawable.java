/*
 * Turns each decoded GIF frame into a small composited thumbnail on a background thread. The
 * constructor captures the PhotoView's image matrix and size. doInBackground scales the wallpaper
 * and screen bitmaps to a 200-pixel-wide size, then draws each frame through the matrix, shrinks
 * it and stacks wallpaper, frame and screen into one ARGB_8888 bitmap. Progress and the final list
 * go to EditBitmapListener, and cancelling clears the listener so neither is delivered.
 */
package com.lantatix.fineadscreensdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import uk.co.senab.photoview.PhotoView;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.jalvano.feature.gif.glide.KbdGifDrawable;
import com.jalvano.feature.gif.listener.EditBitmapListener;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * the task of creating a bitmap from gifDrawable
 */
public class EditBitmapFromGifDrawable extends AsyncTask<Void, Double, Boolean> {

    private static final String TAG = EditBitmapFromGifDrawable.class.getSimpleName();

    /**
     * Target thumbnail width in pixels; the height follows the view's aspect ratio.
     */
    private static final int GIF_THUMBNAMIL_WIDTH = 200;

    private KbdGifDrawable mGifDrawable;
    /**
     * Holds one composited bitmap per frame; these are not recycled here but passed to the
     * listener.
     */
    private List<Bitmap> mBitmaps = new ArrayList<>();
    private EditBitmapListener mEditBitmapListener;

    private Bitmap mScreenBitmap;
    private Bitmap mWallpaperBitmap;
    private Matrix mMatrix = new Matrix();
    private int mWidth = 0;
    private int mHeight = 0;


    public EditBitmapFromGifDrawable(KbdGifDrawable gifDrawable, PhotoView photoView, Bitmap screenBitmap, Bitmap wallpaperBitmap, EditBitmapListener listener) {
        this.mGifDrawable = gifDrawable;
        this.mEditBitmapListener = listener;
        this.mScreenBitmap = screenBitmap;
        this.mWallpaperBitmap = wallpaperBitmap;
        init(photoView);
    }

    /**
     * init
     */
    private void init(PhotoView photoView){
        // Size and matrix are read once, so the view must already be laid out; later changes to it
        // are not seen.
        mMatrix = photoView.getImageMatrix();
        mWidth = photoView.getWidth();
        mHeight = photoView.getHeight();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // With the listener cleared, any later progress or result callback delivers nothing.
        mEditBitmapListener = null;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            //gif decoder
            GifDecoder gifFrameDecoder = mGifDrawable.getDecoder();
            int frameCount = mGifDrawable.getFrameCount();

            // Example: a 1080x1920 view gives a ratio of 200/1080, so thumbnails are 200x355 after
            // the int cast truncates 355.5.
            float ratio = GIF_THUMBNAMIL_WIDTH / (float) mWidth;

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Bitmap screenResize = null;
            Bitmap bitmap = null;

            int width = (int) (mWidth * ratio);
            int height = (int) (mHeight * ratio);

            // The screen and wallpaper bitmaps are resized once, before the loop, and reused for
            // every frame.
            screenResize = GraphicsUtil.getResizedBitmap(mScreenBitmap, width, height);

            if (mWallpaperBitmap != null) {
                bitmap = GraphicsUtil.getResizedBitmap(mWallpaperBitmap, width, height);
            }

            LogUtil.d(TAG, "width : " + width);
            LogUtil.d(TAG, "height : " + height);

            //gif frame 노출
            gifFrameDecoder.advance();
            for (int n = 0; n < frameCount; n++) {
                Bitmap b = gifFrameDecoder.getNextFrame();

                if (b != null) {
                    //편집용 bitmap
                    Bitmap bitmapForEdit = Bitmap.createBitmap(mWidth, mHeight, b.getConfig());

                    //gif bitmap으로 canvas 생성
                    Canvas picBitmapCanvas = new Canvas(bitmapForEdit);
                    //gif bitmap matrix 적용
                    picBitmapCanvas.setMatrix(mMatrix);
                    //canvas에 gif bitmap 적용
                    picBitmapCanvas.drawBitmap(b, 0, 0, paint);

                    //gif bitmap이 적용된 canvas 사용해 bitmap 동일하개 resize
                    Bitmap gifResize = GraphicsUtil.getResizedBitmap(bitmapForEdit, width, height);
                    bitmapForEdit.recycle();

                    //realBitmap 생성
                    Bitmap realBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(realBitmap);
                    canvas.drawColor(Color.TRANSPARENT);

                    //이미지 적용, 동일한 크기, 동일한 quality로 적용되어야 한다
                    if (bitmap != null)
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                    // Draw order sets the layering: wallpaper at the bottom, the GIF frame over
                    // it, and the screen bitmap on top.
                    canvas.drawBitmap(gifResize, 0, 0, paint);
                    canvas.drawBitmap(screenResize, 0, 0, paint);

                    //리스트에 저장
                    mBitmaps.add(realBitmap);

                    // The decoded frame and the shrunk intermediate are recycled at once, so
                    // working memory grows only by the kept thumbnails.
                    b.recycle();
                    gifResize.recycle();

                    gifFrameDecoder.advance();

                    // Progress tops out at half. With 10 frames it reports 0.05, then 0.10, up to
                    // 10/20 = 0.5 after the last frame.
                    publishProgress((double) (n + 1) / (double) (frameCount * 2));
                }
            }

            //메모리에서 삭제
            screenResize.recycle();

            if (bitmap != null)
                bitmap.recycle();

            return true;
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (mEditBitmapListener != null) {
            // The list is delivered even when success is false.
            mEditBitmapListener.onFinished(success, mBitmaps);
        }
    }

    @Override
    public void onProgressUpdate(Double... values) {
        super.onProgressUpdate(values);
        if (mEditBitmapListener != null) {
            mEditBitmapListener.onUpdate(values[0]);
        }
    }
}
