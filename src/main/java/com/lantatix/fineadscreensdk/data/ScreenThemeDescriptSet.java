/*
 * Turns theme descriptors into ScreenTheme objects with a background drawable, and builds empty
 * image descriptors, on top of ThemeDescriptSet. One shared instance is created lazily from the
 * application context.
 */
package com.lantatix.fineadscreensdk.data;

import android.content.Context;
import android.net.Uri;

import com.lantatix.fineadscreensdk.config.theme.ScreenTheme;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeDrawable;
import com.jalvano.feature.data.ThemeDescriptSet;

import themedata.ScreenThemePhotoData;
import themedata.ThemeDescript2;

public class ScreenThemeDescriptSet extends ThemeDescriptSet {

    public static ScreenThemeDescriptSet instance = null;

    /**
     * Constructor
     */
    public ScreenThemeDescriptSet(Context context) {
        super(context);
    }


    /**
     * The first call fixes the instance, and later calls ignore their context; the application
     * context keeps an Activity from being held by the static field.
     */
    public static ScreenThemeDescriptSet getInstace(Context context){
        if(instance == null){
            instance = new ScreenThemeDescriptSet(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public ScreenTheme decodeThemeDescript(ThemeDescript2 descript){
        if(descript != null){
            try{
                ScreenTheme ret;

                // Only types 1001 to 1003 are built; any other type, or an exception from
                // createScreenTheme, is printed and yields null, as does a null descriptor.
                switch (descript.type){
                    case 1001 :
                    case 1002 :
                    case 1003 :
                        ret = createScreenTheme(mContext, descript);
                        break;
                    default:
                        throw new Exception("Unsupported ScreenTheme type");
                }

                return ret;
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }


    @Override
    public ThemeDescript2 getEmptyImageThemeDescript(int type, int index, Uri uri, ScreenThemePhotoData data){
        ThemeDescript2 descript = new ThemeDescript2();
        descript.type = type;
        // The index is stored as text, e.g. 3 becomes "3"; a null uri is stored as an empty
        // string.
        descript.index = String.valueOf(index);
        descript.screenThemePhotoData = data;

        if(uri != null){
            descript.imageUri = uri.toString();
        }else{
            descript.imageUri = "";
        }

        return descript;
    }


    /**
     * 스크린테마를 생성하여 주는 함수
     */
    public final ScreenTheme createScreenTheme(Context context, ThemeDescript2 descript) throws Exception{
        ScreenTheme theme = new ScreenTheme(descript);

        // A drawable failure is printed and swallowed, so the theme is still returned without its
        // background set here; only the ScreenTheme constructor's exceptions reach the caller.
        try{
            theme.backgroundDrawable = new ScreenThemeDrawable(context, descript);
        }catch(Exception e){
            e.printStackTrace();
        }

        return theme;
    }
}
