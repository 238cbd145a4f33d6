/*
 * Presses the change-password confirm button with one more field filled in each time. Only the
 * first empty field may get an error text. Once all three fields are filled, the test checks that
 * the click produced no error, started no activity, showed no dialog or toast, and left the screen
 * open.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import com.gartatec.R;
import com.gartatec.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordActivityTest extends Screens {

    private static String error(EditText field) {
        // getError returns a CharSequence. Null is passed through as null, so a missing error is
        // told apart from an empty one.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void confirmMarksTheFirstEmptyFieldAndSendsNothing() throws Exception {
        // NumSafeActivity starts it without extras
        Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText old = activity.findViewById(R.id.et_old_pwd);
        EditText fresh = activity.findViewById(R.id.et_new_pwd);
        EditText again = activity.findViewById(R.id.et_config_pwd);

        click(activity.findViewById(R.id.btn_config));
        assertEquals("请输入旧密码", error(old));
        assertNull(error(fresh));
        assertNull(error(again));

        old.setText("sales123");
        click(activity.findViewById(R.id.btn_config));
        assertEquals("请输入新密码", error(fresh));
        assertNull(error(again));

        fresh.setText("sales456");
        click(activity.findViewById(R.id.btn_config));
        assertEquals("请输入确认密码", error(again));

        again.setText("sales456");
        // Errors left by the earlier clicks are cleared here, so the null checks below reflect
        // only the last click.
        old.setError(null);
        fresh.setError(null);
        again.setError(null);
        click(activity.findViewById(R.id.btn_config));
        assertNull(error(old));
        assertNull(error(fresh));
        assertNull(error(again));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
