/*
 * Shows a listening label and starts one SpeechRecognizer session with the free-form model and the
 * language the caller passed. It finishes on the first outcome. onResults returns the candidate
 * list as RecognizerIntent.EXTRA_RESULTS with RESULT_OK. onError, or an empty list, returns
 * RESULT_CANCELED. The progress callbacks do nothing.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.lantatix.util.RManager;

import java.util.ArrayList;

/**
 * Listens once through the device's speech recognizer in the language of EXTRA_LANGUAGE and hands
 * back what it heard as RecognizerIntent.EXTRA_RESULTS; nothing heard cancels.
 */
public class VoiceActivity extends Activity implements RecognitionListener {

    public SpeechRecognizer recognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView listening = new TextView(this);
        listening.setText(RManager.getText(this, "fassdk_str_listening"));
        setContentView(listening);
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(this);
        // The caller's EXTRA_LANGUAGE is passed through as given; it is null if the caller sent
        // none.
        Intent request = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, getIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        recognizer.startListening(request);
    }

    @Override
    protected void onDestroy() {
        // The recognizer is released whenever the screen goes, whether or not a result came.
        recognizer.destroy();
        super.onDestroy();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A missing or empty list counts as nothing heard, so callers get RESULT_OK only with at
        // least one candidate.
        if (heard == null || heard.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            // The candidates go back in the recognizer's order, under the standard
            // RecognizerIntent result key.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        }
        finish();
    }

    @Override
    public void onError(int error) {
        // Any recognizer error, such as no speech before the timeout, ends the screen with
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The progress callbacks need no action; the label stays as set in onCreate.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
