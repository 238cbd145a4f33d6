/*
 * The change-phone screen keeps several forms in one activity and switches between them by
 * visibility. The radio group picks the phone form or the password form, each next button moves to
 * the new-phone form, and confirm returns to the phone form. countsDown checks the
 * verification-code countdown by advancing the main looper's clock rather than waiting in real
 * time.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.gartatec.R;
import com.gartatec.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePhoneActivityTest extends Screens {

    private static boolean shown(Activity activity, int id) {
        // Reads only this view's own visibility, not that of its parents.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Get code disables its button and counts 60 s down beside it, then enables it again. */
    private static void countsDown(Activity activity, int getCode, int countdown) {
        Button button = activity.findViewById(getCode);
        Button seconds = activity.findViewById(countdown);
        // The countdown label is hidden before the first click.
        assertFalse(shown(activity, countdown));
        click(button);
        assertFalse(button.isEnabled());
        assertTrue(shown(activity, countdown));
        // Timeline: the label shows 60秒 at the click and 59秒 after 1 s. The button is still
        // disabled after 59 s in all, and is enabled again with the label hidden at 60 s.
        assertEquals("60秒", seconds.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", seconds.getText().toString());
        // Another 58 s brings the total to 59 s, one tick short of the end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(button.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertFalse(shown(activity, countdown));
    }

    private static Activity open() {
        // NumSafeActivity starts it without extras
        Activity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("更换手机"));
        return activity;
    }

    @Test
    public void radioGroupSwitchesBetweenPhoneAndPasswordForms() throws Exception {
        Activity activity = open();
        assertTrue(shown(activity, R.id.lay_phone));
        assertFalse(shown(activity, R.id.lay_pwd));
        click(activity.findViewById(R.id.radio_button_pwd));
        assertFalse(shown(activity, R.id.lay_phone));
        assertTrue(shown(activity, R.id.lay_pwd));
        click(activity.findViewById(R.id.radio_button_phone));
        assertTrue(shown(activity, R.id.lay_phone));
        assertFalse(shown(activity, R.id.lay_pwd));
    }

    @Test
    public void getCodeCountsDownAndEnablesAgain() throws Exception {
        countsDown(open(), R.id.btn_get_code, R.id.btn_countdown);
    }

    @Test
    public void nextShowsTheNewPhoneFormAndConfirmReturnsToTheFirst() throws Exception {
        Activity activity = open();
        click(activity.findViewById(R.id.btn_phone_next));
        assertTrue(shown(activity, R.id.lay_new_phone));
        assertTrue(shown(activity, R.id.tv_bind_new_phone));
        // Fails if any one of the first screen's three views is still shown.
        assertFalse(shown(activity, R.id.lay_phone) || shown(activity, R.id.lay_pwd) || shown(activity, R.id.radio_group));
        countsDown(activity, R.id.btn_get_new_code, R.id.btn_new_countdown);

        click(activity.findViewById(R.id.btn_config));
        assertTrue(shown(activity, R.id.radio_group) && shown(activity, R.id.lay_phone));
        assertFalse(shown(activity, R.id.lay_new_phone) || shown(activity, R.id.tv_bind_new_phone));
        // Confirm also puts the radio group back on the phone choice.
        assertEquals(R.id.radio_button_phone, ((RadioGroup) activity.findViewById(R.id.radio_group)).getCheckedRadioButtonId());

        // the password form leads to the same new-phone form
        click(activity.findViewById(R.id.radio_button_pwd));
        click(activity.findViewById(R.id.btn_pwd_next));
        assertTrue(shown(activity, R.id.lay_new_phone));
        assertFalse(shown(activity, R.id.lay_pwd) || shown(activity, R.id.radio_group));
    }
}
