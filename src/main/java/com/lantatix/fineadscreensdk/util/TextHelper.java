/*
 * Stateless static helpers. searchText leaves the matching to HangulMatcher, and findText builds
 * and sets the marked text itself.
 */
package com.lantatix.fineadscreensdk.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import bravolor.HangulMatcher;

/**
 * Search helpers for the study lists: matching a query (initial consonants match whole
 * syllables) and showing a text with the query marked.
 */
public class TextHelper {

    /** Whether the text holds the query; "ㄱㄴ" matches "가나". */
    public static boolean searchText(String text, String query) {
        // Null on either side is "no match" before the matcher runs.
        if (text == null || query == null) return false;
        return HangulMatcher.matchString(text, query);
    }

    /**
     * Sets the text with every occurrence of find marked in a colour, behind the letters when
     * background is set, else on the letters; true when find occurs in the text.
     */
    public static boolean findText(TextView view, String text, String find, int color, boolean background) {
        // Null text is shown as empty and reports no match.
        if (text == null) text = "";
        SpannableString spannable = new SpannableString(text);
        boolean found = false;
        // An empty find is skipped. indexOf("") matches at every position, and with zero length
        // the loop would never advance.
        if (!TextUtils.isEmpty(find)) {
            // Each search resumes after the previous match, so matches never overlap: "aa" in
            // "aaaa" marks 0–2 and 2–4, not 1–3.
            for (int start = text.indexOf(find); start >= 0; start = text.indexOf(find, start + find.length())) {
                found = true;
                Object mark = background ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color);
                spannable.setSpan(mark, start, start + find.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(spannable);
        return found;
    }
}
