/*
 * The real-name check that a payment needs when the server asks for it: a dialog with name and
 * id-card fields. 提交 sends both to the server and closes on success; an empty field or a refused
 * id keeps the dialog open with a toast. 取消 closes it and gives up.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.ToastUtil;

/**
 * Holds no state; each payRealName call builds a fresh dialog, so two calls show two dialogs.
 */
public class RealNameImpl {

    private RealNameImpl() {
    }

    public static RealNameImpl getInstance() {
        return Instance.mInstance;
    }

    /**
     * data is only written to the log; listener hears onSuccess after a successful submit or
     * onCancel from 取消.
     */
    public void payRealName(Activity activity, String data, RealNameListener listener) {
        LogUtils.i("实名认证: " + data);
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("实名认证");
        // The back key and outside taps do not close it; only a successful submit or 取消 does.
        dialog.setCancelable(false);
        EditText name = new EditText(activity);
        name.setHint("姓名");
        EditText idCard = new EditText(activity);
        idCard.setHint("身份证号");
        Button submit = new Button(activity);
        submit.setText("提交");
        Button cancel = new Button(activity);
        cancel.setText("取消");

        submit.setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty, so it gets the toast and nothing
            // is sent.
            String nameText = name.getText().toString().trim();
            String idText = idCard.getText().toString().trim();
            if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(idText)) {
                ToastUtil.showShort("请填写姓名和身份证号");
                return;
            }
            // The dialog stays open while the request runs; on error the server's msg or the
            // exception text shows as a toast and the player can try again.
            RequestHelper.realName(activity, nameText, idText, new HttpCallback() {
                @Override
                public void onHttpSuccess(String result) {
                    dialog.dismiss();
                    listener.onSuccess();
                }

                @Override
                public void onHttpError(String msg) {
                    ToastUtil.showShort(msg);
                }
            });
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel();
        });

        // Fields and buttons stack top to bottom in the order they are added.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(idCard);
        layout.addView(submit);
        layout.addView(cancel);
        dialog.setContentView(layout);
        dialog.show();
    }

    public interface RealNameListener {
        void onSuccess();

        void onCancel();
    }

    private static class Instance {
        private static final RealNameImpl mInstance = new RealNameImpl();
    }
}
