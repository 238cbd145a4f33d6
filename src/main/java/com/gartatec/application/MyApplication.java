/*
 * Holds a static reference to the running Application and a process-wide API base URL that can be
 * changed at run time.
 */
package com.gartatec.application;

import android.app.Application;
import android.content.Context;

import com.gartatec.api.URLs;

/**
 * The app's Application, named in the manifest. It keeps the application context for code that
 * has none (ApiClient, toasts, preferences) and the back-end URL that ApiClient builds on.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * The URL last chosen on the login screen; the formal server until then.
     */
    private static String apiUrl = URLs.FORMAL_URL;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the process starts, before any activity runs; getContext returns null until
        // then.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The system property "salesapp.api.url", when set, wins over the URL given to setApiUrl.
     */
    public static String getApiUrl() {
        // An empty property counts as unset.
        String url = System.getProperty("salesapp.api.url");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return apiUrl;
    }

    public static void setApiUrl(String url) {
        // Kept only in memory, so a new process starts again from URLs.FORMAL_URL.
        apiUrl = url;
    }
}
