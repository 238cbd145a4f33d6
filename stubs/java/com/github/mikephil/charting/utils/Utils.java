/** Stand-in for MPAndroidChart's Utils (not served by any registry here): keeps the display metrics its helpers convert with. */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class Utils {
    private static DisplayMetrics mMetrics;

    /**
     * Remembers the display metrics of the context; call once before the chart helpers are used.
     */
    public static void init(Context context) {
        // A null context throws here; the library logs it instead.
        mMetrics = context.getResources().getDisplayMetrics();
    }
}
