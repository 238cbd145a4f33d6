/*
 * Static getters and setters over one private preferences file, reached through the application
 * context, so none of them work before MyApplication.onCreate has stored its instance. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background, so a read
 * right after a write sees the new value. The device id is created lazily on first read and then
 * kept.
 */
package com.gartatec.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.gson.Gson;
import com.gartatec.bean.User;

import java.util.UUID;

/**
 * Login state and device facts kept in SharedPreferences: the ticket sent with every request, a
 * stable device id, the last account name and the logged-in user.
 */
public class AppConfig {

    /**
     * Every key below lives in this one file. Renaming the file or a key leaves the values already
     * saved on a device unread.
     */
    private static final String PREFS_NAME = "app_config";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_USER = "user";

    public static Context getContext() {
        return MyApplication.getContext();
    }

    private static SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: ApiClient puts it in a request header, which rejects null.
     */
    public static String getTicket() {
        return getPrefs().getString(KEY_TICKET, "");
    }

    public static void setTicket(String ticket) {
        // A null ticket is stored as an empty string so getTicket keeps its non-null rule.
        getPrefs().edit().putString(KEY_TICKET, ticket == null ? "" : ticket).apply();
    }

    public static void clearTicket() {
        // Removing the key makes getTicket fall back to its empty default.
        getPrefs().edit().remove(KEY_TICKET).apply();
    }

    /**
     * The ANDROID_ID, or a random id when the device has none. It is saved on first use, so it
     * stays the same for the life of the install.
     */
    public static String getDeviceId() {
        SharedPreferences prefs = getPrefs();
        String id = prefs.getString(KEY_DEVICE_ID, null);
        // A saved empty id counts as missing and is made again.
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
            }
            // Saved even when it came from ANDROID_ID, so later reads no longer consult the system
            // setting.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The versionName of the installed package, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info; it is mapped to the empty string, like
            // a failed lookup.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The account name last logged in with; it survives logout to prefill the login screen.
     */
    public static void saveAccount(String account) {
        getPrefs().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static String getAccount() {
        // Empty until an account has been saved.
        return getPrefs().getString(KEY_ACCOUNT, "");
    }

    /**
     * The user is stored as its Gson form.
     */
    public static void saveUser(User user) {
        // A new Gson with default settings on each call, so null fields are left out of the stored
        // JSON.
        getPrefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public static void clearUser() {
        // Only the user entry goes; the account name under KEY_ACCOUNT stays.
        getPrefs().edit().remove(KEY_USER).apply();
    }
}
