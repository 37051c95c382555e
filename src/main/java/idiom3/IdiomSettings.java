/*
 * Stores idiom screen options through PreferenceBase, to which it passes "idiom_setting". It is a
 * lazily built singleton whose constructor reads the static appContext set by getInstance. Setters
 * write with apply, which commits asynchronously.
 */
package idiom3;

import android.content.Context;
import android.content.SharedPreferences;

import base.PreferenceBase;

public class IdiomSettings extends PreferenceBase {

    /**
     * Only the context from the first getInstance call reaches the constructor; later calls
     * overwrite the field but reuse the existing instance.
     */
    public static Context appContext;
    public static class Holder {
        public static final IdiomSettings INSTANCE = new IdiomSettings();
    }

    public static IdiomSettings getInstance(Context context) {
        appContext = context;
        return IdiomSettings.Holder.INSTANCE;
    }

    public IdiomSettings(){
        super(appContext, "idiom_setting");
    }

    public void setIsShowExampleSound(boolean isShow) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("IS_SHOW_EXAMPLE_SOUND", isShow);
        editor.apply();
    }

    public boolean isShowExampleSound() {
        // Until written, example sound is shown (true) and the first-run flag is true, while
        // character mode defaults to 0.
        return getSharedPreferences().getBoolean("IS_SHOW_EXAMPLE_SOUND", true);
    }

    public void setIdiomCharacterMode(int mode) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt("IDIOM_CHARACTER_MODE", mode);
        editor.apply();
    }

    public int getIdiomCharacterMode() {
        return getSharedPreferences().getInt("IDIOM_CHARACTER_MODE", 0);
    }

    public void setFirstRunCharacterMode(boolean enabled) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("IDIOM_FIRST_RUN_CHARACTER_MODE", enabled);
        editor.apply();
    }

    public boolean isFirstRunCharacterMode() {
        return getSharedPreferences().getBoolean("IDIOM_FIRST_RUN_CHARACTER_MODE", true);
    }
}
