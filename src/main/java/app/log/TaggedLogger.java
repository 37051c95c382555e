/*
 * Wraps android.util.Log so that every call goes out under the instance's tag, but only when the
 * matching level switch on JsonHelper is on. The message is built with JsonHelper.format only
 * after that check, so nothing is formatted for a silenced level.
 */
package app.log;

import android.util.Log;

public class TaggedLogger {
    /**
     * Public and mutable, and every call reads it fresh, so reassigning it changes the tag of all
     * later messages from this instance.
     */
    public String tag;

    public TaggedLogger(String tag)
    {
        this.tag = tag;
        JsonHelper.useTag(null);
    }

    public void d(String s, Object... args)
    {
        if (JsonHelper.isDebugEnabled()) {
            Log.d(tag, JsonHelper.format(s,args));
        }
    }

    public void e(String s, Object... args)
    {
        if (JsonHelper.isErrorEnabled()) {
            Log.e(tag, JsonHelper.format(s,args));
        }
    }

    public void i(String s, Object... args)
    {
        if (JsonHelper.isInfoEnabled()) {
            Log.i(tag, JsonHelper.format(s,args));
        }
    }

    public void v(String s, Object... args)
    {
        if (JsonHelper.isVerboseEnabled()) {
            Log.v(tag, JsonHelper.format(s,args));
        }
    }

    public void w(String s, Object... args)
    {
        if (JsonHelper.isWarnEnabled()) {
            Log.w(tag, JsonHelper.format(s,args));
        }
    }

    /**
     * Gated by the error switch rather than a switch of its own, so turning errors off also
     * silences wtf.
     */
    public void wtf(String s, Object... args)
    {
        if (JsonHelper.isErrorEnabled()) {
            Log.wtf(tag, JsonHelper.format(s,args));
        }
    }

    /**
     * These Throwable overloads pass t as Log's third argument, so its stack trace is logged after
     * the formatted message.
     */
    public void e(Throwable t, String s, Object... args)
    {
        if (JsonHelper.isErrorEnabled()) {
            Log.e(tag, JsonHelper.format(s,args), t);
        }
    }
    public void w(Throwable t, String s, Object... args)
    {
        if (JsonHelper.isWarnEnabled()) {
            Log.w(tag, JsonHelper.format(s,args), t);
        }
    }
    public void wtf(Throwable t, String s, Object... args)
    {
        if (JsonHelper.isErrorEnabled()) {
            Log.wtf(tag, JsonHelper.format(s,args), t);
        }
    }
}
