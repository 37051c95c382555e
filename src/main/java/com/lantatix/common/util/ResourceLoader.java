/*
 * Looks up Android resources by name rather than by generated id, and loads them. Each IdLoader
 * resolves a name of one resource type to an id with Resources.getIdentifier in the application's
 * package, and the getters and inflateLayout overloads turn that id into a color, string,
 * dimension, array, drawable or view. createInstance makes one shared instance from the
 * application context, and getInstance returns it. Most getters return 0 or null for an empty key,
 * an unknown name or any lookup failure instead of throwing. The overloads that take a Context use
 * that context and its theme instead of the stored one.
 */
package com.lantatix.common.util;

import com.lantatix.core.util.Logger;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 
 * <p>
 * 각 Theme 별로 resource(layout)를 사용하기 위한 Class
 * 
 *
 */
public class ResourceLoader {
	
	
	/**
	 * Set once by the constructor; under createInstance this is the application context.
	 */
	public Context context;
	/**
	 * The stored context's resources, shared by every IdLoader and getter.
	 */
	public Resources resources;
	
	
	/**
	 * external application에서는 applicaiton context를 주입 받는다.
	 */
	public static ResourceLoader instance;
    /**
     * Guards creation of instance in createInstance only; getInstance reads instance without it.
     */
    public static Object lock= new Object();
    
    /**
     * IdLoader
     *
     */
    public static class IdLoader {
    	public final String type;
    	public final String packageName;
    	public Resources resources;
    	
    	public IdLoader(String type, String packageName, Resources resources) {
    		this.type = type;
    		this.packageName = packageName;
    		this.resources = resources;
    	}
    	
    	/**
    	 * Returns 0 for an empty key, and getIdentifier also returns 0 for an unknown name. The
    	 * key is trimmed first, so " title " finds the resource named title.
    	 */
    	public int get(String uniqKey) {
    		if(TextUtils.isEmpty(uniqKey)) {
    			return 0;
    		}
    		else {
    			return resources.getIdentifier(uniqKey.trim(), type, packageName);
    		}
    	}
    }
    
    /**
     * utility class
     */
    public IdLoader id;
    public IdLoader drawable;
    public IdLoader string;
    public IdLoader layout;
    public IdLoader color;
    public IdLoader dimen;
    public IdLoader array;
    public IdLoader raw;
    public IdLoader style;
    public IdLoader xml;
    public IdLoader anim;
    public IdLoader menu;
    public IdLoader animator;
    
    /**
     * construct
     * @param context
     */
    public ResourceLoader(Context context) {
    	this.context = context;
        this.resources= context.getResources(); 
        // Every loader below resolves names in this package against the same Resources.
        String maker = context.getPackageName();
        
    	id = new IdLoader("id", maker, resources);
    	drawable = new IdLoader("drawable", maker, resources);
    	string = new IdLoader("string", maker, resources);
    	layout = new IdLoader("layout", maker, resources);
    	color = new IdLoader("color", maker, resources);
    	dimen = new IdLoader("dimen", maker, resources);
    	array = new IdLoader("array", maker, resources);
    	raw = new IdLoader("raw", maker, resources);
    	style = new IdLoader("style", maker, resources);
    	xml = new IdLoader("xml", maker, resources);
    	anim = new IdLoader("anim", maker, resources);
    	menu = new IdLoader("menu", maker, resources);
    	animator = new IdLoader("animator", maker, resources);
    }
    
    /**
     * get instance
     * @param context
     * @return
     */
    public static ResourceLoader createInstance(Context context) {
    	// Only the first call builds the loader; later calls return it and ignore their context.
    	// The application context is kept so that the shared instance does not hold on to an
    	// Activity.
    	synchronized (lock) {
            if (instance == null) {
            	instance = new ResourceLoader(context.getApplicationContext());
            }
            return instance;
        }
	}
    
    /**
     * Context를 반환 한다.
     * @return
     */
    public Context getContext() {
    	return context;
    }

	@Nullable
	public <T extends View> T findViewById(View view, String uniqKey) {
		// The id comes from the "id" type, so uniqKey is the name given in android:id; the result
		// type is inferred from the assignment.
		return view.findViewById(id.get(uniqKey));
	}

	@Nullable
	public <T extends View> T findViewById(Activity activity, String uniqKey) {
		// Unchecked cast: if the inferred type doesn't match the real view, a ClassCastException
		// shows up at the caller's assignment.
		return (T) activity.findViewById(id.get(uniqKey));
	}
    
	/**
	 * parent가 지정되지 않은 view를 inflate 한다.
	 * @param layoutUniqKey
	 * @return
	 */
	@Nullable
	public View inflateLayout(String layoutUniqKey) {
		// The String overloads resolve the layout name and delegate to the int overloads, so they
		// share their defaults and their null result on failure.
		return inflateLayout(layout.get(layoutUniqKey));
	}

	/**
	 * parameter로 입력받은 parent ViewGroup에 attachToRoot=true로 inflate한다.
	 * @param layoutUniqKey
	 * @param parent
	 * @return
	 */
	@Nullable
	public View inflateLayout(String layoutUniqKey, ViewGroup parent) {
		return inflateLayout(layout.get(layoutUniqKey), parent);
	}
	@Nullable
	public View inflateLayout(String layoutUniqKey, ViewGroup parent, boolean attachToRoot) {
		return inflateLayout(layout.get(layoutUniqKey), parent, attachToRoot);
	}
	/**
	 * parent가 지정되지 않은 view를 inflate 한다.
	 * @param layoutId
	 * @return
	 */
	@Nullable
	public View inflateLayout(int layoutId) {
		return inflateLayout(layoutId, null);
	}

	/**
	 * parameter로 입력받은 parent ViewGroup에 attachToRoot=true로 inflate한다.
	 * @param layoutId
	 * @param parent
	 * @return
	 */
	@Nullable
	public View inflateLayout(int layoutId, ViewGroup parent) {
		// attachToRoot follows parent. Example: inflateLayout(id, container) adds the view to
		// container and, as LayoutInflater does when attaching, returns container itself, while a
		// null parent returns the detached view.
		return inflateLayout(layoutId, parent, parent!=null);
	}

	@Nullable
	public View inflateLayout(int layoutId, ViewGroup parent, boolean attachToRoot) {
		View view=null;
		try {
			// Uses the stored context, so views get that context's theme rather than an
			// Activity's; the Context overloads below serve themed inflation.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// An id of 0 from an unknown name throws here, and the method returns null.
			view = inflater.inflate(layoutId, parent, attachToRoot);
		}
		catch(Exception ee) {  ee.printStackTrace(); }
		return view;
	}
	
	/**
	 * 색상 정보를 반환한다.
	 * @param colorUniqKey
	 * @return
	 */
	public int getColor(String colorUniqKey) {
		int value = 0;
		try {
			// An empty key gives 0, the same value as fully transparent black, so callers can't
			// tell a missing color from a transparent one.
			if(TextUtils.isEmpty(colorUniqKey)) {
				return value;
			}else {
				value = resources.getColor(color.get(colorUniqKey));
			}
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		return value;
	}

	/**
	 * 특정 Context의 Theme을 기반으로 색상 정보를 반환한다.
	 *
	 ***/
	public int getColor(Context context, String colorUniqKey) {
		int value = 0;
		try {
			// Resolves the id in the loader's package but reads it from the given context. An
			// empty or unknown key throws here and falls back to getColor(String), which then
			// returns 0.
			value = context.getResources().getColor(color.get(colorUniqKey));
		}
		catch(Exception ex) {
			Logger.printStackTrace(ex);

			value = getColor(colorUniqKey);
		}
		return value;
	}

	/**
	 * 색상 정보를 반환한다.
	 * @param colorUniqKey
	 * @return
	 */
	public int getContextWrapperColor(Context context, String colorUniqKey) {
		int value = 0;
		try {
			// Same lookup and fallback as getColor(Context, String).
			value = context.getResources().getColor(color.get(colorUniqKey));
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
			value = getColor(colorUniqKey);
		}
		return value;
	}

	/**
	 * string 데이터 정보를 반환한다.
	 * @param stringUniqKey
	 * @return
	 */
	public String getString(String stringUniqKey) {
		try {
			if(TextUtils.isEmpty(stringUniqKey)) {
				return null;
			}else {
				return resources.getString(string.get(stringUniqKey));
			}
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * dimension 사이즈를 반환한다.
	 * @param dimensionUniqKey
	 * @return
	 */
	public int getDimension(String dimensionUniqKey) {
		try {
			if(TextUtils.isEmpty(dimensionUniqKey)) {
				return 0;
			}else {
				// getDimensionPixelSize converts to whole pixels; for example, 10dp at density 2.0
				// returns 20.
				return resources.getDimensionPixelSize(dimen.get(dimensionUniqKey));
			}
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * string array를 반환한다.
	 * @param arrayUniqKey
	 * @return
	 */
	public String[] getStringArray(String arrayUniqKey) {
		try {
			if(TextUtils.isEmpty(arrayUniqKey)) {
				return null;
			}else {
				return resources.getStringArray(array.get(arrayUniqKey));
			}
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Drawable을 Unique Key를 기반으로 불러온다.
	 * 
	 * @param drawableUniqKey
	 * @return
	 */
	@Nullable
	public Drawable getDrawable(String drawableUniqKey) {
		Drawable d=null;
		try {
			if(TextUtils.isEmpty(drawableUniqKey)) {
				return null;
			}else {
				// The one-argument Resources.getDrawable resolves without a theme, so theme
				// attributes inside the drawable are not applied.
				d =  resources.getDrawable(drawable.get(drawableUniqKey));
			}
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		return d;
	}

	/**
	 * 어플리케이션 아이콘을 반환한다.
	 * @return
	 */
	public Drawable getApplicationIcon() {
		Drawable icon = null;
		try {
			PackageManager pm = context.getPackageManager();
			icon = pm.getApplicationIcon(context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * 어플리케이션 아이콘 ID를 반환한다.
	 * @return
	 */
	public int getApplicationIconID() {
		try {
			String pkg = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			// 0 when the app declares no icon or the lookup fails.
			return appInfo.icon;
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
			return 0;
		}
	}

	/**
	 * 어플리케이션 이름을 반환한다.
	 * @return
	 */
	public String getApplicationName() {
		String name = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			name = (String) packageManager.getApplicationLabel(appInfo);
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		return name;
	}

	public Context getContextThemeWrapper(Context context) {
		ContextThemeWrapper contextThemeWrapper = null;
		// Wraps the given context with the application's manifest theme, so views inflated through
		// the result use that theme even when the given context has another.
		int themeId = getApplicationThemeID(context);
		contextThemeWrapper = new ContextThemeWrapper(context, themeId);

		return contextThemeWrapper;
	}
	
    public int getApplicationThemeID (Context context) {
        int theme_id = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The android:theme of the application element; 0 when none is set or the lookup
            // fails.
            theme_id = info.applicationInfo.theme;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theme_id;
    }

	/**
	 * The instance made last by createInstance, or null before the first call.
	 */
	public static ResourceLoader getInstance() {
		return instance;
	}

	public LayoutInflater getLayoutInflater(Context context) {
		// The inflater is bound to the given context, so a wrapper from getContextThemeWrapper
		// passes its theme on to inflated views.
		return LayoutInflater.from(context);
	}

	/**
	 * Inflates the named layout with the given (themed) context, so theme attributes resolve
	 * against that context and not the application's.
	 */
	@Nullable
	public View inflateLayout(Context context, String layoutUniqKey) {
		return inflateLayout(context, layoutUniqKey, null, false);
	}

	@Nullable
	public View inflateLayout(Context context, String layoutUniqKey, ViewGroup parent, boolean attachToRoot) {
		View view = null;
		try {
			// An unknown name gives id 0, which makes inflate throw; the catch then returns null.
			view = getLayoutInflater(context).inflate(layout.get(layoutUniqKey), parent, attachToRoot);
		}
		catch(Exception ee) {  ee.printStackTrace(); }
		return view;
	}

	/**
	 * Draws any drawable into a new ARGB bitmap of its intrinsic size (1x1 when it has none).
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned as the same object, so drawing on the result
		// also changes what the drawable shows.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, a ColorDrawable for example, so max(1, -1)
		// gives a 1x1 bitmap filled with its color. The drawable must not be null.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Without bounds the drawable would draw into an empty rectangle and leave the bitmap
		// blank.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The device wallpaper; a 1x1 transparent bitmap when it can't be read (no permission, or no
	 * wallpaper service on this platform).
	 */
	public Drawable getWallpaper() {
		Drawable wallpaper = null;
		try {
			wallpaper = WallpaperManager.getInstance(context).getDrawable();
		} catch (Exception | LinkageError e) {
			Logger.printStackTrace(e);
		}
		if (wallpaper == null) {
			wallpaper = new BitmapDrawable(resources, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}
		return wallpaper;
	}

	/**
	 * android.resource://package/type/name for a resource id.
	 */
	public static Uri resourceToUri(Context context, int resId) {
		Resources res = context.getResources();
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(resId)
				+ "/" + res.getResourceTypeName(resId) + "/" + res.getResourceEntryName(resId));
	}

}
