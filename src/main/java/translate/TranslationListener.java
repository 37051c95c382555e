/*
 * A single callback that gives the result code, the language code and the translated data
 * together.
 */
package translate;

import com.ralvarel.english.translate.data.TransData;

/**
 * Told the outcome of TranslationManager.doTranslation: code 0 is success.
 */
public interface TranslationListener {

    void OnTranslationResult(int nresultCode, String langCode, TransData transData);
}
