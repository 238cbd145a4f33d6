/** Stand-in for LoadingLayout's LoadingLayout (not served by any registry here): a FrameLayout that shows its content, a loading spinner or an error with a retry button. */
package ezy.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps the content child given in the layout. The loading view (a ProgressBar) and the error view
 * (the message and a "重试" button) are built here; exactly one of content, loading and error is
 * visible, the content at first.
 */
public class LoadingLayout extends FrameLayout {
    private final ProgressBar loadingView;
    private final LinearLayout errorView;
    private final TextView errorText;
    private OnClickListener retryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    /**
     * The layout's LoadingLayout attributes are not read; texts and views are fixed here, where
     * the library takes them from those attributes.
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorText = new TextView(context);
        errorText.setText("加载失败");
        errorText.setGravity(Gravity.CENTER);
        errorView.addView(errorText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button retry = new Button(context);
        retry.setText("重试");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        retryParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics()));
        errorView.addView(retry, retryParams);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        show(loadingView);
    }

    /**
     * No empty state here; the library also has showEmpty with its own view.
     */
    public void showContent() {
        show(null);
    }

    public void showError() {
        show(errorView);
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    /**
     * Called with the retry button when it is tapped.
     */
    public void setRetryListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * Shows the given built view, or the content (every child from the layout) when null.
     */
    private void show(View built) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isContent = child != loadingView && child != errorView;
            boolean visible = built == null ? isContent : child == built;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
