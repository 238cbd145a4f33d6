/*
 * Stores one boolean flag in the private "mark" preferences file, reached through the application
 * context so no activity is needed.
 */
package com.gartatec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartatec.application.MyApplication;

/**
 * Flags kept across launches.
 */
public class SharedPreferenceMark {

    private static final String PREFS_NAME = "mark";
    private static final String KEY_HAS_SHOW_CAMERA = "has_show_camera";

    private static SharedPreferences getPrefs() {
        return MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the camera permission dialog has been shown once already.
     */
    public static boolean getHasShowCamera() {
        // False until setHasShowCamera(true) has been called.
        return getPrefs().getBoolean(KEY_HAS_SHOW_CAMERA, false);
    }

    public static void setHasShowCamera(boolean hasShow) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following read sees it.
        getPrefs().edit().putBoolean(KEY_HAS_SHOW_CAMERA, hasShow).apply();
    }
}
