/*
 * Shared integer codes and enums for the sales quote, audit, issue report and sales order screens,
 * compared by value wherever a status or request code is checked. Values are unique only within a
 * group: 3 is QuoteEditRequestCode, AUDIT_CANCEL, ON_ORDER and RESOLVE_COMPLETE alike, so a bare
 * int must be read together with the field it came from.
 */
package com.gartatec.constant;

public class Constant {
    //销售报价 列表传递
    public static final int QuoteEditRequestCode = 3;

    public enum CbStatus{
        Checked,UnCheck
    }

    //销售报价 状态
    public static final int QUOTE_PENDING = 0;  //待提交
    public static final int QUOTE_NON = 1;      //未报价
    public static final int QUOTE_QUOTED = 2;   //已报价


    /**
     * Audit codes run from 1 to 3 and overlap the quote codes above, with 1 and 2 in both groups.
     */
    public static final int AUDIT_PENDING = 1; //待审核
    public static final int AUDIT_CANCEL = 3;  //被驳回
    public static final int AUDIT_AUDITED = 2; //已审核

    public static final int ON_ORDER = 3;   //已下单

    public enum ImgStatus {
        Open,Close
    }

    public enum DialogStyle {
        NONE,EXIT,PERMISSION,REJECT,PASS,OPERATION

    }

    //销售报价 操作
    public enum Operation {
        SUBMIT, AUDIT, CANCEL, ALL, CUSTOM, RESOLVE, ORDER, RESOLVE_ANSWER, RESOLVE_CANCEL
    }

    //问题报告 列表传递
    public static final int ResolveDetailRequestCode = 1;
    public static final int ResolveEditRequestCode = 2;

    /***-----------问题报告 ------------***/
    public static final int RESOLVE_PENDING = 0;  //待审核
    public static final int RESOLVE_ANSWER = 1;   //已回复
    public static final int RESOLVE_CANCEL = 2;   //已取消

    public static final int RESOLVE_COMPLETE = 3;   //已处理

    /***-----------销售订单 ------------***/
    public static final int TO_SUBMIT = 0;  //待提交
    public static final int CANCELED = 4; //已取消
    public static final int INVALID = 5;  //已失效

}
