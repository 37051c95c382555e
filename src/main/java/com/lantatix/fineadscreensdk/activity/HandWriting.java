/*
 * Shows an input field above an OK button in a plain vertical layout, and on OK finishes with the
 * entered text as the activity's result.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lantatix.util.RManager;
import com.ralvarel.english.util.IntentManager;

import java.util.ArrayList;

/**
 * Handwritten input for the language of RecognizerIntent.EXTRA_LANGUAGE. No handwriting
 * recognizer is available here, so the text the user enters with the keyboard's handwriting or
 * typing stands for it; it is handed back as IntentManager.HANDWRITING_EXTRA_RESULTS.
 */
public class HandWriting extends Activity {

    public EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            // Surrounding whitespace is trimmed first, so input of only spaces counts as empty and
            // ends in RESULT_CANCELED with no data.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                setResult(RESULT_CANCELED);
            } else {
                // The result is a one-element list, the same list shape a recognizer result uses;
                // for example, typing "apple" returns ["apple"] under the results key.
                ArrayList<String> results = new ArrayList<>();
                results.add(text);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(IntentManager.HANDWRITING_EXTRA_RESULTS, results));
            }
            finish();
        });
        layout.addView(input);
        layout.addView(done);
        setContentView(layout);
        setTitle(RManager.getText(this, "fassdk_str_handwriting"));
    }
}
