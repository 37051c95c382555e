/*
 * Static helpers that turn a BravolorModel into display text: a report-user label, a cleaned
 * title, an explanation that is never null, and a two-line idiom string. The string helpers catch
 * exceptions and fall back to an empty string.
 */
package bravolor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.util.RManager;

/**
 * Static view helpers for bravolor entries; the model arguments are assumed non-null except in
 * getStudyExampleTitle.
 */
public class BravolorHelper {

    /**
     * Shows the reporting user's name, wrapped in brackets when hasBracket is set.
     * The view stays hidden when there is no name.
     */
    public static void setReportUser(Context context, TextView tvReportUser, BravolorModel model, boolean hasBracket){
        if(context == null)
            return;
        // Hidden first so that a reused view does not keep showing an earlier entry's name when
        // this entry has none.
        tvReportUser.setVisibility(View.GONE);

        String userName = model.getReportUserName();
        if(!TextUtils.isEmpty(userName)){
            String string = context.getString(RManager.getStringID(context, "fassdk_bravolor_report_user_detail"),userName);
            if(hasBracket) string = "[" + string + "]";
            tvReportUser.setText(string);
            tvReportUser.setVisibility(View.VISIBLE);
        }
    }

    public static String getStudyExampleTitle(BravolorModel bravolorModel) {
        String title="";
        if(bravolorModel != null) {
            try {
                // Every question mark is removed. A null title throws inside the try and yields an
                // empty string.
                title = bravolorModel.getTitle().replace("?", "");

                // Only category 19 also has the fixed Korean phrase stripped from the title.
                if(bravolorModel.getCategoryId() == 19)
                    title = title.replace("의 수도", "");
            } catch (Exception e) {
                e.printStackTrace();
                title = "";
            }
        }
        return title;
    }

    public static CharSequence getExplain(BravolorModel bravolorModel) {
        if(!TextUtils.isEmpty(bravolorModel.getExplain())){
            return bravolorModel.getExplain();
        }
        return "";
    }

    public static String getIdiom(BravolorModel bravolorModel) {
        try {
            // Splitting on either parenthesis makes element 1 the text inside the first pair, e.g.
            // "ab(CD)ef" gives ["ab","CD","ef"] and so "CD". A subtitle without parentheses throws
            // here and an empty string is returned.
            String hanja = bravolorModel.getSubTitle().split("[()]")[1];
            String sound_means = bravolorModel.getSound_means();
            return hanja + "\n" + sound_means;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
