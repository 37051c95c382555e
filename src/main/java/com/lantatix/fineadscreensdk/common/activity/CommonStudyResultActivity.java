package com.lantatix.fineadscreensdk.common.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show a finished quiz, where wrong answers are marked as such.
 */
public class CommonStudyResultActivity extends AppCompatActivity {
}
