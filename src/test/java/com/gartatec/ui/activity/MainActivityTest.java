/*
 * Drives MainActivity under Robolectric against the sales server the tests start, and checks the
 * resolve page's status tabs, the bottom tab bar and the me page. It also covers load more, retry
 * after the server is stopped, configuration changes, a destroy without finish, and recycled rows
 * that must drop pictures from an earlier bind. The helpers find the inner status pager, scroll a
 * list and poll until a wanted order number is laid out. Some tests stop the shared server and
 * replace it through the inherited server and backEnd fields. The order matters there: a retry
 * tapped before the new server is up would fail again.
 */
package com.gartatec.ui.activity;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.application.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import salesstub.SalesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ResolveListScreens {
    /**
     * Goes up from the tab layout to its parent and then down to view_pager, because
     * main.findViewById(R.id.view_pager) returns the outer bottom-tab pager, which the second test
     * reads as pages. The index picks a status tab from the adapter, for example 0 for the submit
     * tab and 3 for the all tab.
     */
    private static Fragment statusTab(MainActivity main, int index) {
        ViewPager pager = ((View) main.findViewById(R.id.tabLayout).getParent()).findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static void scrollTo(final RecyclerView list, final String number) {
        // Only FJ1001 scrolls to position 0, and any other number scrolls to the last row, so this
        // helper only suits numbers at either end. With five rows, FJ1005 scrolls to position 4.
        list.scrollToPosition(number.equals("FJ1001") ? 0 : list.getAdapter().getItemCount() - 1);
        // Polls rather than asserting at once, so a page load that the scroll starts has time to
        // finish.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return numbers(list).contains(number);
            }
        });
    }

    /** The list of the 全部 tab of a new MainActivity, once its first page holds that many rows. */
    private static RecyclerView allList(int rows) {
        // setup() runs create, start, resume and visible, so the fragments' views exist before the
        // tab is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = statusTab(main, 3).getView().findViewById(R.id.rv_resolve);
        // Waits on the adapter's data size, not on the laid-out children. With 35 orders this
        // returns once the first page of 30 is in.
        ResolveDetailActivityTest.waitForData(list, rows);
        return list;
    }

    @Test
    public void tabListShowsRowsAndCountsAndLoadsMoreAtItsEnd() {
        MainActivity main = main();
        Fragment all = statusTab(main, 3);
        View content = all.getView().findViewById(R.id.refreshView);
        RecyclerView list = all.getView().findViewById(R.id.rv_resolve);
        String rows = joined(list);
        // Only the start of the joined text is checked: the first row is FJ1001, with its quote
        // and resolve dates built by day and its item and piece totals.
        assertTrue(rows, rows.startsWith("分解单号:FJ1001|报价日期:" + day(0, 2) + "|分解日期:" + day(0, 1)
                + "|报价单号:QT9001|询价人:王磊|负责部门:华东销售部|共3项(34件)"));
        // The last row asks for page 2; it comes back empty, and nothing more is asked.
        int asked = pages.size();
        // FJ1005 is the last of the five rows, so reaching it asks for page 2, and waitForPage
        // waits for that request counted from asked.
        scrollTo(list, "FJ1005");
        waitForPage(asked, 2, content);
        // Going to the top and back to the end twice must not ask again after the empty page. The
        // later asked + 2 check of pages.size() holds this: one request for page 2 and one for the
        // refresh.
        scrollTo(list, "FJ1001");
        scrollTo(list, "FJ1005");
        scrollTo(list, "FJ1001");
        // The empty page adds no rows.
        assertEquals(5, list.getAdapter().getItemCount());
        // Each status label is followed by its count: 2, 2, 1 and 5 in all.
        assertEquals("待提交|2|待审核|2|被取消|1|全部|5", joined(main.findViewById(R.id.tabLayout)));
        // Pull to refresh loads page 1 again.
        ((SwipeRefreshLayout.OnRefreshListener) all).onRefresh();
        waitForPage(asked + 1, 1, content);
        // Exactly two requests were made after asked. A load more repeated at the end of the list
        // would make this larger.
        assertEquals(asked + 2, pages.size());
        // Still 5, not 10: the refreshed first page replaces the rows instead of being appended.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void bottomTabsAndMePageWhoseCountsOpenTheirTab() {
        MainActivity main = main();
        ViewPager pages = main.findViewById(R.id.view_pager);
        View listTab = main.findViewById(R.id.tab_view);
        View meTab = main.findViewById(R.id.tab_view_me);
        // The list tab starts out selected.
        assertTrue(listTab.isSelected());
        // Tapping the me tab moves the outer pager to page 1 and moves the selection with it.
        click(meTab);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(meTab.isSelected() && !listTab.isSelected());
        // On the me page each count comes before its status label, after the user name, followed
        // by the three setting rows.
        assertEquals("张三|2|待提交|2|待审核|1|被取消|5|全部|个人信息|账号与安全|关于我们",
                joined((View) main.findViewById(R.id.tv_user_name).getParent()));

        // Tapping the cancelled count returns to page 0 and must also select inner tab 2, the
        // cancelled tab.
        click(main.findViewById(R.id.tv_cancel_num));
        assertEquals(0, pages.getCurrentItem());
        assertTrue(listTab.isSelected() && !meTab.isSelected());
        ViewPager tabs = ((View) main.findViewById(R.id.tabLayout).getParent()).findViewById(R.id.view_pager);
        assertEquals(2, tabs.getCurrentItem());

        // Changing the page through the pager, without a tap, must update the bottom tabs'
        // selection too.
        pages.setCurrentItem(1);
        assertTrue(meTab.isSelected() && !listTab.isSelected());
        int[] rows = {R.id.lay_user, R.id.lay_num_safe, R.id.lay_about};
        Class<?>[] screens = {UserActivity.class, NumSafeActivity.class, AboutActivity.class};
        // The rows and screens arrays pair up by index, and each tap must start the matching
        // screen.
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void failedLoadOffersRetryAndAnEmptyListShowsTheEmptyView() throws IOException {
        MainActivity main = main();
        final View submit = statusTab(main, 0).getView();
        // With the server stopped, refreshing the submit tab (index 0) fails.
        server.stop();
        ((SwipeRefreshLayout.OnRefreshListener) statusTab(main, 0)).onRefresh();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The whole tab shows only the error text and its retry button.
                return joined(submit).equals("网络连接失败|重试");
            }
        });
        // The back end is back, now without resolved orders.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The seed file is copied with an empty resolvedOrders array into a temp file, and a new
        // server serves that copy.
        seed.add("resolvedOrders", new JsonArray());
        File empty = File.createTempFile("seed", ".json");
        Files.write(empty.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server = new SalesServer(empty);
        // start(0) lets the server pick a free port, and the port it returns builds the new
        // back-end URL.
        backEnd = "http://127.0.0.1:" + server.start(0);
        // Retry must load again from the new back end, where the list is now empty.
        click(withText(submit, "重试"));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return joined(submit).equals("暂无数据");
            }
        });
        // The submit label now has no count, while the other tabs keep their earlier counts.
        assertEquals("待提交|待审核|2|被取消|1|全部|5", joined(main.findViewById(R.id.tabLayout)));
        // The submit count is read from the tv_submit_num view.
        assertEquals("0", text(main, R.id.tv_submit_num));
    }

    @Test
    public void retryAfterAFailedLoadMoreShowsTheFirstPageAgain() {
        MainActivity main = main();
        final View all = statusTab(main, 3).getView();
        RecyclerView list = all.findViewById(R.id.rv_resolve);
        server.stop();
        // Scrolling to the last row with the server stopped makes the load more fail, and the all
        // tab shows the error view in place of its list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return joined(all).equals("网络连接失败|重试");
            }
        });
        // The server is restarted, and backEnd is set back to the salesapp.api.url property.
        server = startServer();
        backEnd = System.getProperty("salesapp.api.url");
        int asked = pages.size();
        click(withText(all, "重试"));
        // Retry asks for page 1 again, not the page 2 that failed, and the list holds the five
        // rows of the first page.
        waitForPage(asked, 1, all.findViewById(R.id.refreshView));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("待提交|2|待审核|2|被取消|1|全部|5", joined(main.findViewById(R.id.tabLayout)));
    }

    @Test
    public void turningThePhoneKeepsTheMainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric's configurationChange creates a new activity unless the activity handles the
        // change itself. The same instance, still not finishing, shows it was kept.
        controller.configurationChange();
        assertTrue(controller.get() == main && !main.isFinishing());
        // So does a night mode switch: the status tabs could not be made again from saved state.
        RuntimeEnvironment.setQualifiers("+night");
        controller.configurationChange();
        assertTrue(controller.get() == main && !main.isFinishing());
        // After the switch, the status tab counts must load again.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return joined(main.findViewById(R.id.tabLayout)).equals("待提交|2|待审核|2|被取消|1|全部|5");
            }
        });
    }

    @Test
    public void aDestroyWithoutFinishKeepsTheSessionAndDropsTheReplyStillOnItsWay() throws Exception {
        // Logged in: the ticket and the stand-in's session cookie.
        HttpUrl url = HttpUrl.get(System.getProperty("salesapp.api.url"));
        AppConfig.setTicket("T-1");
        ApiClient.getCookie().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "SalesSession=T-1; Path=/")));
        // The system destroys the screen without finishing it, as for a configuration change it
        // does not handle, while the 全部 list it has just asked for again is on its way.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((SwipeRefreshLayout.OnRefreshListener) statusTab(controller.get(), 3)).onRefresh();
        controller.pause().stop().destroy();
        // Destroying the activity without finishing it must not log out: the ticket stays, and so
        // does the one cookie saved for the API URL.
        assertEquals("T-1", AppConfig.getTicket());
        assertEquals(1, ApiClient.getCookie().loadForRequest(url).size());
        // The answer that comes then is dropped.
        assertEquals("[]", errorsWhileAnswersCome().toString());
    }

    @Test
    public void rowsOfALoadedMorePageShowAtTheEndOfTheList() throws Exception {
        // 30 more orders, quoted 25 days ago, make 35 in 全部: a first page of 30 and 5 more.
        JsonArray orders = ResolveDetailActivityTest.orders(server);
        // The copies are numbered FJ2100 to FJ2129, and all are quoted 25 days ago.
        for (int i = 0; i < 30; i++) {
            JsonObject copy = orders.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("number", "FJ2" + (100 + i));
            copy.addProperty("quotedOn", 25);
            orders.add(copy);
        }
        // Returns when the first page of 30 is in.
        RecyclerView list = allList(30);
        // Position 29 is the last of the 30 rows, since this list has no header before its rows,
        // and reaching it loads page 2.
        list.scrollToPosition(29);
        // 35 rows: the 30 of page 1 and the 5 of page 2.
        ResolveDetailActivityTest.waitForData(list, 35);
        assertEquals("分解单号:FJ2129", lastShownRow(list).get(0));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnThumbnails() throws Exception {
        // Row 0 of 全部 (FJ1001) has three items, row 2 (FJ1003) two.
        RecyclerView list = allList(5);
        // bound returns a holder bound to row 0, which is FJ1001 with three items.
        RecyclerView.ViewHolder holder = bound(list, null, 0);
        ImageView[] slots = {holder.itemView.findViewById(R.id.img_product1),
                holder.itemView.findViewById(R.id.img_product2), holder.itemView.findViewById(R.id.img_product3)};
        // A 4x4 bitmap in all three slots plays the pictures left over from the earlier bind.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (ImageView slot : slots) {
            slot.setImageBitmap(picture);
        }
        // No item of the seed has an image URL, so every shown slot shows the placeholder.
        bound(list, holder, 2);
        // Row 2 has only two items, so its third slot must not be visible, whether it is GONE or
        // INVISIBLE.
        assertNotEquals(View.VISIBLE, slots[2].getVisibility());
        // The shown slots must drop the leftover bitmap for the placeholder.
        assertEquals(R.drawable.ic_placeholder, resourceShown(slots[0]));
        assertEquals(R.drawable.ic_placeholder, resourceShown(slots[1]));
    }
}
