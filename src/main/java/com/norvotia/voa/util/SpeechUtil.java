/*
 * A lazily created singleton that passes text to TTSHelper with the application context.
 * getInstance builds a new instance when it gets a different application context, so say always
 * speaks through the current one and the singleton never holds an Activity.
 */
package com.norvotia.voa.util;

import android.content.Context;

import com.norvotia.voa.helper.TTSHelper;

/**
 * Speaks a word or phrase with the app's text-to-speech (TTSHelper).
 */
public final class SpeechUtil {
    private static SpeechUtil instance;
    private final Context context;

    private SpeechUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SpeechUtil getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpeechUtil(context);
        }
        return instance;
    }

    public void say(String text) {
        TTSHelper.INSTANCE.speak(text, context);
    }
}
