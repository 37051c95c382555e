/*
 * Looks up Android resource IDs by type and name in the caller's own package, and for a few types
 * turns those IDs into strings, views, drawables or colors. Every ID getter goes through r, which
 * asks the context's Resources for the identifier under context.getPackageName(). A name that is
 * not defined yields 0 instead of an exception. The value helpers pass that ID straight on to
 * Resources. getLayout guards against 0, and the name-based getDrawable catches the exception and
 * returns null.
 */
package com.lantatix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lantatix.common.util.ResourceLoader;

/**
 * 리소스 관리용 클래스
 **/
public class RManager
{
    /**
     * layout resource ID 반환
     * @return
     */
    public static int getLayoutID(Context context, String resName)
    {
        // resName is the bare resource name with no extension, e.g. "main" for
        // res/layout/main.xml.
        return r(context, "layout", resName);
    }
    
    /**
     * @param resName
     * @return
     */
    public static int getStringID(Context context, String resName)
    {
        return r(context, "string", resName);
    }
    
    /**
     * @param resName
     * @return
     */
    public static String getText(Context context, String resName)
    {
        // No check on the ID here: an unknown name gives 0, Resources.getString(0) throws
        // NotFoundException, and that exception reaches the caller.
        return context.getResources().getString(getStringID(context, resName));
    }

    /**
     * @param resName
     * @return
     */
    public static View getLayout(Context context, String resName)
    {
        int layID = getLayoutID(context, resName);
        // getIdentifier returns 0 for an unknown name.
        if(layID <= 0)
            return null;
        int layoutId = getLayoutID(context, resName);
        // Inflates with a null parent, so the root view's XML layout params are not applied until
        // the caller attaches it; the inflater comes from ResourceLoader rather than from the
        // context.
        return ResourceLoader.createInstance(context).getLayoutInflater(context).inflate(layoutId, null);
    }
    
    /**
     * @param resName
     * @return
     */
    public static int getID(Context context, String resName)
    {
        return r(context, "id", resName);
    }

    /**
     * @param resName
     * @return
     */
    public static int getDrawableID(Context context, String resName)
    {
        return r(context, "drawable", resName);
    }

    public static Drawable getDrawable(Context context, int drawableID)
    {
        // Takes an already resolved ID, e.g. from getDrawableID, and uses the theme-less
        // Resources.getDrawable.
        return context.getResources().getDrawable(drawableID);
    }

    /**
     * @param resName
     * @return
     */
    public static int getDrawableColor(Context context, String resName)
    {
        int colorId = r(context, "drawable", resName);
        return context.getResources().getColor(colorId);
    }

    /**
     * @param resName
     * @return
     */
    public static int getColorID(Context context, String resName)
    {
        return r(context, "color", resName);
    }
    public static int getDimenID(Context context, String resName)
    {
        return  r(context, "dimen", resName);
    }

    /**
     * @param resName
     * @return
     */
    public static int getArrayID(Context context, String resName)
    {
        return r(context, "array", resName);
    }

    /**
     * Resource ID 반환 (Android Default)
     * @param context
     * @param resType
     * @param resName
     * @return
     */
    public static int r(Context context, String resType, String resName)
    {
        // Lookup is limited to this context's package, so a name defined only in another package
        // returns 0; e.g. r(ctx, "string", "app_name") returns the same int as R.string.app_name.
        return context.getResources().getIdentifier(resName,resType,context.getPackageName());
    }

    /**
     * drawable
     * @param context
     * @param resName
     * @return
     */
    public static Drawable getDrawable(Context context, String resName)
    {
        try
        {
            // An unknown name gives id 0 and getDrawable(0) throws; the catch logs through LogUtil
            // only when logging is enabled, then null is returned.
            int id = r(context, "drawable", resName);
            
            return context.getResources().getDrawable(id);
        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
        return null;
    }
}
