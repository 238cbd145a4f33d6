/*
 * Resolves a picked picture's Uri to a file path: it reads the path straight from a file Uri, or
 * looks it up in the media store for a content Uri.
 */
package com.gartatec.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Paths of picked pictures.
 */
public class CropUtils {

    /**
     * The file path behind uri: the path of a file uri, or the DATA column of a content uri from
     * the media store; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // Only the DATA column is asked for. An empty cursor fails moveToFirst and a
                // missing column gives index -1, and both end in null.
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } finally {
                // Closing in finally also runs when the path is returned from inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Any other scheme, for example http, ends here with null.
        return null;
    }
}
