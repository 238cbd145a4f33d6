/*
 * Checks five screens that each show only a title and a back button. Each activity is built and
 * set up under Robolectric, and its title view must show the listed text. Its back view must be
 * visible, and clicking it must finish the activity. The LinkedHashMap keeps the listed order, and
 * every assertion message carries the activity's simple name, so a failure names the screen that
 * broke.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gartatec.R;
import com.gartatec.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TitledScreensTest extends Screens {

    @Test
    public void eachShowsItsTitleAndItsBackButtonFinishesIt() {
        Map<Class<? extends Activity>, String> titles = new LinkedHashMap<>();
        titles.put(NewSupplierActivity.class, "新增供应商");
        titles.put(PDFDownloadActivity.class, "PDF下载");
        titles.put(ShareMailActivity.class, "分享邮件");
        titles.put(ThreeDDownloadActivity.class, "3D下载");
        titles.put(ThreeDPreviewActivity.class, "3D预览");
        for (Map.Entry<Class<? extends Activity>, String> screen : titles.entrySet()) {
            // setup() takes the activity through create, start and resume, so the layout and its
            // click listeners exist before the views are looked up.
            Activity activity = Robolectric.buildActivity(screen.getKey()).setup().get();
            String name = screen.getKey().getSimpleName();
            assertEquals(name, screen.getValue(), ((TextView) activity.findViewById(R.id.title)).getText().toString());
            View back = activity.findViewById(R.id.back);
            assertEquals(name, View.VISIBLE, back.getVisibility());
            assertFalse(name, activity.isFinishing());
            click(back);
            assertTrue(name, activity.isFinishing());
        }
    }
}
