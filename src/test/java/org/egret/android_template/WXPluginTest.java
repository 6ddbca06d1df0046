/*
 * Drives WXPlugin through YSSDK the way the game and WeChat would: one test feeds it game messages
 * and records what it hands to a fake IWXAPI, the other hands WeChat answers to the entry
 * activities and reads what the game receives on "ysSDKCallback".
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivaria.hcr.toutiao.wxapi.WXEntryActivity;
import com.brivaria.hcr.toutiao.wxapi.WXPayEntryActivity;
import com.ralrenex.sdk.YSSDK;
import com.ralrenex.sdk.plugin.WXPlugin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPluginTest extends AppTestBase {

    @Test
    public void gameReachesWeChatLoginShareAndPay() {
        SecondActivity activity = startGame();
        WXPlugin plugin = new WXPlugin();
        plugin.config("wx_app");
        List<BaseReq> sent = Collections.synchronizedList(new ArrayList<>());
        // The proxy stands in for IWXAPI: a sendReq call is recorded and answers true, and every
        // other call answers false without recording.
        plugin.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0])));
        YSSDK.Companion.getInstance().regLoginPlugin("wx", plugin);
        YSSDK.Companion.getInstance().regSharePlugin("wx", plugin);
        YSSDK.Companion.getInstance().regPayPlugin("wx", plugin);

        // The assertions below read the requests by position, so they expect them in the order
        // these four messages are sent.
        fromGame(activity, "ysSDK", "{\"action\":\"login\",\"channel\":\"wx\"}");
        fromGame(activity, "ysSDK", "{\"action\":\"share\",\"channel\":\"wx\",\"query\":\"room=7\","
                + "\"userName\":\"gh_1\",\"title\":\"来玩\",\"imageUrl\":\"preloade_bg\"}");
        // Same share, but with an image name that matches no resource, so that its request should
        // carry no thumbnail.
        fromGame(activity, "ysSDK", "{\"action\":\"share\",\"channel\":\"wx\",\"query\":\"room=8\","
                + "\"userName\":\"gh_1\",\"title\":\"来玩\",\"imageUrl\":\"no_such_image\"}");
        fromGame(activity, "ysSDK", "{\"action\":\"pay\",\"channel\":\"wx\",\"data\":\"{\\\"partnerid\\\":\\\"p1\\\","
                + "\\\"prepayid\\\":\\\"wx1\\\",\\\"noncestr\\\":\\\"n1\\\",\\\"timestamp\\\":\\\"1\\\",\\\"sign\\\":\\\"s1\\\"}\"}");
        waitFor(() -> sent.size() == 4);

        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        SendMessageToWX.Req share = (SendMessageToWX.Req) sent.get(1);
        // The game's query "room=7" becomes the mini-program path "?room=7".
        assertEquals("?room=7", ((WXMiniProgramObject) share.message.mediaObject).path);
        assertTrue(share.message.thumbData.length > 0);
        assertNull(((SendMessageToWX.Req) sent.get(2)).message.thumbData);
        PayReq pay = (PayReq) sent.get(3);
        // The app id comes from config, not from the message, and packageValue is the fixed
        // "Sign=WXPay".
        assertEquals(Arrays.asList("wx_app", "p1", "wx1", "Sign=WXPay"),
                Arrays.asList(pay.appId, pay.partnerId, pay.prepayId, pay.packageValue));
    }

    @Test
    public void entryActivitiesHandWeChatAnswersToGame() {
        // The game is started first, so that YSSDK's answers have a runtime to reach.
        SecondActivity activity = startGame();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "code1";
        entry.onResp(login);
        WXPayEntryActivity payEntry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp pay = new PayResp();
        // errCode -2 is handed on as its text, "-2".
        pay.errCode = -2;
        payEntry.onResp(pay);

        // The expected strings keep the key order that send puts into its JSON: action, channel,
        // then data.
        assertEquals(Arrays.asList("{\"action\":\"login\",\"channel\":\"wx\",\"data\":\"code1\"}",
                "{\"action\":\"pay\",\"channel\":\"wx\",\"data\":\"-2\"}"), runtime(activity).getSent("ysSDKCallback"));
        assertTrue(entry.isFinishing() && payEntry.isFinishing());
    }
}
