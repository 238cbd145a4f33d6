/*
 * Holds the two server hosts and the endpoint paths that ApiImpl's annotations reference.
 */
package com.gartatec.api;

/**
 * 路径说明
 */
public class URLs {
    /**
     * These hosts carry no path, and TEST_URL uses plain http.
     */
    public static final String FORMAL_URL = "https://admin.salesapp.example";
    public static final String TEST_URL = "http://testadmin.salesapp.example";
    public static final int PageSize = 30;

    /**
     * 登录界面
     */
    public static final String LOGIN = "/Account/Login";//登录
    /**
     * Each path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * in the base URL. These paths must stay compile-time constants to be usable in annotations.
     */
    public static final String LOGOUT = "/Account/Logout";//退出登录

    /**
     * 报价列表
     */
    public static final String QUOTE_LIST = "/QuotedOrder/List";//列表
    public static final String RESOLVE_LIST = "/ResolvedOrder/List";//列表

    /**
     * QUOTED_ORDER_GET backs getQuoteHeader and RESOLVED_ORDER_GET backs getEditResolve.
     */
    public static final String QUOTED_ORDER_GET = "/QuotedOrder/Get";//获取头部信息
    public static final String QUOTED_ITEM_LIST = "/QuotedItem/List";//商品
    public static final String QUOTED_ITEM_SUBMIT = "/QuotedItem/Submit";//提交
    public static final String QUOTED_ITEM_SAVE = "/QuotedItem/Save";//保存
    public static final String QUOTED_ITEM_AUDIT = "/QuotedItem/Audit";//通过
    public static final String QUOTED_ITEM_REJECT = "/QuotedItem/Reject";//拒绝
    public static final String QUOTED_ITEM_RESOLVE = "/QuotedItem/Resolve";//申请解决品

    /**
     * 解决品
     */
    public static final String RESOLVE_ITEM = "/ResolvedItem/List";//商品
    public static final String RESOLVED_ORDER_GET = "/ResolvedOrder/Get";//修改
    public static final String RESOLVED_ITEM_REJECT = "/ResolvedItem/Reject";//拒绝解决品
    public static final String RESOLVED_ITEM_AUDIT = "/ResolvedItem/Audit";//通过解决品
    public static final String RESOLVED_ITEM_SUBMIT = "/ResolvedItem/Submit";//提交解决品
    public static final String RESOLVED_ITEM_SAVE = "/ResolvedItem/Save";//保存解决品

    /**
     * 订单
     */
    public static final String PURCHASED_ORDER_CONFIRM = "/PurchasedOrder/Confirm";//审批通过
}
