/*
 * Deletes and measures files under the app's cache and files folders. deleteContents and
 * deleteDirectoryTree call each other recursively: the first empties a folder and keeps it, while
 * the second empties it and then removes it. The clean methods therefore leave their root folders
 * in place. Sizes are summed recursively by getFolderSize and shown through getFormatSize.
 */
package com.gartatec.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes and cleaning of the app's cache and file folders (the about screen's "clear cache").
 */
public class DataCleanUtils {

    /**
     * Deletes the contents of /data/data/<package>/cache.
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * Deletes the contents of the external cache folder when external storage is mounted.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can give null, and deleteContents then returns without doing
            // anything.
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the contents of /data/data/<package>/files.
     */
    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /**
     * Deletes dir with everything below it; Context.getCacheDir() makes the cache folder again
     * when it is next asked for.
     */
    public static void deleteDirectoryTree(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        deleteContents(dir);
        // The folder is removed only after its contents, since File.delete fails on a folder that
        // is not empty.
        dir.delete();
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles gives null on an I/O error, which is treated as an empty folder.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectoryTree(file);
            } else {
                // The result of delete is ignored, so a file that cannot be removed stays without
                // any error.
                file.delete();
            }
        }
    }

    /**
     * Total bytes of the files below file (or of file itself); 0 for null or a missing path.
     */
    public static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Only plain files add bytes; a folder contributes just the sum of its children.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count for display: "0.0Byte", "12.34KB", "1.23MB", "2.50GB" or "1.02TB" (two
     * decimals, rounded half up).
     */
    public static String getFormatSize(double size) {
        // Each unit is 1024 of the one below. 1536 gives kiloByte 1.5 and returns "1.50KB", while
        // 500 stays below one kilobyte and returns "500.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        // Going through Double.toString keeps the decimal text, so 1.005 rounds to "1.01". new
        // BigDecimal(1.005) would hold 1.00499... and round to "1.00".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
