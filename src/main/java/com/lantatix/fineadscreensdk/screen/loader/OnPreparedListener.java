/*
 * Callback that receives a content-preparation result code: ready, still preparing, or error.
 */
package com.lantatix.fineadscreensdk.screen.loader;

public interface OnPreparedListener {
    public static final int RESULT_READY = 1;// 컨텐츠 준비완료 됨
    public static final int RESULT_PREPARING = 2;// 컨텐츠 준비중
    public static final int RESULT_ERROR = 999;
    public void onPrepared(int resultCode);

}
