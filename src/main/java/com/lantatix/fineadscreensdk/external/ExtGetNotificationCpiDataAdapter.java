/*
 * Creates the adapter by reflecting on GetNotificationCpiDataAdapter's (Context, listener)
 * constructor, and defines the failure and success callbacks that deliver contents data as a JSON
 * string.
 */
package com.lantatix.fineadscreensdk.external;

import android.content.Context;

import com.lantatix.fineadscreensdk.activity.GetNotificationCpiDataAdapter;
import com.lantatix.util.LogUtil;

import java.lang.reflect.Constructor;

public class ExtGetNotificationCpiDataAdapter {
    public Context mContext;

    /**
     * Keeps only the context; the listener argument is not stored here.
     */
    public ExtGetNotificationCpiDataAdapter(Context context, ExtOnContentsDataListener listener) {
        mContext = context;
    }

    public static ExtGetNotificationCpiDataAdapter getGetNotificationCpiDataAdapter(Context context, ExtOnContentsDataListener listener){
        ExtGetNotificationCpiDataAdapter adapter = null;
        try{
            // Any reflection failure, such as a missing public constructor or an exception inside
            // it, is logged and null is returned.
            Constructor<GetNotificationCpiDataAdapter> constructor = GetNotificationCpiDataAdapter.class.getConstructor(new Class[]{Context.class, ExtOnContentsDataListener.class});
            adapter = constructor.newInstance(context, listener);
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
        return adapter;
    }


    public interface ExtOnContentsDataListener{
        void onFailure();
        void onSuccess(String jsonString);
    }
}
