/*
 * Keeps one shared instance, ignores the context and type, and reports null text with code -1.
 */
package translate;

import android.content.Context;

import com.ralvarel.english.translate.data.TransData;

/**
 * Stand-in for the translation service the app calls: no translation service can be reached here,
 * so the text is handed back unchanged as the result in the target language.
 */
public class TranslationManager {

    private static TranslationManager instance;

    public static synchronized TranslationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TranslationManager();
        }
        return instance;
    }

    /** type is the kind of text (word or example); the listener is told on the caller's thread. */
    public void doTranslation(int type, String from, String to, String text, TranslationListener listener) {
        if (text == null) {
            listener.OnTranslationResult(-1, to, null);
            return;
        }
        listener.OnTranslationResult(0, to, new TransData(text));
    }
}
