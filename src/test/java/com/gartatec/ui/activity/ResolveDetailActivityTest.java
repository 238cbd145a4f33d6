/*
 * Tests ResolveDetailActivity and ResolveEditActivity as MainActivity's resolve tabs and
 * ResolveSearchResultActivity start them. It also holds helpers other tests use, such as main,
 * row, open, waitForRows, orders and waitForData. A test taps a row in MainActivity, takes the
 * intent started for a result and builds the detail screen from it, because Robolectric records a
 * start without launching the activity. Each action goes through a confirm dialog, and the test
 * then polls the visible product codes until the list shows the server's new state. Tests that add
 * data change the server's seed before any screen loads it.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.ui.fragment.ResolveFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import salesstub.SalesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so every row of an order is laid out. */
@Config(qualifiers = "w360dp-h2000dp")
public class ResolveDetailActivityTest extends Screens {

    /** MainActivity as LoginActivity starts it. */
    static MainActivity main() {
        // The userName extra is what LoginActivity passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("userName", "13912345678");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The list of a status tab of the resolve page: 0 待提交, 1 待审核, 2 被取消, 3 全部. */
    static RecyclerView tab(MainActivity main, int index) {
        // Scans the top-level fragments for the ResolveFragment, then takes the inner pager's
        // fragment for the index. The test fails when no resolve page is found.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof ResolveFragment) {
                ViewPager pager = page.getView().findViewById(R.id.view_pager);
                return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rv_resolve);
            }
        }
        throw new AssertionError("no resolve page");
    }

    /** The shown row holding the text, once it is there. */
    static View row(final RecyclerView list, final String text) {
        // A one-element array lets the anonymous Condition hand out the row it finds, since a
        // captured local must be final.
        final View[] row = new View[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Only children that are laid out are searched, and each poll searches again,
                // which also covers a list still loading.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains(text)) {
                        row[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    /** Taps an order in a tab; what that starts for a result. */
    static IntentForResult open(MainActivity main, int tab, String number) {
        // Tapping the matching row starts the next screen for a result. Only the intent and
        // request code are taken; the activity is not launched.
        click(row(tab(main, tab), "分解单号:" + number));
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** The product codes of the shown detail or edit rows. */
    static List<String> codes(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without tv_pro_code, such as the header, are skipped.
            View code = list.getChildAt(i).findViewById(R.id.tv_pro_code);
            if (code != null) out.add(((TextView) code).getText().toString());
        }
        return out;
    }

    static void waitForRows(final RecyclerView list, String... codes) {
        final List<String> want = Arrays.asList(codes);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // isShown keeps a list that is hidden from passing. With no codes given, this
                // waits for a list without product rows.
                return list.isShown() && codes(list).equals(want);
            }
        });
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Checks the last confirm dialog's message and presses its positive button. */
    static void confirm(String message) {
        // getLatestAlertDialog is the newest dialog, so this must follow the click that opens it.
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(message));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The stand-in's resolved orders, which a test may add to before a screen loads them. */
    static JsonArray orders(SalesServer server) throws ReflectiveOperationException {
        // The tests add to this array and then see the additions in the lists they load, so it is
        // the data the server answers from.
        return data(server).getAsJsonArray("resolvedOrders");
    }

    /** Adds count copies of the order's first item, with ids of their own and the codes EXTRA-1 to EXTRA-count. */
    static void addItems(SalesServer server, String number, int count) throws ReflectiveOperationException {
        // Every order with that number gets the copies, each made from its first item. With count
        // 30 the ids run 5001 to 5030 and the codes EXTRA-1 to EXTRA-30.
        for (JsonElement order : orders(server)) {
            if (order.getAsJsonObject().get("number").getAsString().equals(number)) {
                JsonArray items = order.getAsJsonObject().getAsJsonArray("items");
                for (int i = 1; i <= count; i++) {
                    JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
                    copy.addProperty("id", 5000 + i);
                    copy.getAsJsonObject("product").addProperty("code", "EXTRA-" + i);
                    items.add(copy);
                }
            }
        }
    }

    /** The screen's 30 rows, then at their end the three of the next page, the last one shown. */
    static void showsTheSecondPageAtTheEnd(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_resolve);
        // The adapter's data leaves out the header, so 30 here means a full first page.
        waitForData(list, 30);
        // The header is position 0, so the page's last row is 30.
        list.scrollToPosition(30);
        // 33 rows: the 30 of page 1 and the 3 of page 2.
        waitForData(list, 33);
        assertEquals("EXTRA-30", lastShownRow(list).get(0));
    }

    /** Waits until the list's adapter holds that many rows. */
    static void waitForData(final RecyclerView list, final int size) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Counts BaseQuickAdapter's data list, which leaves out any header and footer
                // views.
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == size;
            }
        });
    }

    @Test
    public void passMovesTheCheckedItemToAudited() {
        MainActivity main = main();
        IntentForResult started = open(main, 1, "FJ1002");
        // Only the low 16 bits are compared, because the support FragmentActivity puts a fragment
        // index into the upper bits of request codes started from a fragment.
        assertEquals(1, started.requestCode & 0xffff);
        ResolveDetailActivity detail = start(ResolveDetailActivity.class, started.intent);
        RecyclerView list = detail.findViewById(R.id.rv_resolve);
        // FJ1002 has three items awaiting audit.
        waitForRows(list, "HGH20CA", "4V210-08", "HTD5M-30T");
        assertTrue(shown(detail).containsAll(Arrays.asList("待审核(3)", "分解单号:FJ1002", "全选",
                "报价日期:" + LocalDate.now().minusDays(5) + " 10:00", "分解日期:" + LocalDate.now().minusDays(4) + " 10:00",
                "报价单号:QT9002", "询价人:李娜", "负责部门:华南销售部")));
        // Only HGH20CA is checked. After the pass it leaves this list, and the count goes from 3
        // to 2.
        click(row(list, "HGH20CA").findViewById(R.id.cb_select));
        click(detail.findViewById(R.id.btn_pass));
        confirm("确认通过？");
        waitForRows(list, "4V210-08", "HTD5M-30T");
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(detail).contains("待审核(2)"));

        // The 全部 tab's detail shows it 已审核; its detail part opens and closes.
        ResolveDetailActivity all = start(ResolveDetailActivity.class, open(main, 3, "FJ1002").intent);
        View item = row((RecyclerView) all.findViewById(R.id.rv_resolve), "HGH20CA");
        // The all tab's detail has no check boxes.
        assertEquals(View.GONE, item.findViewById(R.id.cb_select).getVisibility());
        assertEquals(Arrays.asList("HGH20CA", "KH-RAIL-20", "直线导轨滑块", "HIWIN", "已审核", "已报价", "X2",
                "蚂蚁单价:483.0", "发货天数:7"), texts(item));
        // The img_detail button opens the lay_detail part on the first tap and closes it on the
        // second.
        click(item.findViewById(R.id.img_detail));
        assertEquals(Arrays.asList("供应商:上海东方五金贸易有限公司", "供应型号:HGH20CA", "供应商价:420.0 (含税)", "询价和货期",
                "蚂蚁单价:483.0", "发货天数:7", "含税小计:966.0", "是否报价:是", "销售备注:无", "客户备注:无"),
                texts(item.findViewById(R.id.lay_detail)));
        click(item.findViewById(R.id.img_detail));
        assertEquals(View.GONE, item.findViewById(R.id.lay_detail).getVisibility());
    }

    @Test
    public void rejectSendsTheCheckedItemBackToSubmit() {
        MainActivity main = main();
        ResolveDetailActivity detail = start(ResolveDetailActivity.class, open(main, 1, "FJ1005").intent);
        RecyclerView list = detail.findViewById(R.id.rv_resolve);
        // FJ1005 has a single item awaiting audit.
        waitForRows(list, "E3Z-D61");
        click(row(list, "E3Z-D61").findViewById(R.id.cb_select));
        click(detail.findViewById(R.id.btn_reject));
        confirm("确认驳回？");
        // With no codes given, this waits until the list is empty and the count reads 0.
        waitForRows(list);
        assertEquals("驳回通过", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(detail).contains("待审核(0)"));

        // The 待提交 tab's edit screen lists it again.
        ResolveEditActivity edit = start(ResolveEditActivity.class, open(main, 0, "FJ1005").intent);
        RecyclerView rows = edit.findViewById(R.id.rv_resolve);
        // The edit screen lists both FJ1005 items, and the rejected one is back in the submit
        // status.
        waitForRows(rows, "SFU1605", "E3Z-D61");
        assertTrue(texts(row(rows, "E3Z-D61")).contains("待提交"));
    }

    @Test
    public void returningAfterAnAuditReloadsTheFirstTwoTabs() {
        MainActivity main = main();
        IntentForResult started = open(main, 1, "FJ1002");
        ResolveDetailActivity detail = start(ResolveDetailActivity.class, started.intent);
        RecyclerView list = detail.findViewById(R.id.rv_resolve);
        waitForRows(list, "HGH20CA", "4V210-08", "HTD5M-30T");
        // The select-all box checks all three items, so the reject empties the list.
        click(detail.findViewById(R.id.cb_select_all));
        click(detail.findViewById(R.id.btn_reject));
        confirm("确认驳回？");
        waitForRows(list);
        click(detail.findViewById(R.id.back));
        assertTrue(detail.isFinishing());
        // Leaving after a change returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Hands the detail's result to MainActivity with the same request intent, as a real return
        // from the detail would.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        final RecyclerView audit = tab(main, 1);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // FJ1002 leaves the awaiting-audit tab, and then it must show in the submit tab.
                return !texts(audit).contains("分解单号:FJ1002");
            }
        });
        row(tab(main, 0), "分解单号:FJ1002");
    }

    @Test
    public void nothingCheckedIsRefusedAndTheAuditDrawerNeedsANameOrSupplier() {
        ResolveDetailActivity detail = start(ResolveDetailActivity.class, open(main(), 1, "FJ1002").intent);
        RecyclerView list = detail.findViewById(R.id.rv_resolve);
        waitForRows(list, "HGH20CA", "4V210-08", "HTD5M-30T");
        // With nothing checked, pass and reject still ask for confirmation. The refusal comes as a
        // toast, and all three rows stay.
        click(detail.findViewById(R.id.btn_pass));
        confirm("确认通过？");
        waitForToast("审核未通过！");
        click(detail.findViewById(R.id.btn_reject));
        confirm("确认驳回？");
        waitForToast("驳回不通过");
        assertEquals(Arrays.asList("HGH20CA", "4V210-08", "HTD5M-30T"), codes(list));

        click(detail.findViewById(R.id.right));
        click(detail.findViewById(R.id.btn_config));
        // The drawer refuses to filter with every field empty.
        assertEquals("请填写筛选条件", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.edit_supplier)).setText("东方");
        // A supplier text alone is a valid condition and narrows the list to HGH20CA.
        click(detail.findViewById(R.id.btn_config));
        waitForRows(list, "HGH20CA");
        assertTrue(shown(detail).contains("待审核(1)"));
    }

    @Test
    public void drawerOfASearchedOrderFiltersByStatusAndNameAndResets() {
        MainActivity main = main();
        ((EditText) main.findViewById(R.id.edit_num)).setText("FJ1001");
        // The resolve drawer on the main screen searches for FJ1001 with the submit status
        // checked. That status carries over into the detail's own drawer.
        click(box(main.findViewById(R.id.select_audio_status_group), "待提交"));
        click(main.findViewById(R.id.btn_config));
        ResolveSearchResultActivity search = start(ResolveSearchResultActivity.class, shadowOf(main).getNextStartedActivity());
        click(row((RecyclerView) search.findViewById(R.id.recycler_result), "分解单号:FJ1001"));
        ResolveDetailActivity detail = start(ResolveDetailActivity.class, shadowOf(search).getNextStartedActivity());
        RecyclerView list = detail.findViewById(R.id.rv_resolve);
        waitForRows(list, "6204-2RS", "SC63X100", "LJ12A3-4-Z/BX");
        assertTrue(shown(detail).contains("分解详情"));

        View quote = detail.findViewById(R.id.select_quote_status_group);
        View audit = detail.findViewById(R.id.select_audio_status_group);
        click(detail.findViewById(R.id.right));
        assertTrue(box(audit, "待提交").isChecked());
        // Adding the 不报价 quote status narrows the three rows to LJ12A3-4-Z/BX.
        click(box(quote, "不报价"));
        click(detail.findViewById(R.id.btn_config));
        waitForRows(list, "LJ12A3-4-Z/BX");

        click(detail.findViewById(R.id.right));
        ((EditText) detail.findViewById(R.id.edit_name)).setText("6204");
        // Reset clears the name and the quote status but keeps the audit status the search came
        // with.
        click(detail.findViewById(R.id.btn_reset));
        assertEquals("", ((EditText) detail.findViewById(R.id.edit_name)).getText().toString());
        assertFalse(box(quote, "不报价").isChecked());
        assertTrue(box(audit, "待提交").isChecked());
        ((EditText) detail.findViewById(R.id.edit_name)).setText("6204");
        click(detail.findViewById(R.id.btn_config));
        // The name text then filters the list to 6204-2RS.
        waitForRows(list, "6204-2RS");
    }

    @Test
    public void rowsOfALoadedMorePageAreShown() throws Exception {
        // 30 more items make 33 in FJ1002: a first page of 30 and one more.
        addItems(server, "FJ1002", 30);
        // From the 全部 tab: the 待审核 tab's detail ends its list with a blank footer.
        showsTheSecondPageAtTheEnd(start(ResolveDetailActivity.class, open(main(), 3, "FJ1002").intent));
    }

    @Test
    public void aRecycledRowDropsThePictureOfTheRowBefore() {
        ResolveDetailActivity detail = start(ResolveDetailActivity.class, open(main(), 1, "FJ1002").intent);
        RecyclerView list = detail.findViewById(R.id.rv_resolve);
        waitForRows(list, "HGH20CA", "4V210-08", "HTD5M-30T");
        // One holder shows row 1, with a picture, then row 2; no seed product has an image URL.
        RecyclerView.ViewHolder holder = bound(list, null, 1);
        ImageView image = holder.itemView.findViewById(R.id.img_product);
        image.setImageBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // Rebinding the same holder to row 2 must replace the leftover 2x2 bitmap with the
        // placeholder.
        bound(list, holder, 2);
        assertEquals(R.drawable.ic_placeholder, resourceShown(image));
    }
}
