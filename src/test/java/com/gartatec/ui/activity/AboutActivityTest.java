/*
 * Checks the About screen: the title, the version, and a cache size summed from the app's folders.
 * Files of known sizes are written first, so the expected size can be worked out exactly. The test
 * then confirms that the clean-cache dialog deletes the files only when its positive button is
 * chosen.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import com.gartatec.R;
import com.gartatec.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AboutActivityTest extends Screens {

    /**
     * Creates the parent folders and writes that many zero bytes, so the file's length equals
     * bytes exactly.
     */
    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndCleansTheCacheOnConfirm() throws Exception {
        // External storage is marked as mounted so that getExternalCacheDir gives a folder rather
        // than null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        File cached = write(new File(app.getCacheDir(), "pictures/a.jpg"), 2048);
        File external = write(new File(app.getExternalCacheDir(), "b.jpg"), 1024);
        File kept = write(new File(app.getFilesDir(), "c.pdf"), 1024);
        // the me page starts it without extras
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于蚂蚁钉单"));
        assertEquals("V1.0.6", text(about, R.id.tv_version));
        // The sizes add up to 2048 + 1024 + 1024 = 4096 bytes, shown as 4.00KB. So c.pdf in the
        // files folder is counted along with both cache folders.
        assertEquals("4.00KB", text(about, R.id.tv_cache));

        click(about.findViewById(R.id.lay_clean_cache));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要清除缓存吗?"));
        // The negative button cancels: all three files remain and no toast appears.
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(cached.exists() && external.exists() && kept.exists());
        assertNull(ShadowToast.getTextOfLatestToast());

        click(about.findViewById(R.id.lay_clean_cache));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists() || external.exists() || kept.exists());
        // With every file gone the label reads 0.0Byte, which shows the size is worked out again
        // after cleaning.
        assertEquals("0.0Byte", text(about, R.id.tv_cache));
    }
}
