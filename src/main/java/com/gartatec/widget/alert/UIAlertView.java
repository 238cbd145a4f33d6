/*
 * Chained setters, each returning this, store the title, message, button texts, listeners and
 * button colours in fields. Only show turns them into an AlertDialog. Pieces left null are
 * skipped, so a dialog can have no title, no message or no buttons. show builds a new dialog on
 * every call, so a setting changed after one show applies only to the next.
 */
package com.gartatec.widget.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

/**
 * A confirmation dialog set up by chained calls and built on show(). Each button dismisses the
 * dialog and reports DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE as `which` to its
 * listener.
 */
public class UIAlertView {

    private final Context context;

    private String title;
    /**
     * The title colour defaults to black, whereas the button colours default to 0 and keep the
     * theme's colour.
     */
    private int titleTextColor = Color.BLACK;
    private String message;
    /**
     * Used only when a message is set. It stays 0 until setMessage is called.
     */
    private int messageGravity;
    /**
     * 0 by default, which adds no minimum height.
     */
    private int minHeight;

    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;

    // 0 keeps the theme's button colour
    private int negativeTextColor;
    private int neutralTextColor;
    private int positiveTextColor;

    public UIAlertView(Context context) {
        this.context = context;
    }

    public UIAlertView setMessage(String message, int gravity) {
        this.message = message;
        this.messageGravity = gravity;
        return this;
    }

    /**
     * Minimum height of the message area, in pixels.
     */
    public UIAlertView setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public UIAlertView setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIAlertView setTitleTextColor(int color) {
        this.titleTextColor = color;
        return this;
    }

    public UIAlertView setNegativeButtonTextColor(int color) {
        this.negativeTextColor = color;
        return this;
    }

    public UIAlertView setNeutralButtonTextColor(int color) {
        this.neutralTextColor = color;
        return this;
    }

    public UIAlertView setPositiveButtonTextColor(int color) {
        this.positiveTextColor = color;
        return this;
    }

    public UIAlertView setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public UIAlertView setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Builds the dialog from the values set so far and shows it.
     */
    public void show() {
        // 16 dp of padding is shared by the title and the message. The title gets no bottom
        // padding, so it sits right above the message's own top padding.
        int padding = dp(16);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleTextColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setPadding(padding, padding, padding, 0);
            // A custom title view takes the place of the builder's plain title, which is what lets
            // the colour and size be set.
            builder.setCustomTitle(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            messageView.setMinHeight(minHeight);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setPadding(padding, padding, padding, padding);
            // The message becomes the dialog body as a plain view, so its gravity and minimum
            // height apply to it directly.
            builder.setView(messageView);
        }
        if (negativeText != null) {
            // A button is added even when its listener is null. AlertDialog still dismisses the
            // dialog when that button is clicked.
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons exist only once the dialog is shown.
        tint(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeTextColor);
        tint(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), neutralTextColor);
        tint(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveTextColor);
    }

    private void tint(Button button, int color) {
        // A button that was never added comes back null and is skipped. A colour of 0 also leaves
        // the button unchanged, so fully transparent black cannot be chosen as a button colour.
        if (button != null && color != 0) {
            button.setTextColor(color);
        }
    }

    private int dp(float value) {
        // Same rounding as elsewhere: 16 dp at density 3.0 gives (int)48.5 = 48 pixels.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
