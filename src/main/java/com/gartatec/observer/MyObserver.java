/*
 * Extends RxJava's DisposableObserver with one progress indicator, chosen by the constructor: a
 * LoadingLayout, a ProgressDialog, or none. onStart shows it, and either onComplete or onError
 * ends it. RxJava calls only one of those two per request.
 */
package com.gartatec.observer;

import android.app.ProgressDialog;

import com.google.gson.JsonParseException;
import com.gartatec.utils.UIUtils;

import java.io.IOException;

import ezy.ui.layout.LoadingLayout;
import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer for the API calls: callers write onNext only. The progress (a loading layout or a
 * dialog) is shown on subscribe and hidden on complete; a failure hides it and is shown in the
 * loading layout's error view (whose retry the screen sets) or, without one, as a toast. It is a
 * Disposable, so a screen can drop a reply that would come after its views are gone.
 */
public abstract class MyObserver<T> extends DisposableObserver<T> {

    /**
     * At most one of these is set, depending on the constructor used. With the no-argument
     * constructor both stay null, and only errors show, as toasts.
     */
    private LoadingLayout loading;
    private ProgressDialog dialog;

    public MyObserver() {
    }

    public MyObserver(LoadingLayout loading) {
        this.loading = loading;
    }

    public MyObserver(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onStart() {
        if (loading != null) {
            loading.showLoading();
        }
        // Guarded so that a dialog reused by several requests on one screen is not shown twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        hideDialog();
        String message = getErrorMessage(e);
        // The layout stays on its error view, since onComplete does not follow an error. Only the
        // screen's retry, by starting a new request, leaves it.
        if (loading != null) {
            loading.setErrorText(message);
            loading.showError();
        } else {
            UIUtils.makeToast(message);
        }
    }

    @Override
    public void onComplete() {
        // The layout leaves its loading view only here. onNext runs earlier, so content is filled
        // while still hidden.
        hideDialog();
        if (loading != null) {
            loading.showContent();
        }
    }

    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A short text for the user: network failures, HTTP error codes and unreadable replies.
     */
    private String getErrorMessage(Throwable e) {
        // HTTP status failures keep their code; for example, a 500 reply shows 请求失败(500).
        // Transport failures, Gson parse failures and everything else each get a fixed text.
        if (e instanceof HttpException) {
            return "请求失败(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            return "网络连接失败";
        } else if (e instanceof JsonParseException) {
            return "数据解析失败";
        }
        return "请求失败";
    }
}
