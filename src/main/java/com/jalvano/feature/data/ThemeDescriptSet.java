/*
 * Turns theme text values into Android resources and numbers. Values prefixed "@drawable/",
 * "@color/", "@string/", "//res/" or "@dimen/" are resolved by name in the app's own package;
 * other values are parsed directly, as a color string or as a number with an optional dp, dip or
 * px suffix. Each parser catches any exception, prints it and returns a fallback (null, 0 or the
 * input), so callers never see an error. A lazily created shared instance holds the application
 * context.
 */
package com.jalvano.feature.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Locale;

import com.lantatix.common.util.ResourceLoader;

import themedata.ScreenThemePhotoData;
import themedata.ThemeDescript2;

public class ThemeDescriptSet {

	public Context mContext;
	
	public ThemeDescriptSet(Context context) {
		mContext = context;
	}

	/**
	 * Looks up a resource ID by name and type in the app's own package. getIdentifier returns 0
	 * when nothing matches, so the callers' Resources lookups then throw, and their catch blocks
	 * turn that into a fallback value.
	 */
	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	private static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}
	
	private static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}
	
	private static int getColorId(Context context, String name) {
		return getResId(context, name, "color");
	}
	
	private static int getDimensionId(Context context, String name) {
		return getResId(context, name, "dimen");
	}
	
	private static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}
	
	private static int getIdId(Context context, String name) {
		return getResId(context, name, "id");
	}
	
	private static int getStyleableId(Context context, String name) {
		return getResId(context, name, "styleable");
	}

	private static int getXmlId(Context context, String name) {
		return getResId(context, name, "xml");
	}

	private static int getRawId(Context context, String name) {
		return getResId(context, name, "raw");
	}

	/** The theme a description makes; the lock screen's set (ScreenThemeDescriptSet) decodes its own. */
	public Object decodeThemeDescript(ThemeDescript2 descript) {
		return null;
	}

	/** A description for a picture not yet made a theme; the lock screen's set fills it in. */
	public ThemeDescript2 getEmptyImageThemeDescript(int type, int index, Uri uri, ScreenThemePhotoData data) {
		return null;
	}

	private static int getArrayId(Context context, String name) {
		return getResId(context, name, "array");
	}
	
	private static ThemeDescriptSet singleTone;
	/**
	 * The first call creates the one shared instance from the application context; later calls
	 * return it and ignore their argument.
	 */
	public static ThemeDescriptSet getInstace(Context context) {
		if(singleTone==null) {
			singleTone = new ThemeDescriptSet(context.getApplicationContext());
		}
		return singleTone;
	}

	public static Drawable parseDrawable(Context context, String value)
	{
		try {
			Resources res = context.getResources();
			value = value.trim();
			if(value.startsWith("@drawable/")) {
				int iid = getDrawableId(context, value.substring("@drawable/".length()));
				return res.getDrawable(iid);
			} else if(value.startsWith("@color/")) {
			    int c = parseColor(context, value);
			    return new ColorDrawable(c);
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Example: "#FF0000" gives 0xFFFF0000. Failure returns 0, which is the same int as fully
	 * transparent black, so callers can't tell the two apart.
	 */
	public static int parseColor(Context context, String value)
	{
		try {
			Resources res = context.getResources();
			value = value.trim();
			if (value.startsWith("@color/")) {
				int iid = getColorId(context, value.substring("@color/".length()));
				return res.getColor(iid);
			} else {
				return Color.parseColor(value);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public static String parseString(Context context, String value)
	{
		try {
			Resources res = context.getResources();
			String trimmed = value.trim();

			if (trimmed.startsWith("@string/"))
			{
				int iid = getStringId(context, trimmed.substring("@string/".length()));
				return res.getString(iid);
			} else if (trimmed.startsWith("//res/")) {
				int iid = getStringId(context, trimmed.substring("//res/".length()));
				return res.getString(iid);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return value;
	}

	public static float parseDimen(Context context, String value)
	{
		try {
			ResourceLoader res = ResourceLoader.createInstance(context);
			value = value.trim();

			if (value.startsWith("@dimen/")) {
				return res.getDimension(value.substring("@dimen/".length()));
			} else {
				String v = value.toLowerCase(Locale.getDefault());

				// Suffixes are matched after lowercasing, so "12DP" works. The number is scaled by
				// whatever ResourceLoader returns for "dp1": "12dip" with a dp1 of 3.0 gives 36.0.
				// "px" values and bare numbers are taken as pixels, and anything unparseable
				// returns 0.
				if (v.endsWith("dp") || v.endsWith("dip")) {
					if (v.endsWith("dip")) {
						v = v.substring(0, v.length() - 3);
					} else {
						v = v.substring(0, v.length() - 2);
					}
					float dp_val = res.getDimension("dp1");
					float rv = Float.parseFloat(v);
					return rv * dp_val;
				} else if (v.endsWith("px")) {
					v = v.substring(0, v.length() - 2);
					return Float.parseFloat(v);
				} else {
					return Float.parseFloat(v);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}	
}
