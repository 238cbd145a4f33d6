/*
 * Wraps the platform's startActivity and startActivityForResult so callers pass a map of extras
 * instead of building an Intent. Every variant goes through makeIntent, which picks the typed
 * putExtra for each value. finishActivity walks the screens reported by BaseActivity.getActivities
 * and finishes those of one exact class.
 */
package com.gartatec.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gartatec.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts screens with their extras, and finishes live screens of a given class.
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, false, null);
    }

    /**
     * finish closes the calling screen after starting the new one.
     */
    public static void startActivity(Activity activity, Class<?> cls, boolean finish) {
        startActivity(activity, cls, finish, null);
    }

    public static void startActivity(Activity activity, Class<?> cls, HashMap<String, Object> extras) {
        startActivity(activity, cls, false, extras);
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean finish, HashMap<String, Object> extras) {
        // The new screen is started before the caller finishes, so the caller is still live when
        // it launches the intent.
        activity.startActivity(makeIntent(activity, cls, extras));
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The result comes back to activity.onActivityResult with requestCode.
     */
    public static void startActivity(Activity activity, Class<?> cls, HashMap<String, Object> extras, int requestCode) {
        activity.startActivityForResult(makeIntent(activity, cls, extras), requestCode);
    }

    /**
     * The result comes back to fragment.onActivityResult with requestCode.
     */
    public static void startActivity(Fragment fragment, Class<?> cls, HashMap<String, Object> extras, int requestCode) {
        // fragment.getActivity() is the intent's context, so the fragment must be attached when
        // this is called.
        fragment.startActivityForResult(makeIntent(fragment.getActivity(), cls, extras), requestCode);
    }

    /**
     * Finishes every live screen of class cls.
     */
    public static void finishActivity(Class<?> cls) {
        for (BaseActivity activity : BaseActivity.getActivities()) {
            // The class must match exactly, so a subclass of cls is left open. Screens that are
            // already finishing are skipped.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Each extra goes in with the type its reader takes it back as: Integer as int (getIntExtra),
     * String (getStringExtra), a List of Integer as ArrayList (getIntegerArrayListExtra), anything
     * else Serializable (getSerializableExtra; the beans and enums). Null values are left out.
     */
    @SuppressWarnings("unchecked")
    private static Intent makeIntent(Activity activity, Class<?> cls, HashMap<String, Object> extras) {
        Intent intent = new Intent(activity, cls);
        if (extras == null) {
            return intent;
        }
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Integer and String are tested before Serializable because both are Serializable too.
            // Otherwise they would be put as a plain Serializable, which getIntExtra or
            // getStringExtra cannot read. A Long, for example, is not an Integer and lands as
            // Serializable.
            if (value instanceof Integer) {
                intent.putExtra(key, ((Integer) value).intValue());
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof List) {
                // Any List is copied into an ArrayList, the type putIntegerArrayListExtra takes,
                // so an Arrays.asList view works too. This branch comes before Serializable, which
                // an ArrayList also is.
                intent.putIntegerArrayListExtra(key, new ArrayList<Integer>((List<Integer>) value));
            } else if (value instanceof Serializable) {
                // A value that matches none of the branches is dropped without notice.
                intent.putExtra(key, (Serializable) value);
            }
        }
        return intent;
    }
}
