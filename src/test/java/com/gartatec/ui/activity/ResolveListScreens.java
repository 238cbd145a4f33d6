/*
 * Gives the resolve list tests a local HTTP proxy that forwards every app request to the back end.
 * It records the page number of each /ResolvedOrder/List call, so tests can wait for a given
 * request by its index. recordListPages must run before any activity is built, since it repoints
 * the app's API client at the proxy, and stopProxy shuts the proxy after each test. main() builds
 * MainActivity and waits for its tabs and its first five list requests. The static helpers walk
 * view trees for texts, order numbers and started intents.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.api.ApiClient;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the resolve lists share: the page of every list request (a proxy between the
 * app and the stand-in keeps them), MainActivity as the login starts it, and reading its screens.
 */
public abstract class ResolveListScreens extends Screens {
    /** The page of every /ResolvedOrder/List request, as a proxy between app and stand-in saw it. */
    protected final List<Integer> pages = new CopyOnWriteArrayList<>();
    private HttpServer proxy;
    /**
     * Read on the proxy's handler threads, hence volatile. It keeps the URL the property held
     * before the proxy replaced it.
     */
    protected volatile String backEnd;

    @Before
    public void recordListPages() throws IOException {
        backEnd = System.getProperty("salesapp.api.url");
        // Port 0 lets the system choose a free loopback port, which is read back below to build
        // the property.
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                HttpURLConnection c = (HttpURLConnection) new URL(backEnd + ex.getRequestURI()).openConnection();
                // setDoOutput makes HttpURLConnection send a POST, so every request reaches the
                // back end as a POST with its body copied.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                // For a status of 400 or above the body is read from the error stream, so the app
                // gets the same failure body it would get without the proxy.
                byte[] reply = (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
                // The page is recorded before the reply is sent, so a recorded index can come
                // before the screen shows the answer. This is why waitForPage also waits for the
                // content to be visible.
                if (ex.getRequestURI().getPath().equals("/ResolvedOrder/List")) {
                    pages.add(JsonParser.parseString(body).getAsJsonObject().get("page").getAsInt());
                }
                ex.sendResponseHeaders(c.getResponseCode(), reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        proxy.start();
        // The property is changed before ApiClient.setApi so that the rebuilt client uses the
        // proxy's port.
        System.setProperty("salesapp.api.url", "http://127.0.0.1:" + proxy.getAddress().getPort());
        ApiClient.setApi();
    }

    @After
    public void stopProxy() {
        proxy.stop(0);
    }

    /**
     * daysBack can be negative: day(1, -1) is one month back, then one day forward.
     */
    protected static String day(int monthsBack, int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        c.add(Calendar.DATE, -daysBack);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    protected static String joined(View view) {
        return String.join("|", texts(view));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks breadth-first by appending children while the index moves along the list, so the root
     * comes first and each descendant appears once.
     */
    protected static List<View> views(View root) {
        List<View> all = new ArrayList<>(Arrays.asList(root));
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    all.add(group.getChildAt(j));
                }
            }
        }
        return all;
    }

    /**
     * Returns the first match in that order and fails with an AssertionError when the text is
     * missing.
     */
    protected static View withText(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** MainActivity as LoginActivity starts it, once its four lists are loaded. */
    protected MainActivity main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("userName", "张三");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // the four first pages, and the (empty) second page of the one-row 被取消 list
                return joined(main.findViewById(R.id.tabLayout)).equals("待提交|2|待审核|2|被取消|1|全部|5")
                        && pages.size() == 5;
            }
        });
        return main;
    }

    /** Waits until list request number index has asked for this page and its answer is shown. */
    protected void waitForPage(final int index, final int page, final View content) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Checking the size first avoids an index error while requests are still in
                // flight.
                return pages.size() > index && pages.get(index) == page && content.getVisibility() == View.VISIBLE;
            }
        });
    }

    protected static List<String> numbers(View list) {
        List<String> out = new ArrayList<>();
        for (String text : texts(list)) {
            if (text.startsWith("分解单号:")) {
                // Drops the five-character prefix 分解单号:, leaving the order number.
                out.add(text.substring(5));
            }
        }
        return out;
    }

    protected static Intent started(Activity activity) {
        // Each call takes the next started intent off Robolectric's queue and returns null once
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
