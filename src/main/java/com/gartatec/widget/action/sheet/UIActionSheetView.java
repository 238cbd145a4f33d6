/*
 * Builds a dialog anchored to the bottom of the window. Its content area holds either text rows or
 * a RecyclerView, and a fixed cancel row sits below it. The constructor assembles the view tree
 * and the Dialog once. After that, setItems or setAdapter replaces whatever the content area
 * holds, so the last of the two to be called wins. show and dismiss only forward to that one
 * Dialog. Every size goes through dp, which scales by screen density and rounds to whole pixels.
 */
package com.gartatec.widget.action.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A sheet at the bottom of the window: a list of rows (text items or a RecyclerView with a given
 * adapter) above a "取消" row that closes it.
 */
public class UIActionSheetView {

    public interface OnSheetItemListener {
        void onClick(int item);
    }

    /**
     * Colour of the 1-pixel divider. It goes between item rows, never above the first row.
     */
    private static final int LINE_COLOR = 0xFFE0E0E0;

    private final Context context;
    // The sheet style the caller asked for; 1 is the only one used.
    private final int style;
    private final Dialog dialog;
    // Holds the item rows or the RecyclerView; it shrinks first when the sheet is too tall.
    private final LinearLayout content;

    public UIActionSheetView(Context context, int style) {
        this.context = context;
        this.style = style;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Height 0 with weight 1 gives the content area only the height left after the cancel row.
        // That is what makes it, not the cancel row, give way when the window limits the height.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView cancel = createRow("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cancel row is 48 dp tall. Its 8 dp top margin lets the root's grey background show
        // as a gap above it.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context);
        // Window features must be requested before setContentView, so this call has to come first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The transparent background and zero decor padding remove the dialog's default frame.
        // With MATCH_PARENT width and BOTTOM gravity, the sheet then spans the screen flush at the
        // bottom. WRAP_CONTENT makes it only as tall as its rows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * One row per item; tapping row i reports i and closes the sheet.
     */
    public UIActionSheetView setItems(List<String> items, final OnSheetItemListener listener) {
        // Removes rows or a list left by an earlier setItems or setAdapter, so repeated calls
        // replace rather than append. An empty list leaves only the cancel row.
        content.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(LINE_COLOR);
                content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = createRow(items.get(i));
            // The loop index is copied into a final local because the anonymous listener can only
            // capture final values. The third row therefore reports 2.
            final int item = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs. It also closes when the listener
                    // is null.
                    dismiss();
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        return this;
    }

    /**
     * Shows the adapter's rows in a vertical list instead of text items. Clicks are the adapter's
     * own business.
     */
    public UIActionSheetView setAdapter(RecyclerView.Adapter adapter) {
        content.removeAllViews();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The list sizes itself to its rows, while the weighted content area around it sets the
        // upper limit.
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public UIActionSheetView show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(0xFF212121);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding to the nearest pixel. For example, 1 dp at density 1.5
        // gives (int)(1.5 + 0.5) = 2, and 48 dp at density 2.0 gives (int)96.5 = 96.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
