/*
 * Builds and launches intents for speech recognition and handwriting input, and offers a dialog
 * that sends the user to the Google search app's settings or its store page. Public startRecognize
 * first checks that some activity handles ACTION_RECOGNIZE_SPEECH and shows that dialog if none
 * does. Otherwise it asks for audio permission through PermissionChecker and, once granted, starts
 * VoiceActivity for a result. The public constants are request codes and intent extra keys that
 * callers use to match results.
 */
package com.ralvarel.english.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

import com.lantatix.fineadscreensdk.activity.HandWriting;
import com.lantatix.fineadscreensdk.activity.VoiceActivity;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;

import java.util.List;

public class IntentManager {

    public static final int LANG_TYPE_ORG = 0;
    public static final int LANG_TYPE_TRANS = 1;

    public static final int FLAG_RECOGNIZER_FOR_TRANS = 0;
    public static final int FLAG_RECOGNIZER_FOR_ORG = 1;
    public static final int FLAG_RECOGNIZER_FOR_INTERPRETER = 2;

    public static final int FLAG_HANDWRITING = 3;
    public static final int FLAG_HANDWRITING_TRANS = 4;
    public static final int FLAG_CAMERA = 5;

    public static final int INTENT_REQUEST_OCR = 6;
    public static final int INTENT_REQUEST_IMAGE = 7;

    /* Hand Writing Keyword */
    public static final String HANDWRITING_EXTRA_RESULTS = "com.tnear.ttalk.handwritingresults";

    public static final String KEY_DATA_STR = "KEY_DATA_STR";
    public static final String INTENT_KEY_LANG = "INTENT_KEY_LANG";
    public static final String INTENT_KEY_SRC_LANG = "INTENT_KEY_SRC_LANG";
    public static final String INTENT_KEY_DST_LANG = "INTENT_KEY_DST_LANG";
    public static final String INTENT_KEY_LANG_TYPE = "INTENT_KEY_LANG_TYPE";
    public static final String INTENT_KEY_CAMERA_DEGREE = "INTENT_KEY_CAMERA_DEGREE";
    public static final String INTENT_KEY_IMAGE = "INTENT_KEY_IMAGE";
    public static final String INTENT_KEY_OCR_FILE = "INTENT_KEY_OCR_FILE";
    public static final String INTENT_KEY_OCR_DATA = "INTENT_KEY_OCR_DATA";

    private static final String GOOGLE_PACKAGE_NAME = "com.google.android.googlequicksearchbox";
    private static final String SCHEME = "package";

    private static final int TYPE_GOOGLE = 0;
    private static final int TYPE_AUDIO = 1;

    /**
     * Returns true when at least one activity resolves the speech intent; an exception from the
     * package query is treated as no handler.
     */
    private static boolean doCheckVoiceHandle(Context context) {
        PackageManager localPackageManager = context.getPackageManager();
        int activitySize;
        Intent speakIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        try {
            List list = localPackageManager.queryIntentActivities(speakIntent, 0);
            activitySize = list.size();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
        if (activitySize > 0)
            return true;
        else
            return false;
    }

    /**
     * hand Writing intent
     *
     * @param localeCode language code
     * @return Intent
     */
    public static Intent getIntentHandWriting(Context context, String localeCode) {
        // The locale goes under RecognizerIntent.EXTRA_LANGUAGE; the caller is left to start the
        // returned intent.
        Intent intent = new Intent(context, HandWriting.class);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, localeCode);
        return intent;
    }

    /**
     * When getPackageInfo throws because the package is not installed, the market URL is opened
     * instead of the app details screen. Any failure to start either activity is printed and
     * swallowed.
     */
    private static void goToGoogleSetting(Context context) {

        try {
            boolean isExistGoogle = false;
            try {
                isExistGoogle = context.getPackageManager().getPackageInfo(GOOGLE_PACKAGE_NAME, 0) != null ? true : false;
            } catch(Exception e) {
                isExistGoogle = false;
            }
            
            if(isExistGoogle) {
                
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts(SCHEME, GOOGLE_PACKAGE_NAME, null));
                context.startActivity(intent);
                
            } else {
                CommonUtil.goLandingURL(context, Uri.parse("market://details?id=" + GOOGLE_PACKAGE_NAME));   //구글 플레이로 이동
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    public static void showGoogleSettingDialog(final Context context) {

        final ResourceLoader resourceLoader = ResourceLoader.createInstance(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Spaces become non-breaking spaces, so the message text does not wrap at its spaces.
        String noticeText = resourceLoader.getString("fassdk_notice_google_setting").replace(" ", "\u00A0");

        builder.setMessage(noticeText);
        builder.setCancelable(true);
        builder.setIcon(resourceLoader.getApplicationIcon());

        String confirm = resourceLoader.getString("fassdk_go_google_setting");
        // The empty listener only makes the positive button exist. The real click handler is
        // attached in onShow, once the button can be fetched, and because it replaces the dialog's
        // own handling it calls dismiss itself.
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                positive.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        goToGoogleSetting(context);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 음성인식 시작
     *
     * @param langCode 인식할 언어 코드
     * @param reqCode startActivityForResult 요청 코드
     */
    public static void startRecognize(final Context mContext, final String langCode, final int reqCode) {
        try {
            // With no recognizer present the user only sees the settings dialog; no permission
            // request is made.
            if(!doCheckVoiceHandle(mContext)) {     //음성인식 처리 앱 존재 여부 확인
                showGoogleSettingDialog(mContext);
                return;
            }

            PermissionChecker mPermissionChecker = new PermissionChecker(mContext);
            // The permission check answers through the callback, so the launch happens later in
            // onPermissionGranted and always with TYPE_AUDIO; a denial only shows a toast.
            mPermissionChecker.doCheck("GROUP_AUDIO_PERMISSION", new PermissionCallback() {
                @Override
                public void onPermissionDenied(boolean neverAsk) {
                    Toast.makeText(mContext, ResourceLoader.createInstance(mContext).getString("fassdk_permisson_audio_deny"), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPermissionGranted() {
                    startRecognize(mContext, langCode, reqCode, TYPE_AUDIO);
                }
            });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * TYPE_AUDIO targets VoiceActivity, any other type the system recognizer intent. The context
     * must be an Activity for the cast to work, and only ActivityNotFoundException is caught here.
     */
    private static void startRecognize(Context context, String langCode, int reqCode, int type) {
        try {
            Intent i;
            if (type == TYPE_AUDIO) {
                i = new Intent(context, VoiceActivity.class);
            } else {
                i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            }
            i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode);

            ((Activity) context).startActivityForResult(i, reqCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
        }
    }
}
