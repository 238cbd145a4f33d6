/*
 * Base for the Robolectric tests. Before each test it starts a fresh SalesServer on a free local
 * port, stores its address in a system property, then calls ApiClient.setApi. After each test it
 * stops the server. The static helpers run the main looper by hand, because Robolectric runs
 * queued main-thread work only when asked. Network answers arrive from other threads, so waitFor
 * keeps polling rather than idling once. texts flattens a view tree into the strings a user would
 * read, and most checks compare against that list.
 */
package com.gartatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.gartatec.api.ApiClient;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import salesstub.SalesServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start command share: the back-end stand-in on this machine with the
 * app's API setting pointing at it, and reading the screen as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    /** A fresh stand-in with its seed data for every test. */
    protected SalesServer server;

    @Before
    public void startBackEnd() {
        server = startServer();
        ApiClient.setApi();
    }

    @After
    public void stopBackEnd() {
        server.stop();
    }

    /** Starts the stand-in on a free port of 127.0.0.1 and points the app's API setting at it. */
    public static SalesServer startServer() {
        SalesServer server = new SalesServer(new File("stubs/server/seed.json"));
        int port = server.start(0);
        System.setProperty("salesapp.api.url", "http://127.0.0.1:" + port);
        return server;
    }

    /** The stand-in's data, which a test may add to before a screen asks for it. */
    public static JsonObject data(SalesServer server) throws ReflectiveOperationException {
        // Reflection reads the private field "data". Field.get returns the field's object itself,
        // so changes made to it change the server's data. A renamed field makes getDeclaredField
        // throw NoSuchFieldException.
        Field data = SalesServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(server);
    }

    /** Starts the launcher activity that the manifest names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first activity in the app's package that matches MAIN and LAUNCHER. If there
        // is none, get(0) throws IndexOutOfBoundsException.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are laid out when it is returned.
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /** The texts of the shown TextViews (EditTexts as "[text]") in the view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with its whole subtree, so text inside a
        // hidden layout never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so it must be tested first. It is listed even when empty, as
        // "[]", while a plain TextView with no text is left out.
        if (view instanceof EditText) {
            out.add("[" + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Each parent is listed before its children, which are visited in index order. The result
        // is a depth-first, top-to-bottom list.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from the io thread). */
    public static void waitFor(Condition condition) {
        // The deadline is ten seconds of wall time. Each pass idles the main looper, tests the
        // condition, then sleeps 10 ms so other threads can deliver answers.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // The failure message carries the latest toast text, which is null when no toast
                // was shown.
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for half a second while answers arrive, and gives what the app threw
     * there: RxJava hands it to its error handler, and on a phone it would end the app.
     */
    public static List<Throwable> errorsWhileAnswersCome() throws InterruptedException {
        final List<Throwable> errors = new ArrayList<>();
        // RxJava sends errors it cannot deliver to this handler instead of its default. The loop
        // below runs 50 rounds of idle plus a 10 ms sleep, about half a second.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                errors.add(error);
            }
        });
        try {
            for (int i = 0; i < 50; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // Resetting in finally means a later test never inherits this handler, even when the
            // sleep is interrupted.
            RxJavaPlugins.reset();
        }
        return errors;
    }

    /** Clicks a view and lets the main looper run (ButterKnife drops a click until then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Lets animations end: a drawer, for one, slides only as the window is drawn. */
    public static void settle(Activity activity) {
        // The first idle lets pending work run. The draw into a 1×1 bitmap drives the animations
        // that advance only while the window draws, and the second idle runs what that draw
        // scheduled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the latest toast says the text. */
    public static void waitForToast(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The check box of a SelectMultiCheckGroup with this label. */
    public static CheckBox box(View group, String label) {
        // Only the group's touchable views are searched. The label must equal the box's text
        // exactly.
        for (View view : group.getTouchables()) {
            if (view instanceof CheckBox && label.equals(((CheckBox) view).getText().toString())) {
                return (CheckBox) view;
            }
        }
        throw new AssertionError("no box " + label);
    }

    /** Waits until some shown text of the activity contains the given text. */
    public static void waitForText(final Activity activity, final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The shown texts are joined with "|". A match is therefore found inside one
                // view's text, or across two views only when the wanted text itself contains "|".
                return String.join("|", texts(activity.getWindow().getDecorView())).contains(text);
            }
        });
    }

    /**
     * Drags the list far towards its end, as a finger would, and gives the texts of the last row
     * it then shows. A drag lays out only the rows that the adapter has announced.
     */
    public static List<String> lastShownRow(RecyclerView list) {
        // RecyclerView stops at its end, so scrolling an oversized distance simply reaches the
        // last row it can lay out.
        list.scrollBy(0, 1000000);
        shadowOf(getMainLooper()).idle();
        // For an empty list the index is -1. getChildAt then returns null, and texts fails on it.
        return texts(list.getChildAt(list.getChildCount() - 1));
    }

    /**
     * Binds the row at this position into the holder, as the list does when it hands a row's
     * views to another row; a null holder is first made for that position's type.
     */
    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder bound(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (holder == null) {
            // createViewHolder and bindViewHolder are the adapter's public entry points. They call
            // onCreateViewHolder and onBindViewHolder, so one holder can be bound to different
            // positions in turn.
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        }
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The drawable resource the image shows, -1 for a picture set as a bitmap. */
    public static int resourceShown(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Before layout that size is 0, and
        // createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The check that waitFor runs on the test thread after each idle of the main looper.
     */
    public interface Condition {
        boolean holds();
    }
}
