/*
 * Tests the quote search from MainActivity's drawer in quote mode through to
 * QuoteSearchResultActivity. The drawer checks its conditions and starts the result screen with
 * them as extras. The result screen shows its matches, refines them in its own drawer and opens an
 * order's detail. The tall qualifier lets every result row be laid out, so row can find it among
 * the list's children. quoteMain, quote and copiesOfTheFirstOrder come from QuoteFragmentTest.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import static com.gartatec.ui.fragment.QuoteFragmentTest.copiesOfTheFirstOrder;
import static com.gartatec.ui.fragment.QuoteFragmentTest.quote;
import static com.gartatec.ui.fragment.QuoteFragmentTest.quoteMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote search: MainActivity's drawer in quote mode and QuoteSearchResultActivity. */
@Config(qualifiers = "w360dp-h2000dp")
public class QuoteSearchResultActivityTest extends Screens {

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Looks only at laid-out children, so a row off screen fails as missing. It returns the row's
     * lay_item, the view whose tap opens the order.
     */
    private static View row(Activity activity, String number) {
        ViewGroup list = activity.findViewById(R.id.recycler_result);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("报价单号:" + number)) {
                return list.getChildAt(i).findViewById(R.id.lay_item);
            }
        }
        throw new AssertionError("no row " + number + " in " + texts(list));
    }

    @Test
    public void theDrawerSearchesAndTheResultsRefineAndOpenAnOrder() throws Exception {
        MainActivity main = quoteMain();
        click(quote(main).getView().findViewById(R.id.right));
        settle(main);
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.END));
        type(main, R.id.edit_supplier, "刘洋");
        click(main.findViewById(R.id.btn_config));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("刘洋", search.getStringExtra("orderMan"));
        // An end date left untouched goes out as today's ISO date.
        assertEquals(LocalDate.now().toString(), search.getStringExtra("dateTo"));

        Activity result = Robolectric.buildActivity(QuoteSearchResultActivity.class, search).setup().get();
        // The count in 搜索结果(n) follows the rows loaded so far. The paging test shows 30 and then
        // 33.
        waitForText(result, "搜索结果(2)");
        // QT2001's salesman is 张伟, its maker (inputter) 陈晨.
        assertEquals(Arrays.asList("业务员:张伟", "制单人:陈晨"), texts(row(result, "QT2001")).subList(2, 4));
        row(result, "QT2004");

        // Refined in the screen's own drawer (it shows the statuses and dates it was given, not
        // the texts): 刘洋's orders with an audited line, QT2004 only.
        click(result.findViewById(R.id.right));
        type(result, R.id.edit_supplier, "刘洋");
        // Checking the audited box adds an audit status to the name condition.
        box(result.findViewById(R.id.select_audio_status_group), "已审核").setChecked(true);
        click(result.findViewById(R.id.btn_config));
        waitForText(result, "搜索结果(1)");
        click(row(result, "QT2004"));
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(QuoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A result row opens the detail with its order id, 504 here, and the CUSTOM operation.
        assertEquals(504, detail.getIntExtra("orderId", 0));
        assertEquals(Constant.Operation.CUSTOM, detail.getSerializableExtra("operation"));
    }

    @Test
    public void theQuoteDrawerRefusesNoConditionsAndBadDates() throws Exception {
        MainActivity main = quoteMain();
        // With both dates cleared and nothing else filled in, the drawer refuses to search.
        type(main, R.id.edit_date_form, "");
        type(main, R.id.edit_date_to, "");
        click(main.findViewById(R.id.btn_config));
        assertEquals("请填写筛选条件", ShadowToast.getTextOfLatestToast());
        // An end date before the start date is refused.
        type(main, R.id.edit_date_form, "2024-03-02");
        type(main, R.id.edit_date_to, "2024-03-01");
        click(main.findViewById(R.id.btn_config));
        assertEquals("结束时间不能小于开始时间！", ShadowToast.getTextOfLatestToast());
        // A range of more than a year, 2023-01-01 to 2024-03-01, is refused.
        type(main, R.id.edit_date_form, "2023-01-01");
        type(main, R.id.edit_date_to, "2024-03-01");
        click(main.findViewById(R.id.btn_config));
        assertEquals("查询时间不能超过一年！", ShadowToast.getTextOfLatestToast());
        // None of the refused searches started the result screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // One date alone is not checked; a quote status alone is a condition.
        type(main, R.id.edit_date_to, "");
        // With only a start date left, checking one quote status is enough to search.
        box(main.findViewById(R.id.select_quote_status_group), "已订购").setChecked(true);
        click(main.findViewById(R.id.btn_config));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteSearchResultActivity.class.getName(), search.getComponent().getClassName());
        // The checked 已订购 box goes out as quote status 3 in the quote_status extra.
        assertEquals(Arrays.asList(3), search.getIntegerArrayListExtra("quote_status"));
        Activity result = Robolectric.buildActivity(QuoteSearchResultActivity.class, search).setup().get();
        waitForText(result, "搜索结果(1)");
        row(result, "QT2003");
    }

    @Test
    public void resultsBeyondTheFirstPageAreLoadedAndShown() throws Exception {
        // QT2001 and QT2004 are 刘洋's; with 31 copies of QT2001 a search for him finds 33, a page
        // of 30 and one more.
        copiesOfTheFirstOrder(server, 31);
        MainActivity main = quoteMain();
        type(main, R.id.edit_supplier, "刘洋");
        click(main.findViewById(R.id.btn_config));
        Activity result = Robolectric.buildActivity(QuoteSearchResultActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The first page holds 30 of the 33 matches.
        waitForText(result, "搜索结果(30)");
        RecyclerView list = result.findViewById(R.id.recycler_result);
        // Position 29 is the last row of the first page, and reaching it loads the rest.
        list.scrollToPosition(29);
        waitForText(result, "搜索结果(33)");
        // QT2004 comes last, after the 31 copies.
        assertEquals("报价单号:QT2004", lastShownRow(list).get(0));
    }
}
