/*
 * Chooses the cache folder and makes small JPEG copies of pictures. getSmallBitmap decodes twice.
 * The first pass reads only the bounds, so calculateInSampleSize can choose a power-of-two
 * reduction. The second pass decodes the pixels at that reduction and writes the result into the
 * folder getCachePath gives.
 */
package com.gartatec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's cache folder and downsampled copies of pictures.
 */
public class FileUtil {

    /**
     * Largest width and height of a downsampled picture.
     */
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    /**
     * The external cache folder when external storage is mounted, else the internal one.
     */
    public static String getCachePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir may return null even when storage is mounted, so the internal
            // folder is the fallback in both cases.
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Decodes the picture at filePath at a reduced size (within 480x800) and writes it as a JPEG
     * "small-<name>" beside the other cache files. Returns that file, or the original file when
     * the picture cannot be decoded or written.
     */
    public static File getSmallBitmap(Context context, String filePath) {
        File source = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // held.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, SMALL_WIDTH, SMALL_HEIGHT);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // A file that is not a decodable picture gives null here and is passed on unchanged.
        if (bitmap == null) {
            return source;
        }
        // The copy is named after the source file only, so a second picture with the same name
        // overwrites the earlier copy.
        File small = new File(getCachePath(context), "small-" + source.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(small);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        } finally {
            // The bitmap is freed whether or not the write succeeded, and small is returned only
            // after the stream is closed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return small;
    }

    /**
     * The largest power of two that keeps the decoded picture at least reqWidth x reqHeight.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: a 3000x4000 picture against 480x800 halves to 1500x2000. Sample sizes 1 and
            // 2 pass the test, but 4 does not (2000/4 = 500 < 800), so the result is 4 and the
            // picture decodes at 750x1000.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
