/*
 * Drives ResolveEditActivity for order FJ1001, started from the 待提交 row of MainActivity, by typing
 * into and clicking its rows, sheets and drawer. Each test then checks what the screen shows and
 * what the back end returns from getResolveItem. Every test opens the screen through openFJ1001,
 * which waits for all three rows, so later lookups by product code find laid-out views. heldFJ1001
 * reads the items back after a save or submit and gives a list per product code, whose positions
 * the tests compare or patch. The helpers shared with the detail tests come in as static imports.
 */
package com.gartatec.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.api.ApiClient;
import com.gartatec.bean.ResolveItem;
import com.gartatec.constant.Constant;
import com.gartatec.view.SelectMultiCheckGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.gartatec.ui.activity.ResolveDetailActivityTest.addItems;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.box;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.confirm;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.main;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.open;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.row;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.shown;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.showsTheSecondPageAtTheEnd;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.start;
import static com.gartatec.ui.activity.ResolveDetailActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tall screen, so every row of an order is laid out. The helpers are ResolveDetailActivityTest's. */
@Config(qualifiers = "w360dp-h2000dp")
public class ResolveEditActivityTest extends Screens {

    /**
     * Reads a TextView inside the row, which also covers EditText since it is a TextView. A
     * missing id gives a NullPointerException, not an assertion failure.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no focus or key events, so the row's text watchers react at
     * once. The price and subtotal asserts that follow each call rely on this.
     */
    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /** The edit screen of FJ1001 as its 待提交 row starts it, with its three rows shown. */
    private static ResolveEditActivity openFJ1001() {
        // Row 0 of MainActivity's first list is FJ1001, and open returns the intent the app
        // started for a result.
        IntentForResult started = open(main(), 0, "FJ1001");
        // Masks to the low 16 bits, because a start made from a support Fragment packs the
        // fragment's index above them. This way the check sees request code 2 either way.
        assertEquals(2, started.requestCode & 0xffff);
        ResolveEditActivity edit = start(ResolveEditActivity.class, started.intent);
        // Waiting for all three product codes before returning lets each test call row() on any of
        // them straight away.
        waitForRows((RecyclerView) edit.findViewById(R.id.rv_resolve), "6204-2RS", "SC63X100", "LJ12A3-4-Z/BX");
        return edit;
    }

    /** The list of the sheet shown last. */
    private static RecyclerView sheet() {
        // The latest dialog is the one the last click opened. If it is no longer showing, the
        // helper fails rather than reading a closed sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The first touchable view whose parent is a RecyclerView is a row of the sheet's list, so
        // that parent is the list. A sheet with no rows has no such view and ends in the
        // AssertionError.
        for (View view : sheet.getWindow().getDecorView().getTouchables()) {
            if (view.getParent() instanceof RecyclerView) {
                return (RecyclerView) view.getParent();
            }
        }
        throw new AssertionError("no list on the sheet");
    }

    /** Picks a supplier for the row from its picker, which lists the suppliers of /ResolvedOrder/Get once they are there. */
    private static void pickSupplier(final View row, String name) {
        // Clicks the picker icon again on every poll until a dialog is up, because a click made
        // before the suppliers arrive opens nothing. row() then finds the named supplier in that
        // sheet.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                click(row.findViewById(R.id.img_select_company));
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        click(row(sheet(), name));
    }

    /**
     * What the back end holds of FJ1001's items, by product code: quote status, audit status, supplier id and name, then
     * whether, supplier price, our price, dispatch days and inside remark.
     */
    private static Map<String, List<String>> heldFJ1001() {
        // Filters on resolvedOrderNumber eq FJ1001, page 1 with up to 30 rows, which holds the
        // order's three items.
        String body = "{\"page\":1,\"pageSize\":30,\"filter\":{\"logic\":\"and\",\"filters\":"
                + "[{\"field\":\"resolvedOrderNumber\",\"operator\":\"eq\",\"value\":\"FJ1001\"}]}}";
        Map<String, List<String>> held = new HashMap<>();
        // blockingFirst waits for the call on the test thread, so the map comes straight from the
        // back end, not from the screen.
        for (ResolveItem.Rows row : ApiClient.getApi().getResolveItem(RequestBody.create(MediaType.parse("application/json"), body))
                .blockingFirst().getRows()) {
            // Positions are 0 quote status, 1 audit status, 2 supplier id, 3 supplier name, 4
            // whether, 5 supplier price, 6 our price, 7 dispatch days, 8 inside remark. With no
            // supplier, positions 2, 3 and 5 are null; the other values are strings made with "" +
            // value.
            held.put(row.getProduct().getCode(), Arrays.asList(row.getQuotation().getStatus().getName(), row.getAuditStatus().getName(),
                    row.getSupplier() == null ? null : row.getSupplier().getId(), row.getSupplier() == null ? null : row.getSupplier().getName(),
                    "" + row.getQuotation().isWhether(), row.getSupplier() == null ? null : "" + row.getSupplier().getUnitPrice(),
                    "" + row.getQuotation().getUnitPriceWithTax(), "" + row.getQuotation().getDispatchDays(), row.getInquiry().getRemark().getInside()));
        }
        return held;
    }

    @Test
    public void noOfferRowsAndPickedHistoriesAndSuppliersReachTheBackEnd() {
        ResolveEditActivity edit = openFJ1001();
        RecyclerView list = edit.findViewById(R.id.rv_resolve);
        // A history pick on a row with no supplier; the list is bound again and LJ12A3-4-Z/BX stays 不报价.
        click(row(list, "6204-2RS").findViewById(R.id.tv_history_price));
        // btn_select in the history sheet copies the offer into the row. The row is looked up
        // again afterwards, because binding the list anew can swap its view.
        click(row(sheet(), "杭州明达轴承有限公司").findViewById(R.id.btn_select));
        View first = row(list, "6204-2RS");
        // 12.0 and 14.2 are the picked offer's prices as they stand, not a price computed on the
        // row.
        assertEquals(Arrays.asList("杭州明达轴承有限公司", "12.0", "14.2"), Arrays.asList(text(first, R.id.et_supplier),
                text(first, R.id.et_supplier_price), text(first, R.id.et_my_mooo_price)));
        assertEquals("不报价", text(row(list, "LJ12A3-4-Z/BX"), R.id.tv_quote_status));
        // Ticking the no-offer box on the first row and checking both rows leaves only quoted or
        // no-offer rows, which submit accepts.
        click(first.findViewById(R.id.cb_no_offer));
        click(first.findViewById(R.id.cb_select));
        click(row(list, "LJ12A3-4-Z/BX").findViewById(R.id.cb_select));
        click(edit.findViewById(R.id.btn_submit_order));
        confirm("确定提交报价吗？");
        waitForToast("提交成功！");
        // Submitted rows leave this 待提交 list, so after the reload only SC63X100 remains.
        waitForRows(list, "SC63X100");

        // A supplier pick on a row that has a supplier.
        pickSupplier(row(list, "SC63X100"), "深圳华强电子有限公司");
        click(edit.findViewById(R.id.btn_save));
        waitForToast("保存成功");

        // Only the first four fields are compared. Both no-offer rows went to 待审核 on submit, and
        // 6204-2RS kept the history pick's supplier S004. SC63X100 stays 待提交 with the saved pick
        // S003.
        Map<String, List<String>> held = heldFJ1001();
        assertEquals(Arrays.asList("不报价", "待审核", "S004", "杭州明达轴承有限公司"), held.get("6204-2RS").subList(0, 4));
        assertEquals(Arrays.asList("不报价", "待审核", null, null), held.get("LJ12A3-4-Z/BX").subList(0, 4));
        assertEquals(Arrays.asList("已报价", "待提交", "S003", "深圳华强电子有限公司"), held.get("SC63X100").subList(0, 4));
    }

    @Test
    public void aSupplierPickLeavesTheOtherRowsAsTheyWere() {
        ResolveEditActivity edit = openFJ1001();
        // Taken before any change, so the comparison also covers the prices and remarks of all
        // three items.
        Map<String, List<String>> before = heldFJ1001();
        pickSupplier(row((RecyclerView) edit.findViewById(R.id.rv_resolve), "SC63X100"), "杭州明达轴承有限公司");
        click(edit.findViewById(R.id.btn_save));
        waitForToast("保存成功");

        Map<String, List<String>> after = heldFJ1001();
        assertEquals(before.get("6204-2RS"), after.get("6204-2RS"));
        assertEquals(before.get("LJ12A3-4-Z/BX"), after.get("LJ12A3-4-Z/BX"));
        // Only positions 2 and 3, the supplier id and name, may differ on the picked row.
        // Everything else about it must survive the save.
        List<String> picked = new ArrayList<>(before.get("SC63X100"));
        picked.set(2, "S004");
        picked.set(3, "杭州明达轴承有限公司");
        assertEquals(picked, after.get("SC63X100"));
    }

    @Test
    public void editAndSaveAndTheNextLoadShowsTheSavedValues() {
        ResolveEditActivity edit = openFJ1001();
        RecyclerView list = edit.findViewById(R.id.rv_resolve);
        View first = row(list, "6204-2RS");
        type(first, R.id.et_supplier, "宁波新供应商");
        type(first, R.id.tv_pro_type, "6204-ZZ");
        type(first, R.id.et_supplier_price, "100");
        // Typing 100 as the supplier price fills our price with 115.00, and the subtotal 2300.00
        // is 20 × 115.00. Typing 120 over it gives 2400.00, again 20 times, so the subtotal
        // follows our price.
        assertEquals("115.00", text(first, R.id.et_my_mooo_price));
        assertEquals("含税小计:2300.00", text(first, R.id.tv_subtotalWithTax));
        type(first, R.id.et_my_mooo_price, "120");
        assertEquals("含税小计:2400.00", text(first, R.id.tv_subtotalWithTax));
        type(first, R.id.et_dispatch_days, "7");
        // Entering a price and days turns the status to 已报价 with nothing else clicked.
        assertEquals("已报价", text(first, R.id.tv_quote_status));
        click(first.findViewById(R.id.cb_include_tax));
        type(first, R.id.et_sale_remark, "加急");
        View third = row(list, "LJ12A3-4-Z/BX");
        // LJ12A3-4-Z/BX starts as 不报价, so this click clears its no-offer box and the status falls
        // back to 待报价.
        click(third.findViewById(R.id.cb_no_offer));
        assertEquals("待报价", text(third, R.id.tv_quote_status));

        // History: picking the one offer copies its supplier, prices and tax into the row.
        click(row(list, "SC63X100").findViewById(R.id.tv_history_price));
        View offer = row(sheet(), "苏州精工机械有限公司");
        // The offer holds 182.0 and 210.0, which become SC63X100's supplier price and our price.
        assertTrue(texts(offer).containsAll(Arrays.asList("182.0", "210.0")));
        click(offer.findViewById(R.id.btn_select));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(edit.findViewById(R.id.btn_save));
        waitForToast("保存成功");

        // Starting again with the same intent reloads from the back end. What follows therefore
        // checks what the save stored, not what the old views hold.
        edit = start(ResolveEditActivity.class, edit.getIntent());
        list = edit.findViewById(R.id.rv_resolve);
        waitForRows(list, "6204-2RS", "SC63X100", "LJ12A3-4-Z/BX");
        first = row(list, "6204-2RS");
        // The prices come back as 100.0 and 120.0 although 100 and 120 were typed.
        assertEquals(Arrays.asList("宁波新供应商", "6204-ZZ", "100.0", "120.0", "7", "加急", "已报价"), Arrays.asList(
                text(first, R.id.et_supplier), text(first, R.id.tv_pro_type), text(first, R.id.et_supplier_price),
                text(first, R.id.et_my_mooo_price), text(first, R.id.et_dispatch_days), text(first, R.id.et_sale_remark),
                text(first, R.id.tv_quote_status)));
        assertTrue(((CheckBox) first.findViewById(R.id.cb_include_tax)).isChecked());
        View second = row(list, "SC63X100");
        // 840.00 is 4 × 210.0, the history offer's price.
        assertEquals(Arrays.asList("182.0", "210.0", "含税小计:840.00"), Arrays.asList(text(second, R.id.et_supplier_price),
                text(second, R.id.et_my_mooo_price), text(second, R.id.tv_subtotalWithTax)));
        // The cleared no-offer box was saved too.
        assertFalse(((CheckBox) row(list, "LJ12A3-4-Z/BX").findViewById(R.id.cb_no_offer)).isChecked());
    }

    @Test
    public void submitWithAPickedSupplierMovesTheCheckedRowToAudit() {
        ResolveEditActivity edit = openFJ1001();
        RecyclerView list = edit.findViewById(R.id.rv_resolve);
        View first = row(list, "6204-2RS");
        pickSupplier(first, "杭州明达轴承有限公司");
        // A pick closes the picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View picked = row(list, "6204-2RS");
        assertEquals("杭州明达轴承有限公司", text(picked, R.id.et_supplier));
        // Only the supplier price and days are typed, and our price is left to follow from 12.
        type(picked, R.id.et_supplier_price, "12");
        type(picked, R.id.et_dispatch_days, "3");
        click(picked.findViewById(R.id.cb_select));
        click(row(list, "SC63X100").findViewById(R.id.cb_select));
        click(edit.findViewById(R.id.btn_submit_order));
        confirm("确定提交报价吗？");
        // Both checked rows leave the list, LJ12A3-4-Z/BX remains, and the tab count drops to
        // 待提交(1).
        waitForRows(list, "LJ12A3-4-Z/BX");
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(edit).contains("待提交(1)"));

        // The 待审核 tab's detail of the order (its extras) lists both with what was sent.
        Intent audit = new Intent(edit, ResolveDetailActivity.class).putExtra("data", edit.getIntent().getSerializableExtra("data"))
                .putIntegerArrayListExtra("status", new ArrayList<>(Arrays.asList(0, 1, 2)))
                .putIntegerArrayListExtra("auditStatus", new ArrayList<>(Arrays.asList(1)))
                .putExtra("operation", Constant.Operation.AUDIT);
        // Only the two submitted items match audit status 1, so the detail lists them without
        // LJ12A3-4-Z/BX.
        ResolveDetailActivity detail = start(ResolveDetailActivity.class, audit);
        RecyclerView rows = detail.findViewById(R.id.rv_resolve);
        waitForRows(rows, "6204-2RS", "SC63X100");
        View item = row(rows, "6204-2RS");
        // img_detail expands the row so that its detail texts are in the view tree for texts().
        click(item.findViewById(R.id.img_detail));
        // 13.8 comes from the typed 12 in the same way 115.00 came from 100, and 276.0 is 20 ×
        // 13.8.
        assertTrue(texts(item).containsAll(Arrays.asList("待审核", "已报价", "蚂蚁单价:13.8", "发货天数:3",
                "供应商:杭州明达轴承有限公司", "含税小计:276.0")));
    }

    @Test
    public void submitNeedsCheckedQuotedRowsAndTheDrawerFilters() {
        ResolveEditActivity edit = openFJ1001();
        RecyclerView list = edit.findViewById(R.id.rv_resolve);
        // With nothing checked, submit stops before any confirm dialog.
        click(edit.findViewById(R.id.btn_submit_order));
        assertEquals("请勾选要提交的订单", ShadowToast.getTextOfLatestToast());
        click(row(list, "6204-2RS").findViewById(R.id.cb_select));
        // 6204-2RS is neither 已报价 nor 不报价, so it passes the first check but is refused after
        // confirming.
        click(edit.findViewById(R.id.btn_submit_order));
        confirm("确定提交报价吗？");
        assertEquals("请勾选已报价或不报价项", ShadowToast.getTextOfLatestToast());

        View statuses = edit.findViewById(R.id.select_quote_status_group);
        click(edit.findViewById(R.id.right));
        // All three status boxes start checked, and clicking each unchecks it, leaving no
        // condition.
        for (String label : Arrays.asList("待报价", "不报价", "已报价")) {
            assertTrue(box(statuses, label).isChecked());
            click(box(statuses, label));
        }
        click(edit.findViewById(R.id.btn_config));
        assertEquals("请填写筛选条件", ShadowToast.getTextOfLatestToast());
        // Checking only 已报价 narrows the rows to SC63X100, the one quoted item.
        click(box(statuses, "已报价"));
        click(edit.findViewById(R.id.btn_config));
        waitForRows(list, "SC63X100");

        click(edit.findViewById(R.id.right));
        ((EditText) edit.findViewById(R.id.edit_supplier)).setText("明达");
        // Reset empties the supplier text and checks every status again, indexes 0 to 2.
        click(edit.findViewById(R.id.btn_reset));
        assertEquals("", ((EditText) edit.findViewById(R.id.edit_supplier)).getText().toString());
        assertEquals(Arrays.asList(0, 1, 2), ((SelectMultiCheckGroup) statuses).getSelectedAll());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("KH-BRG");
        // The name filter, with all statuses checked, leaves only 6204-2RS.
        click(edit.findViewById(R.id.btn_config));
        waitForRows(list, "6204-2RS");
    }

    @Test
    public void rowsOfALoadedMorePageAreShown() throws Exception {
        // 30 more items make 33 in FJ1001: a first page of 30 and one more.
        addItems(server, "FJ1001", 30);
        // Starts the screen the way openFJ1001 does, but without its request-code check and row
        // wait, leaving the rest to showsTheSecondPageAtTheEnd.
        showsTheSecondPageAtTheEnd(start(ResolveEditActivity.class, open(main(), 0, "FJ1001").intent));
    }
}
