/*
 * Runs the payment flow as one shared instance: pay() stores the activity, order details and
 * caller callback in fields, then chains server requests through HttpCallback continuations. The
 * chain checks the pay status, detouring through real-name verification and rechecking whenever
 * the server asks. It then fetches the enabled pay methods, shows a PayDialog, and places an order
 * for the chosen method, which it opens as a web page or hands to the Alipay or WeChat helper.
 * Every request shows the LoadingDialog when it starts and dismisses it when it ends. Outcomes end
 * in paySuccess() or payError(), which notify the stored callback, and a second pay() overwrites
 * the fields the first flow still reads.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.other.AlipayHelper;
import com.brireren.sdk.other.WeChatPayHelper;
import com.brireren.sdk.ui.dialog.LoadingDialog;
import com.brireren.sdk.ui.dialog.PayDialog;
import com.brireren.sdk.utils.EventCountUtils;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.ToastUtil;
import com.brireren.sdk.utils.WebViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayImpl {
    public static final String PAY_TYPE_WECHAT = "wechat";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    /**
     * Only the value before the first pay() call: pay() resets it to wechat, and the pay dialog
     * replaces it with the chosen method before any order is placed.
     */
    private String payType = PAY_TYPE_ALIPAY;  //默认支付宝
    private PayCallBack payCallBack;
    private PayInfo payInfo;

    private Activity activity;
    private LoadingDialog dialogLoading;
    private PayDialog payDialog;
    /**
     * Set only when an order response arrives, and read by paySuccess() to ask the server whether
     * to record the purchase.
     */
    private String orderId;

    private PayImpl() {

    }

    /**
     * The nested holder class creates the instance on first use, and class initialisation
     * guarantees it is built once.
     */
    public static PayImpl getInstance() {
        return Instance.mInstance;
    }

    /**
     * One LoadingDialog is created lazily and reused while pay runs from the same activity, so an
     * empty msg keeps whatever text it showed last; pay from another activity gets a new one.
     * Showing is skipped while the activity is finishing, because a dialog cannot be attached to an
     * activity that is going away.
     */
    public void showLoading(String msg) {
        if (dialogLoading == null || dialogLoading.getOwnerActivity() != activity) {
            dialogLoading = new LoadingDialog(activity);
        }

        if (!TextUtils.isEmpty(msg)) {
            dialogLoading.setLoadingMsg(msg);
        }
        if (!activity.isFinishing()) {
            dialogLoading.show();
        }

    }

    public void dismissLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }


    /**
     * payInfo must be non-null, since its toString() is logged before anything else. The three
     * fields are overwritten here, so callbacks from an unfinished earlier flow now act on the new
     * activity, order and callback.
     */
    public void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack) {

        LogUtils.i("支付.");
        LogUtils.i(payInfo.toString());

        this.payCallBack = payCallBack;
        this.activity = activity;
        this.payInfo = payInfo;

        //默认微信支付
        payType = PAY_TYPE_WECHAT;

        //支付流程
        payCheck();
    }

    /**
     * Asks the server whether this payment may go ahead. A need_id_card value of 1 routes through
     * RealNameImpl, and its success runs payCheck() again, so verification can repeat until the
     * server stops asking or the user cancels. Any other value moves on to getPayList().
     */
    private void payCheck() {
        RequestHelper.checkPayStatus(activity, payInfo, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("校验支付状态");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                int need_id_card = JsonUtils.getIntValue(data, "need_id_card");
                if (need_id_card == 1) {
                    //需要实名认证
                    RealNameImpl.getInstance().payRealName(activity, data, new RealNameImpl.RealNameListener() {
                        @Override
                        public void onSuccess() {
                            payCheck();
                        }

                        @Override
                        public void onCancel() {
                            payError("未实名，无法支付");
                        }
                    });
                } else {
                    getPayList();
                }
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    /**
     * The response is read as a JSON array of method names. A null or empty list ends the flow
     * with an error instead of opening a dialog with nothing to pick.
     */
    private void getPayList() {
        RequestHelper.getPayList(activity, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("获取支付方式");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                List<String> payList = JsonUtils.getJSONArrayToStringList(data);

                if (payList == null || payList.size() == 0) {
                    payError("后台支付配置有误");
                    return;
                }

                // The chosen name is stored in payType before ordering so later steps can branch
                // on it. Exactly wechat takes the web-page order path, and every other name goes
                // through getOrder().
                payDialog = new PayDialog(activity, payList, new PayDialog.onPayWayClick() {
                    @Override
                    public void onPayClick(String payWay) {
                        payType = payWay;

                        //发起支付
                        if (payWay.equals(PAY_TYPE_WECHAT)) {
                            getWxOrder();
                        } else {
                            getOrder();
                        }
                    }

                    @Override
                    public void onCancel() {
                        payError("支付取消");
                    }
                });
                payDialog.show();
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    //微信统一下单
    private void getWxOrder() {
        // This path only opens the returned url in a web view. Nothing in this flow calls
        // paySuccess() or payError() after the page opens.
        LogUtils.i("微信下单：" + payType);
        RequestHelper.getWxOrder(activity, payType, payInfo, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在下单");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    payError("服务器下单出错：" + data);
                    return;
                }
                String url = JsonUtils.getStringValue(data, "url");
                orderId = JsonUtils.getStringValue(data, "order_id");
                LogUtils.i("lc order_id: " + orderId);

                WebViewUtil.load(url, activity);

            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }


    /**
     * Used for every method except wechat. An empty response body counts as a failed order.
     */
    private void getOrder() {
        LogUtils.i("下单：" + payType);
        RequestHelper.getOrder(activity, payType, payInfo, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在下单");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    payError("服务器下单出错：" + data);
                    return;
                }
                getOrderSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    /**
     * Branches on the payType chosen in the dialog. For alipay, the server's orderInfo string goes
     * to AlipayHelper and its result is mapped onto paySuccess() or payError(). For wechat, the
     * whole response goes to WeChatPayHelper. For any other value, only orderId is recorded and
     * the stored callback is never called.
     */
    private void getOrderSuccess(String data) {
        orderId = JsonUtils.getStringValue(data, "order_id");
        LogUtils.i("lc order_id: " + orderId);

        if (payType.equals(PAY_TYPE_ALIPAY)) {
            String orderInfo = JsonUtils.getStringValue(data, "orderInfo");
            AlipayHelper.pay(activity, orderInfo, new PayCallBack() {
                @Override
                public void onSuccess() {
                    paySuccess();
                }

                @Override
                public void onError(String msg) {
                    payError(msg);
                }
            });
        } else if (payType.equals(PAY_TYPE_WECHAT)) {
            JsonUtils.getStringValue(data, "appid");
            JsonUtils.getStringValue(data, "partnerid");
            JsonUtils.getStringValue(data, "prepayid");
            JsonUtils.getStringValue(data, "timestamp");
            JsonUtils.getStringValue(data, "noncestr");
            JsonUtils.getStringValue(data, "package");
            JsonUtils.getStringValue(data, "sign");
            //提交给微信支付
            WeChatPayHelper.pay(activity, data);
        }
    }

    /**
     * The caller is notified at once, without waiting for the report check. When that check
     * returns any nonzero do, the server's money value (logged as fen) overwrites the amount on
     * the PayInfo passed to pay(), and the purchase is recorded through EventCountUtils. A do of 0
     * or a failed check records nothing.
     */
    public void paySuccess() {
        LogUtils.i("支付成功");

        LogUtils.i("pay check.. " + orderId);
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        RequestHelper.payReportCheck(activity, params, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                int report = JsonUtils.getIntValue(data, "do");
                LogUtils.i("pay check report: " + report);
                if (report == 0) return;
                int money = JsonUtils.getIntValue(data, "money");
                payInfo.setAmount(money);
                LogUtils.i("pay check fen: " + money);
                EventCountUtils.pay(payInfo);
            }

            @Override
            public void onHttpError(String msg) {

            }
        });

        if (payCallBack != null) {
            payCallBack.onSuccess();
        }
    }

    /**
     * The message is shown as a toast as well as passed on. A null payCallBack only suppresses the
     * callback.
     */
    public void payError(String msg) {
        LogUtils.i("支付失败：" + msg);
        ToastUtil.showShort(msg);
        if (payCallBack != null) {
            payCallBack.onError(msg);
        }
    }

    private static class Instance {
        private static PayImpl mInstance = new PayImpl();
    }
}
