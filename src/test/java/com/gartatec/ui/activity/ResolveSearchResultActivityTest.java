/*
 * Tests ResolveSearchResultActivity as MainActivity's filter drawer starts it, along with the same
 * drawer on the result screen. search confirms a drawer, takes the started intent and builds the
 * result activity from it. The tests count /ResolvedOrder/List requests through the inherited
 * pages list, where asked is its size before the search. So request asked is the result's first
 * page and asked + 1 its second. They cover loading more, refreshing, refining from page one,
 * refused date ranges, resets, and how a recycled row clears its thumbnails.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.gartatec.R;
import com.gartatec.bean.ResolveList;
import com.gartatec.constant.Constant;
import com.gartatec.view.SelectMultiCheckGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.gartatec.ui.activity.ResolveDetailActivityTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ResolveSearchResultActivityTest extends ResolveListScreens {
    /** Confirms MainActivity's drawer and opens the results as the app starts them. */
    private static ResolveSearchResultActivity search(MainActivity main, String title) {
        click(main.findViewById(R.id.btn_config));
        // The click both starts the results and closes the drawer, and settle lets the closing
        // finish before it is checked.
        Intent intent = started(main);
        assertEquals(ResolveSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        settle(main);
        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.END));
        // Builds the result from the very intent MainActivity started, so its extras are exactly
        // what the app passes.
        ResolveSearchResultActivity result = Robolectric.buildActivity(ResolveSearchResultActivity.class, intent).setup().get();
        waitForText(result, title);
        return result;
    }

    /** Picks the day that many months back in the date picker the icon opens. */
    private static void pickDate(Activity activity, int icon, int monthsBack) {
        click(activity.findViewById(icon));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -monthsBack);
        // Every DatePicker in the dialog is set to that day. The positive button then writes it
        // into the field, as edit_date_form shows below.
        for (View v : views(picker.getWindow().getDecorView())) {
            if (v instanceof DatePicker) {
                ((DatePicker) v).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
            }
        }
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void drawerSearchShowsItsResultsWhichLoadMoreAndOpenTheDetail() {
        MainActivity main = main();
        click(main.findViewById(R.id.right));
        settle(main);
        assertTrue(main.mDrawerLayout.isDrawerOpen(GravityCompat.END));
        // 已取消, the quotation group's index 3, is status 4.
        click(withText(main.findViewById(R.id.select_quote_status_group), "已取消"));
        int asked = pages.size();
        ResolveSearchResultActivity result = search(main, "搜索结果(1)");
        View content = result.findViewById(R.id.refreshView);
        RecyclerView list = result.findViewById(R.id.recycler_result);
        // FJ1004's decomposition date is 14 days back and its quotation date 15 days back.
        assertTrue(joined(list).startsWith("分解单号:FJ1004|分解日期:" + day(0, 14) + "|报价单号:QT9004|报价日期:" + day(0, 15)));
        // Its one row is the list's end: page 2 is asked, and is empty.
        waitForPage(asked + 1, 2, content);
        ((SwipeRefreshLayout.OnRefreshListener) result).onRefresh();
        // onRefresh, called directly, asks for page 1 again, and the title stays 搜索结果(1).
        waitForPage(asked + 2, 1, content);
        assertEquals("搜索结果(1)", text(result, R.id.title));

        click(list.getChildAt(0));
        Intent detail = started(result);
        assertEquals(ResolveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the detail with the CUSTOM operation and only the searched status 4.
        assertEquals(Constant.Operation.CUSTOM, detail.getSerializableExtra("operation"));
        assertEquals("FJ1004", ((ResolveList.Rows) detail.getSerializableExtra("data")).getNumber());
        assertEquals(Arrays.asList(4), detail.getIntegerArrayListExtra("status"));
    }

    @Test
    public void resultDrawerRefinesTheSearchFromPageOne() {
        MainActivity main = main();
        ((EditText) main.findViewById(R.id.edit_name)).setText("KH-B");
        int asked = pages.size();
        ResolveSearchResultActivity result = search(main, "搜索结果(2)");
        View content = result.findViewById(R.id.refreshView);
        RecyclerView list = result.findViewById(R.id.recycler_result);
        assertEquals(Arrays.asList("FJ1001", "FJ1005"), numbers(list));
        waitForPage(asked + 1, 2, content);

        click(result.findViewById(R.id.right));
        settle(result);
        assertTrue(result.mDrawerLayout.isDrawerOpen(GravityCompat.END));
        ((EditText) result.findViewById(R.id.edit_name)).setText("KH-BRG");
        pickDate(result, R.id.img_date_from, 6);
        assertEquals(day(6, 0), text(result, R.id.edit_date_form));
        click(result.findViewById(R.id.btn_config));
        // The refined search starts again at page 1, as request asked + 2.
        waitForPage(asked + 2, 1, content);
        waitForText(result, "搜索结果(2)");
        settle(result);
        assertFalse(result.mDrawerLayout.isDrawerOpen(GravityCompat.END));
        // FJ1007 appears only once the from-date moves six months back, so the refined search is a
        // new query, not a filter of the rows already shown.
        assertEquals(Arrays.asList("FJ1001", "FJ1007"), numbers(list));
    }

    /** Sets the drawer's dates, confirms, and returns the toast. */
    private static String confirm(Activity activity, String from, String to) {
        ((EditText) activity.findViewById(R.id.edit_date_form)).setText(from);
        ((EditText) activity.findViewById(R.id.edit_date_to)).setText(to);
        // Reset first, so a confirm that shows no toast returns null rather than an earlier
        // message.
        ShadowToast.reset();
        click(activity.findViewById(R.id.btn_config));
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<Integer> selected(Activity activity, int group) {
        return ((SelectMultiCheckGroup) activity.findViewById(group)).getSelectedAll();
    }

    @Test
    public void drawersRefuseEmptyReversedAndOverlongSearchesAndReset() {
        MainActivity main = main();
        click(main.findViewById(R.id.right));
        pickDate(main, R.id.img_date_to, 1);
        assertEquals(day(1, 0), text(main, R.id.edit_date_to));
        // This confirm clears both dates, so the date picked above does not count and no condition
        // is left.
        assertEquals("请填写筛选条件", confirm(main, "", ""));
        // Today to a month back is reversed, and thirteen months back to today is longer than a
        // year.
        assertEquals("结束时间不能小于开始时间！", confirm(main, day(0, 0), day(1, 0)));
        assertEquals("查询时间不能超过一年！", confirm(main, day(13, 0), day(0, 0)));
        // None of the refused confirms started the results.
        assertNull(started(main));
        ((EditText) main.findViewById(R.id.edit_num)).setText("FJ");
        click(withText(main.findViewById(R.id.select_audio_status_group), "待审核"));
        click(main.findViewById(R.id.btn_reset));
        // Reset empties the number, sets the dates to one month back plus a day through today, and
        // clears the audit status checks.
        assertEquals("|" + day(1, -1) + "|" + day(0, 0), text(main, R.id.edit_num) + "|"
                + text(main, R.id.edit_date_form) + "|" + text(main, R.id.edit_date_to));
        assertTrue(selected(main, R.id.select_audio_status_group).isEmpty());

        // Twelve months pass.
        click(withText(main.findViewById(R.id.select_quote_status_group), "已取消"));
        ((EditText) main.findViewById(R.id.edit_date_form)).setText(day(12, 0));
        // Twelve months back to today passes the one-year check that thirteen months failed.
        int asked = pages.size();
        ResolveSearchResultActivity result = search(main, "搜索结果(1)");
        waitForPage(asked + 1, 2, result.findViewById(R.id.refreshView));
        click(result.findViewById(R.id.right));
        // The result's drawer starts with 已取消 checked, so this click clears it, and with empty
        // dates no condition is left.
        click(withText(result.findViewById(R.id.select_quote_status_group), "已取消"));
        assertEquals("请填写筛选条件", confirm(result, "", ""));
        assertEquals("结束时间不能小于开始时间！", confirm(result, day(0, 0), day(1, 0)));
        assertEquals("查询时间不能超过一年！", confirm(result, day(13, 0), day(0, 0)));
        settle(result);
        assertTrue(result.mDrawerLayout.isDrawerOpen(GravityCompat.END));
        // Still asked + 2 requests, the result's two pages, so no refused confirm reached the list
        // endpoint.
        assertEquals(asked + 2, pages.size());
        // The result's reset brings back the statuses it was started with.
        click(result.findViewById(R.id.btn_reset));
        // Index 3 is 已取消, the status the result was started with.
        assertEquals(Arrays.asList(3), selected(result, R.id.select_quote_status_group));
        assertEquals(day(1, -1), text(result, R.id.edit_date_form));
    }

    @Test
    public void rowsOfALoadedMorePageAreShown() throws Exception {
        MainActivity main = main();
        // 30 copies of FJ1004 (the seed's fourth order), FJ2001 to FJ2030, make 31 已取消 orders:
        // a first page of 30 and one more.
        JsonArray orders = orders(server);
        // FJ1004 is index 3 of the seeded orders.
        JsonObject model = orders.get(3).getAsJsonObject();
        for (int i = 1; i <= 30; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("number", "FJ" + (2000 + i));
            JsonArray items = copy.getAsJsonArray("items");
            for (int j = 0; j < items.size(); j++) {
                // Item ids are 20000 + 10 × i + j, for example 20010 for copy 1's first item. They
                // stay distinct from each other while an order has fewer than ten items.
                items.get(j).getAsJsonObject().addProperty("id", 20000 + 10 * i + j);
            }
            orders.add(copy);
        }
        click(main.findViewById(R.id.right));
        click(withText(main.findViewById(R.id.select_quote_status_group), "已取消"));
        ResolveSearchResultActivity result = search(main, "搜索结果(30)");
        RecyclerView list = result.findViewById(R.id.recycler_result);
        // Position 29 is the last row of page one, so scrolling there makes the list ask for more,
        // and the title count goes from 30 to 31.
        list.scrollToPosition(29);
        waitForText(result, "搜索结果(31)");
        assertEquals("分解单号:FJ2030", lastShownRow(list).get(0));
    }

    @Test
    public void aRecycledRowDropsTheThumbnailsOfTheRowBefore() {
        MainActivity main = main();
        ((EditText) main.findViewById(R.id.edit_num)).setText("FJ100");
        ResolveSearchResultActivity result = search(main, "搜索结果(5)");
        RecyclerView list = result.findViewById(R.id.recycler_result);
        // One holder shows FJ1001 (3 items), with pictures, then FJ1003 (2 items); no seed item
        // has an image URL.
        RecyclerView.ViewHolder holder = bound(list, null, 0);
        assertTrue(texts(holder.itemView).contains("分解单号:FJ1001"));
        ImageView[] images = {holder.itemView.findViewById(R.id.img_product1),
                holder.itemView.findViewById(R.id.img_product2), holder.itemView.findViewById(R.id.img_product3)};
        for (ImageView image : images) {
            // Real bitmaps give the three images something the rebind has to replace.
            image.setImageBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        }
        bound(list, holder, 2);
        assertTrue(texts(holder.itemView).contains("分解单号:FJ1003"));
        // FJ1003's two items get the placeholder, and the third image has no item and is hidden.
        assertEquals(R.drawable.ic_placeholder, resourceShown(images[0]));
        assertEquals(R.drawable.ic_placeholder, resourceShown(images[1]));
        assertEquals(View.GONE, images[2].getVisibility());
    }
}
