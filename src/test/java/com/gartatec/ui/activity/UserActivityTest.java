/*
 * Drives the profile screen reached from the main screen's me page: picking a camera photo or an
 * album picture, cropping it and showing it, the camera permission flow, the rows still under
 * construction, and logging out. Every test starts with openFromMePage, which sets up the main
 * activity, follows its profile-row intent into a real UserActivity and keeps main for the logout
 * check. pick taps the avatar row and one item of the sheet dialog. crop then checks the crop
 * request, writes a square JPEG where its output uri points and returns RESULT_OK.
 */
package com.gartatec.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.application.AppConfig;
import com.gartatec.bean.User;
import com.gartatec.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserActivityTest extends Screens {
    /**
     * The single permission that the camera tests grant, deny or expect to be requested;
     * assertArrayEquals compares it element by element with the recorded request.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Set by openFromMePage, so that exitLogsOutAndOpensLogin can check that logging out finishes
     * the main screen as well.
     */
    private Activity main;

    /** FileProvider keeps its roots in a static map, which outlives the test's data folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The private static field is reached by reflection, so getDeclaredField throws
        // NoSuchFieldException if the support FileProvider has no field of that name, and every
        // test here then fails in setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Drains the started-for-result intents; true if one of them is a capture. */
    private static boolean captureStarted(Activity user) {
        // The loop accumulates with |= instead of returning early, so every queued intent is
        // consumed and a later call sees only intents started after this one.
        boolean capture = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(user).getNextStartedActivityForResult()) != null) {
            capture |= MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction());
        }
        return capture;
    }

    /** Main as LoginActivity starts it, then the me page's profile row. */
    private UserActivity openFromMePage() {
        // The main activity is set up with the userName extra before its profile row is clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("userName", "13912345678");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        click(main.findViewById(R.id.lay_user));
        shadowOf(main).getNextStartedActivityForResult(); // kept apart from the captures to come
        // The profile screen's intent is replayed unchanged into a new UserActivity, so whatever
        // extras main put on it reach the screen under test.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
        UserActivity user = Robolectric.buildActivity(UserActivity.class, started).setup().get();
        assertTrue(texts(user.getWindow().getDecorView()).contains("个人信息"));
        return user;
    }

    private static TextView find(View view, String text) {
        // contentEquals compares the characters of the CharSequence, so a styled text still
        // matches its plain string; the search is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no TextView in the subtree carries exactly that text.
        return null;
    }

    /** Taps the avatar row and the given item of the sheet it shows. */
    private static void pick(Activity user, String item) {
        click(user.findViewById(R.id.lay_icon));
        // The sheet is taken as the latest dialog Robolectric recorded, so the avatar click has to
        // be what opened it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(find(sheet.getWindow().getDecorView(), item));
        assertFalse(sheet.isShowing());
    }

    /**
     * The crop request for source; the cropper writes a width-square picture through the output
     * uri, which the request grants it to write: into the cache file that the uri names.
     */
    private static void crop(Activity user, Uri source, int width) throws IOException {
        // The crop request has to be the next started-for-result intent, so the capture or album
        // result must already have been delivered and any earlier queue entries popped.
        Intent crop = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri must come from the app's FileProvider authority, be repeated in the clip
        // data and carry the write grant, because the cropper writes through that uri and not
        // through a file path.
        assertEquals("com.gartatec.mymooosales", output.getAuthority());
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The uri's last path segment is used as the file name inside FileUtil's cache folder,
        // which is where the activity has to read the cropped picture back.
        try (OutputStream out = new FileOutputStream(new File(FileUtil.getCachePath(user), output.getLastPathSegment()))) {
            // A blank width-by-width bitmap compressed as JPEG at quality 90; only its size
            // matters to the width assertions.
            Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK arrives with no data intent, so the activity has to find the picture by the
        // output uri it chose.
        shadowOf(user).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static int shownWidth(Activity user) {
        Object drawable = ((ImageView) user.findViewById(R.id.img_user_icon)).getDrawable();
        // -1 when the avatar view holds no BitmapDrawable, so a missing or placeholder image fails
        // the width checks instead of throwing a ClassCastException.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    @Test
    public void cameraPhotoIsCroppedAndShownSmall() throws Exception {
        // The permission is granted before the tap, so choosing the photo item starts the capture
        // at once with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        UserActivity user = openFromMePage();
        pick(user, "拍照");
        Intent capture = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.gartatec.mymooosales", photo.getAuthority());
        shadowOf(user).receiveResult(capture, Activity.RESULT_OK, null);

        // A 2000-pixel square crop must be shown 1000 pixels wide, so a picture this large is
        // halved, while the album test's 400-pixel crop is shown at 400.
        crop(user, photo, 2000);
        assertEquals(1000, shownWidth(user));
        assertEquals("头像上传功能正在建设中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPickIsCroppedAndShownAndCancelsStopIt() throws Exception {
        UserActivity user = openFromMePage();
        pick(user, "从相册中选择");
        ShadowActivity.IntentForResult album = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        // cancelled or without a picture: nothing follows
        shadowOf(user).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        // Neither the cancelled result nor an OK result with no data intent may start anything;
        // the assertNull below proves the for-result queue stayed empty.
        shadowOf(user).receiveResult(album.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(user).getNextStartedActivityForResult());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Only an OK result that carries a picture uri starts the crop, and the crop must use that
        // same uri as its source.
        shadowOf(user).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(user, picked, 400);
        assertEquals(400, shownWidth(user));
    }

    @Test
    public void cameraPermissionDenialsShowTheDialogOnceThenToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The denial is set in the shadow application, so choosing the photo item records a
        // request with code 0 instead of starting a capture.
        shadowOf(app).denyPermissions(CAMERA);
        UserActivity user = openFromMePage();
        pick(user, "拍照");
        ShadowActivity.PermissionsRequest request = shadowOf(user).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(CAMERA, request.requestedPermissions);
        assertFalse(captureStarted(user));

        // The first denial shows the explanation dialog instead of a toast.
        user.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("关闭摄像头权限影响扫描功能"));
        // 确定 opens the app's own settings page, where the camera can be allowed.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(user).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page's data is the package uri of the running application.
        assertEquals("package:com.gartatec", settings.getDataString());

        // A second denial only toasts. The assertSame below shows that no further alert dialog was
        // created by the later denials.
        user.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获取摄像头权限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // an interrupted request counts as a denial
        user.onRequestPermissionsResult(0, CAMERA, new int[0]);
        assertEquals("未获取摄像头权限", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(captureStarted(user));

        // The grant is made in the shadow application before the callback reports
        // PERMISSION_GRANTED, so the same callback that refused before now starts the capture.
        shadowOf(app).grantPermissions(CAMERA);
        user.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(captureStarted(user));
    }

    @Test
    public void detailAndAccountRowsAreUnderConstruction() throws Exception {
        UserActivity user = openFromMePage();
        click(user.findViewById(R.id.lay_detail));
        assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(user.findViewById(R.id.lay_num_safe));
        assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void exitLogsOutAndOpensLogin() throws Exception {
        // A saved user gives logout something to remove; the last assertion reads the user key of
        // the app_config preferences.
        AppConfig.saveUser(new User("13912345678", "sales123"));
        final UserActivity user = openFromMePage();
        click(user.findViewById(R.id.tv_exit));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认退出?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the anonymous Condition hand the found intent out, because it
        // can only capture effectively final locals.
        final Intent[] login = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each check pops the next started intent, and the waiting ends once one is there.
                login[0] = shadowOf(user).getNextStartedActivity();
                return login[0] != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        // Logging out must finish the main screen kept by openFromMePage as well as the profile
        // screen.
        assertTrue(main.isFinishing());
        assertTrue(user.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).contains("user"));
    }
}
