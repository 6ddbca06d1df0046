/*
 * Lets the player pick one of the server's pay methods: a button for each, and 取消. Either
 * choice closes the dialog before the listener hears of it.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public class PayDialog extends Dialog {

    public PayDialog(Activity activity, List<String> payList, onPayWayClick listener) {
        super(activity);
        setTitle("选择支付方式");
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String payWay : payList) {
            Button button = new Button(activity);
            button.setText(payWay);
            button.setOnClickListener(v -> {
                dismiss();
                listener.onPayClick(payWay);
            });
            layout.addView(button);
        }
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    public interface onPayWayClick {
        void onPayClick(String payWay);

        void onCancel();
    }
}
