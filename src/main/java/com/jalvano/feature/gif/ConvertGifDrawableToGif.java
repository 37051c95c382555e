/*
 * Writes the raw GIF bytes behind a KbdGifDrawable to a file on a background thread and reports
 * the outcome to a ConvertListener. doInBackground gets the target Uri from
 * createScreenBgGifSavePathUri and copies the drawable's byte buffer into that file. onPostExecute
 * then passes the success flag, the Uri and the thumbnail path to the listener on the main thread.
 */
package com.jalvano.feature.gif;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalvano.feature.gif.glide.KbdGifDrawable;
import com.jalvano.feature.gif.listener.ConvertListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class ConvertGifDrawableToGif extends AsyncTask<Void, Integer, Boolean> {

	private final static String TAG = ConvertGifDrawableToGif.class.getCanonicalName();

	private KbdGifDrawable mGifDrawable;
	private ConvertListener mConvertListener;

	private Uri mImageUri;
	private String mThumbFilePath;

	public ConvertGifDrawableToGif(KbdGifDrawable gifBg, ConvertListener convertListener, Integer... intervals) {
		mGifDrawable = gifBg;
		mConvertListener = convertListener;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		// With the listener dropped, any progress or finish callback that arrives after
		// cancellation notifies no one.
		mConvertListener = null;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		boolean nRet = false;
		try {
			mImageUri = createScreenBgGifSavePathUri();
			// An empty path skips writing, and the task reports false.
			if (!TextUtils.isEmpty(mImageUri.getPath())) {
				File file = new File(mImageUri.getPath());
				FileOutputStream fos = new FileOutputStream(file);
				ByteBuffer byteBuffer = mGifDrawable.getBuffer();
				// Copies the whole capacity, ignoring position and limit; clearing a duplicate
				// leaves the drawable's own buffer state unchanged.
				int size = byteBuffer.capacity();
				byte[] gifBytes = new byte[size];
				((ByteBuffer) byteBuffer.duplicate().clear()).get(gifBytes);
				fos.write(gifBytes, 0, size);  //파일에 GIF파일 내용 기록
				fos.close();
				nRet = true;
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return nRet;
	}

	@Override
	public void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		if(mConvertListener != null) {
			mConvertListener.onConvertFinished(aBoolean, mImageUri, mThumbFilePath);
		}
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(mConvertListener != null) {
			mConvertListener.onConvertUpdate(values[0]);
		}
	}


	public Uri createScreenBgGifSavePathUri(){
		return null;
	}
}
