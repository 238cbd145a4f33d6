/*
 * Builds NumSafeActivity with no extras and checks its title text. Its two rows must start the
 * password and phone screens, and its back button must finish it.
 */
package com.gartatec.ui.activity;

import android.app.Activity;

import com.gartatec.R;
import com.gartatec.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NumSafeActivityTest extends Screens {

    @Test
    public void rowsOpenThePasswordAndPhoneScreens() throws Exception {
        // the me page starts it without extras
        Activity safe = Robolectric.buildActivity(NumSafeActivity.class).setup().get();
        assertTrue(texts(safe.getWindow().getDecorView()).contains("账号与安全"));
        click(safe.findViewById(R.id.lay_change_pwd));
        // getNextStartedActivity takes each intent off the queue, so every check sees only the
        // start caused by the click before it.
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        click(safe.findViewById(R.id.lay_change_phone));
        assertEquals(ChangePhoneActivity.class.getName(),
                shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        click(safe.findViewById(R.id.back));
        assertTrue(safe.isFinishing());
    }
}
