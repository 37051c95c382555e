/*
 * Builds simple AlertDialogs from strings loaded by name through ResourceLoader. In the rating and
 * update dialogs, the positive button calls openStorePage, which tries the store app first and
 * falls back to the store's web page. getEvaluationDialog and showOpinionDialog return their
 * dialog without showing it. showEventInfoDialog and showUpdateVersionDialog show theirs at once
 * unless the activity is finishing.
 */
package com.ralvarel.english.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.lantatix.common.util.ResourceLoader;
import com.ralvarel.english.client.data.EventData;

/**
 * The app's small dialogs: rate the app, send an opinion, a score event's details, and a newer
 * version to update to. Rating and updating open the app's store page; an opinion goes out by
 * e-mail.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    private static String text(Context context, String name) {
        return ResourceLoader.createInstance(context).getString(name);
    }

    private static void openStorePage(Context context) {
        // The market scheme opens this app's page in the installed store app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets this start from a context that is not an Activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Returned without being shown; a null negative listener only dismisses the dialog.
     */
    public static Dialog getEvaluationDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(text(context, "dlg_evaluation_message"))
                .setPositiveButton(text(context, "dlg_evaluation_ok"), (dialog, which) -> openStorePage(context))
                .setNegativeButton(text(context, "dlg_later"), null)
                .create();
    }

    /** Asks for an opinion and hands it to an e-mail app. */
    public static Dialog showOpinionDialog(Context context) {
        EditText opinion = new EditText(context);
        // At least three lines tall, so the field has room for a message.
        opinion.setMinLines(3);
        return new AlertDialog.Builder(context)
                .setTitle(text(context, "dlg_opinion_title"))
                .setView(opinion)
                .setPositiveButton(text(context, "dlg_send"), (dialog, which) -> {
                    // A bare mailto: leaves the recipient empty; the subject is the app's name and
                    // the body is the typed text.
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                            .putExtra(Intent.EXTRA_SUBJECT, String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())))
                            .putExtra(Intent.EXTRA_TEXT, opinion.getText().toString())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The chooser lets the user pick an e-mail app. It needs its own NEW_TASK
                    // flag, since the flag on the inner intent does not carry over to it.
                    context.startActivity(Intent.createChooser(mail, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                })
                .setNegativeButton(text(context, "dlg_later"), null)
                .create();
    }

    public static Dialog showEventInfoDialog(Activity activity, EventData event) {
        // A null event still builds an empty dialog, which is returned without being shown.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(event == null ? null : event.title)
                .setMessage(event == null ? null : event.detail)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Showing on a finishing activity would fail on its window, so the dialog is not shown
        // then but is still returned.
        if (event != null && !activity.isFinishing()) dialog.show();
        return dialog;
    }

    /** A newer version is out: "update" opens the store page. */
    public static Dialog showUpdateVersionDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(text(activity, "dlg_update_message"))
                .setPositiveButton(text(activity, "dlg_update_ok"), (d, which) -> openStorePage(activity))
                .setNegativeButton(text(activity, "dlg_later"), null)
                .create();
        // The dialog is not shown for a finishing activity, but the caller still gets it.
        if (!activity.isFinishing()) dialog.show();
        return dialog;
    }
}
