/*
 * Tests QuoteEditActivity opened with SUBMIT, using open, expandHeader and itemStates from
 * QuoteDetailActivityTest and answer from QuoteFragmentTest. Submitting order 501 moves its items
 * to awaiting audit, and leaving then returns RESULT_OK. A submit of 502, which already waits for
 * audit, fails, and leaving then returns RESULT_CANCELED.
 */
package com.gartatec.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.gartatec.R;
import com.gartatec.Screens;
import com.gartatec.constant.Constant;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.gartatec.ui.activity.QuoteDetailActivityTest.expandHeader;
import static com.gartatec.ui.activity.QuoteDetailActivityTest.itemStates;
import static com.gartatec.ui.activity.QuoteDetailActivityTest.open;
import static com.gartatec.ui.fragment.QuoteFragmentTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QuoteEditActivity as a SUBMIT row starts it: the order's header, save, submit and the result. */
public class QuoteEditActivityTest extends Screens {

    @Test
    public void showsTheHeaderSavesSubmitsAndReportsAChange() throws Exception {
        Activity edit = open(QuoteEditActivity.class, 501, Constant.Operation.SUBMIT);
        // The total amount shows once the header has loaded. The texts are read once before and
        // once after expanding the header sections.
        waitForText(edit, "含税总金额:¥310.00");
        List<String> shown = texts(edit.getWindow().getDecorView());
        for (String text : Arrays.asList("QT2001", "刘洋", "采购部", "苏州恒信自动化有限公司", "仓储部", "13700001111")) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        expandHeader(edit);
        shown = texts(edit.getWindow().getDecorView());
        for (String text : Arrays.asList("报价单号:QT2001", "客户单号:PO-2001", "业务员:张伟", "制单人:陈晨",
                "订购人:刘洋", "收货人:刘洋", "手机:13700001111", "地址:江苏省苏州市工业园区星湖街88号")) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        // Saving has no confirm dialog, unlike the submit that follows it.
        click(edit.findViewById(R.id.btn_save));
        waitForToast("保存成功");
        click(edit.findViewById(R.id.btn_submit_order));
        answer("确定提交报价吗？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("提交成功！");
        // All three items move to awaiting audit, and each keeps its quote status.
        assertEquals(Arrays.asList("已报价/待审核/", "待报价/待审核/", "不报价/待审核/"), itemStates(501));
        click(edit.findViewById(R.id.back));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void aFailedSubmitSaysSoAndReportsNoChange() throws Exception {
        // QT2002 waits for audit already: nothing of it can be submitted.
        Activity edit = open(QuoteEditActivity.class, 502, Constant.Operation.SUBMIT);
        waitForText(edit, "QT2002");
        click(edit.findViewById(R.id.btn_submit_order));
        answer("确定提交报价吗？", DialogInterface.BUTTON_POSITIVE);
        waitForToast("提交失败！");
        // After only a failed submit, the system back press finishes the screen with
        // RESULT_CANCELED.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
