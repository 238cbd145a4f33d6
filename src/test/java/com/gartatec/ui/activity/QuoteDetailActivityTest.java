/*
 * Tests QuoteDetailActivity opened with an order id and an operation, and holds helpers the other
 * quote tests import. open builds a screen from those extras, itemStates reads an order's item
 * states from the server through the app's own API client, and expandHeader opens the collapsed
 * header sections. Each action is confirmed in a dialog through answer. The test then polls
 * itemStates until the server shows the change. A second try of the same action is expected to end
 * in its failure toast.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.api.ApiClient;
import com.gartatec.bean.QuoteItemHeader;
import com.gartatec.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.gartatec.ui.fragment.QuoteFragmentTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** QuoteDetailActivity as the quote lists start it: the order's header and the four actions. */
public class QuoteDetailActivityTest extends Screens {

    /** The detail screen with the extras QuoteStatusFragment's rows put. */
    static Activity open(Class<? extends Activity> screen, int orderId, Constant.Operation operation) {
        // The operation enum goes in as a Serializable extra, and the order id as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("orderId", orderId).putExtra("operation", operation);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The stand-in's item states of an order, read through the app's own header call. */
    static List<String> itemStates(int orderId) {
        // blockingFirst waits for the call's first result, so this returns only after the server
        // has answered. The body names the order as quotedOrderId.
        QuoteItemHeader header = ApiClient.getApi().getQuoteHeader(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), "{\"quotedOrderId\":" + orderId + "}")).blockingFirst();
        List<String> out = new ArrayList<>();
        for (QuoteItemHeader.Item item : header.getQuotedOrder().getItems()) {
            // Each item becomes status/audit status/resolve status. With an empty resolve status
            // the string ends in a slash, as in 已报价/已审核/.
            out.add(item.getStatusName() + "/" + item.getAuditStatusName() + "/" + item.getResolveStatusName());
        }
        return out;
    }

    /** Opens the three collapsed sections of the header. */
    static void expandHeader(Activity activity) {
        // These sections start out collapsed, so their texts are read only after the three taps.
        click(activity.findViewById(R.id.lay_survey_header));
        click(activity.findViewById(R.id.lay_custom_info_header));
        click(activity.findViewById(R.id.lay_address_header));
    }

    @Test
    public void showsTheOrderHeaderAndPassesThenRejectsThatOrder() throws Exception {
        Activity detail = open(QuoteDetailActivity.class, 502, Constant.Operation.AUDIT);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The null check covers polls that run before the header layout is there.
                return detail.findViewById(R.id.tv_num) != null
                        && texts(detail.findViewById(R.id.tv_num)).contains("单号:QT2002");
            }
        });
        expandHeader(detail);
        List<String> shown = texts(detail.getWindow().getDecorView());
        // The expected dates are relative to today: quoted 8 days ago at 10:00, and valid until 22
        // days ahead in the yyyy年MM月dd日 pattern.
        LocalDate today = LocalDate.now();
        for (String text : Arrays.asList("单号:QT2002", "客户采购单号:PO-2002", "业务员:张伟", "制单人:陈晨",
                "报价时间:" + today.minusDays(8) + " 10:00",
                "有效期:" + today.plusDays(22).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")),
                "订购人:黄婷", "部门:采购部", "公司:东莞华科精密制造有限公司", "收货人:黄婷", "手机:13800002222",
                "部门:仓储部", "地址:广东省东莞市松山湖科技园12栋")) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        click(detail.findViewById(R.id.btn_pass));
        answer("确认通过？", DialogInterface.BUTTON_POSITIVE);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // After the pass, both items of order 502 read as audited.
                return itemStates(502).equals(Arrays.asList("已报价/已审核/", "已报价/已审核/"));
            }
        });
        // Nothing waits for audit now, so the rejection changes nothing and says so.
        click(detail.findViewById(R.id.btn_reject));
        answer("确认驳回？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("驳回未通过！");
    }

    @Test
    public void theOperationButtonOrdersOrResolvesThatOrderAndSaysAFailure() throws Exception {
        Activity order = open(QuoteDetailActivity.class, 503, Constant.Operation.ORDER);
        // The ORDER operation hides the lay_check area and labels the operation button 订购.
        assertEquals(View.GONE, order.findViewById(R.id.lay_check).getVisibility());
        assertTrue(texts(order.findViewById(R.id.btn_operation)).contains("订购"));
        click(order.findViewById(R.id.btn_operation));
        answer("确认订购？", DialogInterface.BUTTON_POSITIVE);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return itemStates(503).equals(Arrays.asList("已订购/已审核/", "已订购/已审核/"));
            }
        });
        // Once the items are ordered, a second order is expected to fail with its toast.
        click(order.findViewById(R.id.btn_operation));
        answer("确认订购？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("订购失败！");

        // RESOLVE on order 501 changes only the second item, which gains a resolve status.
        Activity resolve = open(QuoteDetailActivity.class, 501, Constant.Operation.RESOLVE);
        assertTrue(texts(resolve.findViewById(R.id.btn_operation)).contains("分解"));
        click(resolve.findViewById(R.id.btn_operation));
        answer("确认分解？", DialogInterface.BUTTON_POSITIVE);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return itemStates(501).get(1).equals("待报价/待提交/待审核");
            }
        });
        click(resolve.findViewById(R.id.btn_operation));
        answer("确认分解？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("分解失败！");
    }
}
