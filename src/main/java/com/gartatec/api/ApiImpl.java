/*
 * Declares the server calls that Retrofit turns into requests on ApiClient's shared client; each
 * one is a POST whose response body Gson maps to the declared type. login sends form fields and
 * logout sends no body. Each other method sends a RequestBody that the caller builds, including
 * its content type.
 */
package com.gartatec.api;

import com.gartatec.bean.EditResolve;
import com.gartatec.bean.Login;
import com.gartatec.bean.QuoteItem;
import com.gartatec.bean.QuoteItemHeader;
import com.gartatec.bean.QuoteList;
import com.gartatec.bean.ResolveItem;
import com.gartatec.bean.ResolveList;
import com.gartatec.bean.SaveResult;
import com.gartatec.bean.SubmitResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口说明
 */
public interface ApiImpl {

    /**
     * The two values are form-encoded under the keys account and password, and the headers added
     * by ApiClient go with them.
     */
    @FormUrlEncoded
    @POST(URLs.LOGIN)
    Observable<Login> login(@Field("account") String account,
                            @Field("password") String password);

    @POST(URLs.LOGOUT)
    Observable<SaveResult> logout();

    /**
     * RxJava2CallAdapterFactory.create() runs the request synchronously on the subscribing thread,
     * once per subscription, so callers subscribe on a background scheduler. A non-2xx reply
     * reaches onError as an HttpException.
     */
    @POST(URLs.QUOTE_LIST)
    Observable<QuoteList> getQuoteList(@Body RequestBody body);

    @POST(URLs.RESOLVE_LIST)
    Observable<ResolveList> getResolveList(@Body RequestBody body);

    @POST(URLs.QUOTED_ORDER_GET)
    Observable<QuoteItemHeader> getQuoteHeader(@Body RequestBody body);

    @POST(URLs.QUOTED_ITEM_LIST)
    Observable<QuoteItem> getQuoteItemList(@Body RequestBody body);

    @POST(URLs.RESOLVE_ITEM)
    Observable<ResolveItem> getResolveItem(@Body RequestBody body);

    @POST(URLs.RESOLVED_ORDER_GET)
    Observable<EditResolve> getEditResolve(@Body RequestBody body);

    /**
     * Submit, audit and reject of quoted items map to SubmitResult, while the resolved-item
     * actions and the remaining ones map to SaveResult.
     */
    @POST(URLs.QUOTED_ITEM_SUBMIT)
    Observable<SubmitResult> submitQuotedOrder(@Body RequestBody body);

    @POST(URLs.QUOTED_ITEM_AUDIT)
    Observable<SubmitResult> auditQuoteOrder(@Body RequestBody body);

    @POST(URLs.QUOTED_ITEM_REJECT)
    Observable<SubmitResult> rejectQuotedOrder(@Body RequestBody body);

    @POST(URLs.RESOLVED_ITEM_REJECT)
    Observable<SaveResult> rejectResolvedOrder(@Body RequestBody body);

    @POST(URLs.RESOLVED_ITEM_AUDIT)
    Observable<SaveResult> auditResolvedOrder(@Body RequestBody body);

    @POST(URLs.RESOLVED_ITEM_SUBMIT)
    Observable<SaveResult> submitSubResolveOrder(@Body RequestBody body);

    @POST(URLs.QUOTED_ITEM_SAVE)
    Observable<SaveResult> saveQuotedOrder(@Body RequestBody body);

    @POST(URLs.RESOLVED_ITEM_SAVE)
    Observable<SaveResult> saveResolvedOrder(@Body RequestBody body);

    @POST(URLs.PURCHASED_ORDER_CONFIRM)
    Observable<SaveResult> confirmPurchasedOrder(@Body RequestBody body);

    @POST(URLs.QUOTED_ITEM_RESOLVE)
    Observable<SaveResult> resolveQuotedOrder(@Body RequestBody body);
}
