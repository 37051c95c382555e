package com.lantatix.fineadscreensdk.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the SDK's own content screens (the todo screens build on it). */
public class FineCommonActivity extends AppCompatActivity {
}
