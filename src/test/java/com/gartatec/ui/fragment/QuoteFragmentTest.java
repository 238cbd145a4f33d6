/*
 * Runs MainActivity in quote mode against the SalesServer used by the tests and checks the seven
 * status tabs of QuoteFragment. It covers the counts on the tabs, the order numbers each page
 * loads, the row clicks that open the detail or edit screens, and the row buttons that confirm
 * before acting. It also covers paging beyond 30 orders and a reply that arrives after the screen
 * is destroyed. Every build goes through quoteController, which sets the private isQuote flag
 * before onCreate. Rows load asynchronously, so checks wait on conditions rather than read at
 * once.
 */
package com.gartatec.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.api.ApiClient;
import com.gartatec.bean.QuoteList;
import com.gartatec.constant.Constant;
import com.gartatec.ui.activity.MainActivity;
import com.gartatec.ui.activity.QuoteDetailActivity;
import com.gartatec.ui.activity.QuoteEditActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import salesstub.SalesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity in quote mode: the seven status lists of QuoteFragment and their row actions. */
@Config(qualifiers = "w360dp-h2000dp")
public class QuoteFragmentTest extends Screens {

    /** MainActivity as LoginActivity starts it, with isQuote turned on before onCreate. */
    public static MainActivity quoteMain() throws Exception {
        // setup() runs create, start and resume only after the flag is set, so onCreate already
        // sees quote mode.
        return quoteController().setup().get();
    }

    /** The controller of such a MainActivity, not created yet. */
    private static ActivityController<MainActivity> quoteController() throws Exception {
        // controller.get() already returns the activity instance although onCreate has not run,
        // which lets the field be set in time.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("userName", "13912345678"));
        // isQuote is private, so it is reached by reflection, and it has to be set before setup()
        // runs onCreate.
        Field isQuote = MainActivity.class.getDeclaredField("isQuote");
        isQuote.setAccessible(true);
        isQuote.setBoolean(controller.get(), true);
        return controller;
    }

    /** Adds copies of QT2001 (QT3100, QT3101, ...) to the stand-in's data. */
    public static void copiesOfTheFirstOrder(SalesServer server, int count) throws Exception {
        // The first quoted order in the data returned by data(server) serves as the template for
        // every copy.
        JsonArray orders = data(server).getAsJsonArray("quotedOrders");
        JsonObject model = orders.get(0).getAsJsonObject();
        for (int i = 0; i < count; i++) {
            // deepCopy gives each copy its own nested objects, so changing id and number touches
            // only the copy.
            JsonObject copy = model.deepCopy();
            // Ids start at 600 and numbers at QT3100. A count of 31 gives ids 600 to 630 and
            // numbers QT3100 to QT3130, all appended after the existing orders.
            copy.addProperty("id", 600 + i);
            copy.addProperty("number", "QT3" + (100 + i));
            orders.add(copy);
        }
    }

    public static QuoteFragment quote(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuoteFragment) {
                return (QuoteFragment) fragment;
            }
        }
        // Throwing an AssertionError turns a missing fragment into a test failure instead of a
        // null pointer further on.
        throw new AssertionError("no QuoteFragment");
    }

    private static QuoteStatusFragment page(QuoteFragment quote, int tab) {
        // The tests read getView() of the page returned here, so getItem has to return the page
        // instance the pager already attached, not a fresh one.
        return (QuoteStatusFragment) ((FragmentPagerAdapter) quote.viewPager.getAdapter()).getItem(tab);
    }

    private static RecyclerView list(QuoteStatusFragment page) {
        // getView() is null until the page has created its view, so this only works on a page that
        // is already attached.
        return page.getView().findViewById(R.id.rv_quote);
    }

    /** The order numbers the page's last load gave. */
    @SuppressWarnings("unchecked")
    private static List<String> numbers(QuoteStatusFragment page) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than the attached children, so rows scrolled out of view
        // still count.
        for (Object row : ((BaseQuickAdapter) list(page).getAdapter()).getData()) {
            out.add(((QuoteList.Rows) row).getNumber());
        }
        return out;
    }

    private static void waitForRows(final QuoteStatusFragment page, String... expected) {
        // The wait ends only when the page's numbers equal this list, order included. With no
        // expected numbers, it waits for an empty page.
        final List<String> want = Arrays.asList(expected);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return numbers(page).equals(want);
            }
        });
    }

    /** The shown view with that id in the row of that order. */
    private static View inRow(final QuoteStatusFragment page, String number, final int id) {
        // A row is recognised by its order-number label, which must equal one whole text among the
        // row's texts.
        final String label = "报价单号:" + number;
        final View[] found = new View[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                RecyclerView rv = list(page);
                // Only the recycler's attached children are searched, so the row has to be laid
                // out within the list's height.
                for (int i = 0; i < rv.getChildCount(); i++) {
                    if (texts(rv.getChildAt(i)).contains(label)) {
                        // findViewById searches only this row's subtree, so a button id picks this
                        // row's button and not the one in another row.
                        found[0] = rv.getChildAt(i).findViewById(id);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The count shown beside the title of a tab, "" when none shows. */
    private static String badge(View tabs, int tab) {
        // Takes the tab layout's first child to hold one view per tab. A tab's first text is its
        // title and the second, when present, its count.
        List<String> shown = texts(((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(tab));
        return shown.size() > 1 ? shown.get(1) : "";
    }

    /** Answers the latest confirm dialog, which must ask that question. */
    public static void answer(String question, int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the question makes sure the latest dialog is the one expected before a button
        // is clicked on it.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(question));
        click(dialog.getButton(which));
    }

    @Test
    public void quoteModeListsEachStatusOpensRowsAndReloadsAfterAnEdit() throws Exception {
        MainActivity main = quoteMain();
        QuoteFragment quote = quote(main);
        final View tabs = main.findViewById(R.id.tabLayout);
        // The texts alternate each tab's title with its count, so seven tabs give fourteen
        // strings, and the wait ends only once all seven counts have arrived.
        final List<String> badges = Arrays.asList("待提交", "2", "待审核", "1", "待订购", "2", "待分解", "2",
                "已回复", "1", "已取消", "1", "全部", "4");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return texts(tabs).equals(badges);
            }
        });
        assertEquals("[销售报价]", texts(quote.getView().findViewById(R.id.title)).toString());
        // An order can belong to several statuses: QT2004 shows on every page except the second.
        waitForRows(page(quote, 0), "QT2001", "QT2004");
        waitForRows(page(quote, 1), "QT2002");
        waitForRows(page(quote, 2), "QT2003", "QT2004");
        waitForRows(page(quote, 3), "QT2001", "QT2004");
        waitForRows(page(quote, 4), "QT2004");
        waitForRows(page(quote, 5), "QT2004");
        waitForRows(page(quote, 6), "QT2001", "QT2002", "QT2003", "QT2004");
        // QT2002's salesman is 张伟, its maker (inputter) 陈晨.
        assertEquals(Arrays.asList("业务员:张伟", "制单人:陈晨"),
                texts(inRow(page(quote, 1), "QT2002", R.id.lay_item)).subList(2, 4));
        // The title bar's right button opens the drawer on the end side; isDrawerOpen is read only
        // after settle(main).
        click(quote.getView().findViewById(R.id.right));
        settle(main);
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.END));

        click(inRow(page(quote, 1), "QT2002", R.id.lay_item));
        // A row on the audit page starts the detail screen with a plain start, carrying the row's
        // orderId and the AUDIT operation.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(502, detail.getIntExtra("orderId", 0));
        assertEquals(Constant.Operation.AUDIT, detail.getSerializableExtra("operation"));

        // A SUBMIT row opens the edit screen; its submit moves QT2001 on to 待审核.
        click(inRow(page(quote, 0), "QT2001", R.id.lay_item));
        // A SUBMIT row starts the edit screen for a result, unlike the audit row, so the list can
        // reload once the edit returns.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(QuoteEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(501, edit.getIntExtra("orderId", 0));
        assertEquals(Constant.Operation.SUBMIT, edit.getSerializableExtra("operation"));
        // The edit screen is built from the captured intent, so it gets the same orderId and
        // operation.
        Activity editing = Robolectric.buildActivity(QuoteEditActivity.class, edit).setup().get();
        click(editing.findViewById(R.id.btn_submit_order));
        answer("确定提交报价吗？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("提交成功！");
        click(editing.findViewById(R.id.back));
        // Going back after a successful submit leaves RESULT_OK set on the edit screen.
        assertEquals(Activity.RESULT_OK, shadowOf(editing).getResultCode());
        // Handing that result to main makes the lists reload: QT2001 leaves the first page and
        // joins the second.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, shadowOf(editing).getResultIntent());
        waitForRows(page(quote, 0), "QT2004");
        waitForRows(page(quote, 1), "QT2001", "QT2002");
    }

    @Test
    public void auditRowButtonsConfirmThenAuditOrRejectThatRowsOrder() throws Exception {
        // QT2001 submitted beforehand, so two orders wait for audit.
        ApiClient.getApi().submitQuotedOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"quotedOrderId\":501}")).blockingFirst();
        // The activity is built after the submit, so its first load already sees two orders
        // waiting for audit.
        MainActivity main = quoteMain();
        QuoteFragment quote = quote(main);
        QuoteStatusFragment audit = page(quote, 1);
        waitForRows(audit, "QT2001", "QT2002");

        click(inRow(audit, "QT2002", R.id.quote_btn1));
        answer("确认通过？", DialogInterface.BUTTON_NEGATIVE);
        // The negative answer sends nothing: after a manual refresh both rows remain, and no toast
        // has been shown.
        audit.onRefresh();
        waitForRows(audit, "QT2001", "QT2002");
        assertNull(ShadowToast.getTextOfLatestToast());

        click(inRow(audit, "QT2002", R.id.quote_btn1));
        answer("确认通过？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("审核成功");
        // A successful audit removes the row from this page with no manual refresh.
        waitForRows(audit, "QT2001");
        click(inRow(audit, "QT2001", R.id.quote_btn2));
        answer("确认驳回？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("驳回成功");
        // Called with no numbers, this waits until the audit page is empty.
        waitForRows(audit);

        // The audited order can now be ordered, the rejected one is back to be submitted.
        page(quote, 2).onRefresh();
        // The other pages are not reloaded by the audit page's actions, so each is refreshed by
        // hand before its rows are checked.
        page(quote, 0).onRefresh();
        waitForRows(page(quote, 2), "QT2002", "QT2003", "QT2004");
        waitForRows(page(quote, 0), "QT2001", "QT2004");
    }

    @Test
    public void orderAndResolveButtonsActOnThatOrderAndSayTheResult() throws Exception {
        MainActivity main = quoteMain();
        QuoteFragment quote = quote(main);
        QuoteStatusFragment order = page(quote, 2);
        final QuoteStatusFragment resolve = page(quote, 3);
        waitForRows(order, "QT2003", "QT2004");
        waitForRows(resolve, "QT2001", "QT2004");

        click(inRow(order, "QT2003", R.id.quote_btn1));
        answer("确认订购？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("订购成功");
        // An ordered row leaves the page once the success toast has shown.
        waitForRows(order, "QT2004");

        // QT2004 has nothing left to send to resolve; QT2001 has its 待报价 line.
        click(inRow(resolve, "QT2004", R.id.quote_btn1));
        answer("确认分解？", DialogInterface.BUTTON_POSITIVE);
        // A failed resolve gets its own toast, and the row stays for the next step.
        waitForToast("分解失败！");
        click(inRow(resolve, "QT2001", R.id.quote_btn1));
        answer("确认分解？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("分解成功");
        // After a successful resolve, the page's first row must report exactly one item waiting
        // for reply; the condition checks that the page is not empty before reading it.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                List<?> rows = ((BaseQuickAdapter) list(resolve).getAdapter()).getData();
                return !rows.isEmpty() && ((QuoteList.Rows) rows.get(0)).getItemsQuantity().getWaitingForReply() == 1;
            }
        });
    }

    @Test
    public void aListLoadsMorePagesAndCountsEveryLoadedRow() throws Exception {
        // 31 more orders in the stand-in's data make 35 in 全部: a first page of 30 and one more.
        copiesOfTheFirstOrder(server, 31);
        // The copies are added before the activity is built, so the first loads already see 35
        // orders.
        MainActivity main = quoteMain();
        QuoteFragment quote = quote(main);
        final QuoteStatusFragment all = page(quote, 6);
        final View tabs = main.findViewById(R.id.tabLayout);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The first load stops at 30 rows, and the tab's count follows the rows loaded so
                // far rather than the server's total.
                return numbers(all).size() == 30 && badge(tabs, 6).equals("30");
            }
        });
        // Bringing the last loaded row into view is what asks for the next page.
        list(all).scrollToPosition(29);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return numbers(all).size() == 35 && badge(tabs, 6).equals("35");
            }
        });
        assertEquals("QT2004", numbers(all).get(34));
        // The appended rows are shown too: a drag reaches the last of them.
        assertEquals("报价单号:QT2004", lastShownRow(list(all)).get(0));
    }

    @Test
    public void aReplyThatComesAfterTheScreenIsGoneIsDropped() throws Exception {
        // setup() handles the first loads; the controller is kept so the lifecycle can be driven
        // step by step.
        ActivityController<MainActivity> controller = quoteController().setup();
        // The first loads are handled during setup; a reload is still on its way when the screen
        // is destroyed (pause, stop and destroy run no pending messages). Handled on unbound
        // views it would throw.
        page(quote(controller.get()), 6).onRefresh();
        controller.pause().stop().destroy();
        // The string form of what errorsWhileAnswersCome returns must be [], so the late reply may
        // raise nothing while it is delivered.
        assertEquals("[]", errorsWhileAnswersCome().toString());
    }
}
