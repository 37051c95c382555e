/*
 * Reads one raw resource into a String off the calling thread and delivers the outcome through a
 * callback on a chosen Handler. Each loadAsync call starts its own HandlerThread and reads and
 * decodes the resource there. It then posts either a LoadSuccess with the text or a LoadError with
 * the caught exception to eventHandler, and quits the thread. load is loadAsync with a Handler on
 * the context's main Looper.
 */
package jp.lorlevik.fluctsdk.internal.storage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * リソース参照時の I/Oスレッドへの移譲・メインスレッドへのポストを簡易化するクラス。
 */
public class StringResourceLoader {

    /**
     * Default charset used by the three-argument constructor.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    @NonNull
    public final Context context;
    @RawRes
    public final int rawResId;
    @NonNull
    public final ResultCallback callback;
    @NonNull
    public final Charset charset;

    /**
     * リソースから取り込む文字列は UTF-8 として解釈される。
     *
     * @param context {@link Context}
     * @param rawResId raw ファイルのリソース ID
     * @param callback 読み込み完了時の処理を記述するコールバック
     */
    @AnyThread
    public StringResourceLoader(
            @NonNull Context context,
            @RawRes int rawResId,
            @NonNull ResultCallback callback) {
        this(context, rawResId, callback, UTF_8);
    }

    /**
     * @param context {@link Context}
     * @param rawResId raw ファイルのリソース ID
     * @param callback 読み込み完了時の処理を記述するコールバック
     * @param charset 文字列の解釈
     */
    @AnyThread
    public StringResourceLoader(
            @NonNull Context context,
            @RawRes int rawResId,
            @NonNull ResultCallback callback,
            @NonNull Charset charset) {
        this.context = context;
        this.rawResId = rawResId;
        this.callback = callback;
        this.charset = charset;
    }

    /**
     * メインスレッド操作用の {@link android.os.Looper} を使い非同期にリソースを読み込む。
     */
    @AnyThread
    public void load() {
        // This Handler uses the main Looper, so callbacks from load run on the main thread, which
        // the @MainThread annotations in this class assume.
        loadAsync(new Handler(this.context.getMainLooper()));
    }

    /**
     * 処理結果は eventHandler で指定したスレッドで発行される。
     *
     * @param eventHandler コールバックを呼び出すスレッドを {@link android.os.Looper} を通じ指定する
     */
    @AnyThread
    public void loadAsync(@NonNull final Handler eventHandler) {
        // Each call creates a new thread, so concurrent loads do not queue behind each other, and
        // each thread serves one read.
        final HandlerThread ioThread = new HandlerThread("jp.lorlevik.fluctsdk.internal.io.StringResourceLoader.ioThread");
        ioThread.start();

        new Handler(ioThread.getLooper()).post(new Runnable() {
            @Override
            @WorkerThread
            public void run() {
                try {
                    readResource();
                } finally {
                    // quit runs in finally, so the thread's Looper stops even if readResource
                    // throws an unchecked exception. Such an exception is not turned into a
                    // LoadError.
                    ioThread.quit();
                }
            }

            @WorkerThread
            public final void readResource() {
                String result;

                Resources resources = context.getResources();

                try {
                    InputStream inputStream = resources.openRawResource(rawResId);
                    try {
                        // The buffer is sized by available() and filled with one read call. Only
                        // the readBytes bytes that read reports are decoded with charset.
                        byte[] bytes = new byte[inputStream.available()];
                        int readBytes = inputStream.read(bytes);
                        result = new String(bytes, 0, readBytes, charset);
                    } finally {
                        // The inner finally closes the stream whether reading succeeds or fails.
                        inputStream.close();
                    }
                } catch (IOException | Resources.NotFoundException e) {
                    // Only IOException and Resources.NotFoundException become a LoadError. The
                    // return keeps postResult from also firing, so a caught failure posts only the
                    // error.
                    postError(eventHandler, e);
                    return;
                }

                postResult(eventHandler, result);
            }
        });
    }

    /**
     * callback を eventHandler で指定したスレッドにより呼び出す。
     */
    @AnyThread
    public final void postResult(@NonNull Handler eventHandler, @NonNull final String result) {
        // The callback runs on eventHandler's thread, so the @MainThread annotation holds only
        // when that Handler uses the main Looper.
        eventHandler.post(new Runnable() {
            @Override
            @MainThread
            public void run() {
                callback.onResult(new LoadResult.LoadSuccess(result));
            }
        });
    }

    /**
     * callback を eventHandler で指定したスレッドにより呼び出す。
     */
    @AnyThread
    public final void postError(@NonNull Handler eventHandler, @NonNull final Throwable throwable) {
        eventHandler.post(new Runnable() {
            @Override
            @MainThread
            public void run() {
                callback.onResult(new LoadResult.LoadError(throwable));
            }
        });
    }

    public interface ResultCallback {
        /**
         * 実行スレッドは{@link StringResourceLoader#load()} または
         * {@link StringResourceLoader#loadAsync(Handler)} がもつ {@code eventHandler} に依存。
         * デフォルトでは mainThread。
         *
         * @param result 処理結果
         */
        @MainThread
        void onResult(@NonNull LoadResult result);
    }

    /**
     * A load outcome is one of two subclasses: LoadSuccess with the decoded text or LoadError with
     * the caught Throwable. The base class has no members of its own.
     */
    public abstract static class LoadResult {

        public static class LoadSuccess extends LoadResult {
            @NonNull
            public final String value;

            public LoadSuccess(@NonNull String content) {
                this.value = content;
            }
        }

        public static class LoadError extends LoadResult {
            @NonNull
            public final Throwable throwable;

            public LoadError(@NonNull Throwable throwable) {
                this.throwable = throwable;
            }
        }
    }
}
