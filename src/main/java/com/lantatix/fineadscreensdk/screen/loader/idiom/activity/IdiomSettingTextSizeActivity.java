/*
 * Lets the user pick how idiom characters are drawn and shows the effect at once. The radio group
 * is set from the stored mode, and each change writes the new mode to IdiomSettings and redraws
 * the preview. The preview draws the idiom at display position 0 through IdiomHeaderHelper into
 * two lists.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.util.RManager;

import idiom3.IdiomDatabase;
import idiom3.IdiomHeaderHelper;
import idiom3.IdiomSettings;

/**
 * The choice of how an idiom's characters show: reading large over small characters, or small
 * reading over large characters, with a preview of the first idiom.
 */
public class IdiomSettingTextSizeActivity extends AppCompatActivity {
    public RecyclerView preview, previewSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_idiom_activity_text_size"));
        preview = findViewById(RManager.getID(this, "rv_idiom_text_size_preview"));
        previewSecond = findViewById(RManager.getID(this, "rv_idiom_text_size_preview_second"));
        RadioGroup modes = findViewById(RManager.getID(this, "rg_idiom_text_size"));
        // Stored mode 0 checks the sound button and any other value checks the character button.
        // The check is made before the listener is set, so showing the stored mode does not write
        // it back.
        modes.check(IdiomSettings.getInstance(this).getIdiomCharacterMode() == 0
                ? RManager.getID(this, "rb_idiom_text_size_sound") : RManager.getID(this, "rb_idiom_text_size_character"));
        modes.setOnCheckedChangeListener((group, checkedId) -> {
            // The sound button saves 0 and every other button saves 1. The setting is written
            // before the preview redraws, so the preview reads the new mode.
            IdiomSettings.getInstance(this).setIdiomCharacterMode(checkedId == RManager.getID(this, "rb_idiom_text_size_sound") ? 0 : 1);
            showPreview();
        });
        showPreview();
    }

    public final void showPreview() {
        IdiomDatabase db = IdiomDatabase.getInstance(this);
        // The preview always shows the first idiom of the display list. No explain view is passed,
        // so only the two character lists are drawn.
        IdiomHeaderHelper.setHeader(this, db.getData(db.getIdFromPosition(0)), preview, previewSecond, null, 2);
    }
}
