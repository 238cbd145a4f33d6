/*
 * Tests the login screen against the local SalesServer. The launcher must show the form. A valid
 * login, or the demo button, must start MainActivity with the account in the userName extra. Empty
 * fields and a wrong password must be refused. Leaving MainActivity with back must end the
 * session. Answers come from other threads, so results are awaited with waitFor and waitForToast
 * instead of being read right after a click.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import android.support.v4.view.GravityCompat;

import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.api.ApiClient;
import com.gartatec.application.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends Screens {

    /**
     * getNextStartedActivity removes the intent it returns, so the first non-null result must be
     * kept. A one-element array lets the anonymous Condition store it.
     */
    private static Intent waitForStart(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static void type(Activity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(account);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.findViewById(R.id.username) instanceof EditText);
        assertTrue(activity.findViewById(R.id.password) instanceof EditText);
        assertNotNull(activity.findViewById(R.id.bt_login));
        assertNotNull(activity.findViewById(R.id.bt_experience));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("登录"));
    }

    @Test
    public void loginOpensMainWithTheUserAndRemembersTheAccount() throws Exception {
        Activity activity = launch();
        type(activity, "13912345678", "sales123");
        click(activity.findViewById(R.id.bt_login));
        Intent main = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13912345678", main.getStringExtra("userName"));
        // The login screen finishes itself once MainActivity has been started.
        assertTrue(activity.isFinishing());
        // A non-empty ticket shows that the login answer was stored.
        assertFalse(AppConfig.getTicket().isEmpty());

        // A new LoginActivity instance fills in the last account, which proves the account was
        // saved outside the first instance.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13912345678", ((EditText) again.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void experienceLoginUsesTheDemoAccount() throws Exception {
        Activity activity = launch();
        click(activity.findViewById(R.id.bt_experience));
        Intent main = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13800000000", main.getStringExtra("userName"));
        assertEquals("13800000000", AppConfig.getAccount());
    }

    @Test
    public void emptyFieldsShakeAndAWrongPasswordIsRefused() throws Exception {
        Activity activity = launch();
        EditText username = activity.findViewById(R.id.username);
        EditText password = activity.findViewById(R.id.password);
        type(activity, "", "sales123");
        // performClick is called without idling, so the shake animation is still attached when
        // checked. The username is checked first, so the password gets no animation while the
        // username is empty.
        activity.findViewById(R.id.bt_login).performClick();
        assertNotNull(username.getAnimation());
        assertNull(password.getAnimation());
        // Idling lets the first click's work finish before the next one.
        shadowOf(getMainLooper()).idle();

        type(activity, "13912345678", "");
        activity.findViewById(R.id.bt_login).performClick();
        assertNotNull(password.getAnimation());
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, "13912345678", "wrong");
        click(activity.findViewById(R.id.bt_login));
        waitForToast("登录失败");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The server is down: the progress goes away, the failure shows, nothing crashes.
        server.stop();
        type(activity, "13912345678", "sales123");
        click(activity.findViewById(R.id.bt_login));
        waitForToast("网络连接失败");
        // The progress dialog, which is the latest dialog, must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenExitsTwiceAndTheSessionEnds() throws Exception {
        Activity login = launch();
        type(login, "13912345678", "sales123");
        click(login.findViewById(R.id.bt_login));
        Intent intent = waitForStart(login);
        // This is the address the app was pointed at, so the cookie store can be asked what it
        // would send there. Exactly one cookie is kept after login.
        HttpUrl url = HttpUrl.get(System.getProperty("salesapp.api.url"));
        assertEquals(1, ApiClient.getCookie().loadForRequest(url).size());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // Passing false opens the drawer without animation, so it is open at once.
        main.mDrawerLayout.openDrawer(GravityCompat.END, false);
        main.onBackPressed();
        // Closing the drawer does animate, and settle lets that finish before the check.
        settle(main);
        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.END));
        assertFalse(main.isFinishing());
        // With the drawer closed, the first back press only shows the exit toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 3 s of looper time the earlier press no longer counts. The next back press starts
        // over and does not finish, while the one right after it does.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Destroying MainActivity is what ends the session: the cookies for the server are gone
        // and the ticket is empty.
        controller.destroy();
        assertTrue(ApiClient.getCookie().loadForRequest(url).isEmpty());
        assertEquals("", AppConfig.getTicket());
    }
}
