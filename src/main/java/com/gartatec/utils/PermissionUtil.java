/*
 * Checks the camera permission and asks for it when it is missing. The caller proceeds only on
 * true and otherwise waits for the permission callback.
 */
package com.gartatec.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtil {

    /**
     * True when the camera may be used. Otherwise asks for it with request code 0 (the answer
     * reaches activity.onRequestPermissionsResult) and returns false.
     */
    public static boolean hasCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Every call made while the permission is missing asks again, and the result handler must
        // test for request code 0.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
        return false;
    }
}
