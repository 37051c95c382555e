/*
 * Describes a selectable font, where id -1 stands for the system font, and derives its file name
 * and a readable file size.
 */
package com.lantatix.fineadscreensdk.data;

import android.content.Context;
import android.text.format.Formatter;

public class FineFont extends GSONData {
    public static final int SYSTEM_FONT_FILE_ID = -1;

    public int id = SYSTEM_FONT_FILE_ID;

    public String name;

    public String imageUrl;

    public boolean isNew;

    public boolean isHot = false;

    private long fileSizeByte = 0l;

    public boolean isLoading = false;


    public String getFontFileName(){
        String retStr = null;

        // The system font has no file, so null is returned; id 7 gives "KBD_FONT_7.ttf".
        if(id != SYSTEM_FONT_FILE_ID){
            retStr = "KBD_FONT_" + id + ".ttf";
        }

        return retStr;
    }

    /**
     * 파일사이즈를 스트링으로 반환하여 준다.
     */
    public String getFontSizeString(Context context) {
        // The byte count is formatted with the platform's locale-aware size units.
        return Formatter.formatFileSize(context, fileSizeByte);
    }
}
