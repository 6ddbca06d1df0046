/*
 * A spinner with a message, shown while a pay request runs.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView msgView;

    /**
     * Not cancelable, so it stays until code dismisses it; the layout is horizontal by default,
     * which puts the spinner left of the text.
     */
    public LoadingDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(new ProgressBar(activity));
        msgView = new TextView(activity);
        layout.addView(msgView);
        setContentView(layout);
    }

    /**
     * The text can change while the dialog is showing.
     */
    public void setLoadingMsg(String msg) {
        msgView.setText(msg);
    }
}
