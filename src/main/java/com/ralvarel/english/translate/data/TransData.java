/*
 * Holds one translated string for caching, and can cut a translation down to its first line when
 * only the translation itself is wanted.
 */
package com.ralvarel.english.translate.data;

/**
 * A translation result, cached as JSON by CacheManager.
 */
public class TransData {

    /** The translated text; a transliteration may follow it on its own line. */
    public String trans;

    public TransData(String trans) {
        this.trans = trans;
    }

    /** The translation without the transliteration lines that follow the first. */
    public static String removeTranslitTrans(String trans) {
        if (trans == null) {
            return null;
        }
        // Only the first newline counts: "dog\ndok" gives "dog", and text with no newline is only
        // trimmed, so " dog " gives "dog".
        int lineEnd = trans.indexOf('\n');
        return (lineEnd < 0 ? trans : trans.substring(0, lineEnd)).trim();
    }
}
