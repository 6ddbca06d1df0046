/*
 * Walks the game's pay request from the ysSDK message through the real-name dialog and the
 * pay-list dialog to its end. Dialogs and fields are found by their text or hint, and the main
 * looper runs until each step appears. Every test reports a role first and then sends the same
 * 6-yuan order; each pay ends in a QiqiyouPlugin log line. The server's pay list and the static
 * PayTask result are shared state, so tests that change them set them back.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brireren.sdk.ui.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's pay through YSSDK, QiqiyouPlugin, XmSdk and PayImpl. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestBase {
    /**
     * Channel third selects the pay plugin registered under that name. cost_num 6 is the amount
     * that GDT later tracks as value 600 and ttLog as 6.
     */
    private static final String PAY = "{\"action\":\"pay\",\"channel\":\"third\",\"data\":{\"order\":\"o1\","
            + "\"goodsName\":\"元宝\",\"serverid\":\"s1\",\"servername\":\"一区\",\"roleId\":\"r1\",\"cost_num\":6,"
            + "\"chargeid\":1,\"chargeext\":\"\"}}";

    /**
     * PayTask.paid is static and outlives each test, so every test starts unpaid.
     */
    @Before
    public void unpaid() {
        PayTask.paid = false;
    }

    /**
     * Runs the looper until the latest dialog is showing and holds a view with this text or hint,
     * then returns that dialog.
     */
    private static Dialog dialogWith(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, String text) {
        find(dialog, text).performClick();
        idle();
    }

    /**
     * A failed pay logs 支付失败 followed by its reason, and a successful one logs 支付成功.
     */
    private static void payEnds(String result) {
        waitFor(() -> logs("QiqiyouPlugin").contains("Get message: " + result));
    }

    /** The game reports its role, then pays 6 yuan; the server asks for real name first. */
    private static Dialog payFromGame() {
        SecondActivity activity = startGame();
        // Sends a role report with dataType 2 before the order.
        fromGame(activity, "ysSDK", roleReport(2));
        fromGame(activity, "ysSDK", PAY);
        return dialogWith("身份证号");
    }

    private static void fillRealName(Dialog realName) {
        ((EditText) find(realName, "姓名")).setText("张三");
        ((EditText) find(realName, "身份证号")).setText("110101199001011234");
        // Both fields are filled, because a submit with the ID number empty is refused, as a later
        // test shows.
        click(realName, "提交");
    }

    private static Dialog passRealName(Dialog realName) {
        fillRealName(realName);
        // Once the real-name check passes, the pay-list dialog appears; it is found by its alipay
        // entry.
        return dialogWith("alipay");
    }

    @Test
    public void realNameCancelledEndsPay() {
        // Cancelling the real-name dialog ends the pay as failed and shows the same reason in a
        // toast.
        click(payFromGame(), "取消");

        payEnds("支付失败未实名，无法支付");
        assertEquals("未实名，无法支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameRefusesEmptyFieldThenPassesAndPayListShows() {
        Dialog realName = payFromGame();
        ((EditText) find(realName, "姓名")).setText("张三");
        click(realName, "提交");
        // With only the name filled, the submit is refused with a toast and the dialog stays open.
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(realName.isShowing());

        Dialog payDialog = passRealName(realName);

        // The pay list also holds a wechat entry, from the server's default list alipay,wechat.
        assertTrue(find(payDialog, "wechat") instanceof TextView);
    }

    @Test
    public void payDialogCancelEndsPay() {
        click(passRealName(payFromGame()), "取消");

        payEnds("支付失败支付取消");
    }

    @Test
    public void emptyPayListEndsPay() {
        // An empty pay list ends the pay before any list dialog. The finally block restores the
        // default that the other tests rely on.
        server.payList = "";
        try {
            fillRealName(payFromGame());
            payEnds("支付失败后台支付配置有误");
        } finally {
            server.payList = "alipay,wechat";
        }
    }

    /** A game screen that closed after paying leaves no loading dialog for the next one to show. */
    @Test
    public void payFromNewScreenShowsLoadingThere() {
        SecondActivity first = startGame();
        fromGame(first, "ysSDK", roleReport(2));
        fromGame(first, "ysSDK", PAY);
        click(passRealName(dialogWith("身份证号")), "取消");
        first.finish();
        SecondActivity second = startGame();
        fromGame(second, "ysSDK", roleReport(2));
        fromGame(second, "ysSDK", PAY);
        dialogWith("alipay");

        // Takes the last LoadingDialog shown. Its base context must be the second activity, not
        // the finished first one.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog)
                .reduce((earlier, later) -> later).get();
        assertSame(second, ((ContextWrapper) loading.getContext()).getBaseContext());
    }

    @Test
    public void alipayPaidRunsReportCheckAndRecordsPurchase() {
        PayTask.paid = true;
        click(passRealName(payFromGame()), "alipay");

        payEnds("支付成功");
        // Tracking is logged after the pay result, so the test waits for it. The 6 yuan shows as
        // value 600 in GDT and as amount 6 in ttLog.
        waitFor(() -> logs("GDTAction").contains("PURCHASE count=1 currency=CNY value=600 success=true"));
        assertTrue(logs("ttLog").contains("--> purchase amount=6 currency=¥ success=true"));
    }

    @Test
    public void alipayUnpaidReportsError() {
        click(passRealName(payFromGame()), "alipay");

        // Unpaid, PayTask returns status 6001 with a memo, and that memo becomes both the failure
        // reason and the toast.
        payEnds("支付失败用户中途取消");
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatOpensOrderPage() {
        click(passRealName(payFromGame()), "wechat");

        waitFor(() -> page() instanceof WebView);
        assertTrue(shadowOf((WebView) page()).getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/pay/wx_page\\?order_id=XM\\d+"));
    }

    /**
     * The first child of the latest dialog's content view, which is where the order page is
     * placed.
     */
    private static View page() {
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }
}
