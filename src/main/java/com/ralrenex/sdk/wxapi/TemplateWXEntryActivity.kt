/*
 * Receives WeChat OpenSDK callbacks after login, share or pay. onCreate creates an IWXAPI with the
 * app id that WXPlugin stored and passes the launching intent to it, which calls back onReq or
 * onResp.
 */
package com.ralrenex.sdk.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ralrenex.sdk.YSSDK
import com.ralrenex.sdk.plugin.WXPlugin

@Suppress("DEPRECATION")
open class TemplateWXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI
    var APP_ID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("WXA", "OnCreate")
        APP_ID = WXPlugin.appid
        api = WXAPIFactory.createWXAPI(this, APP_ID, false)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.i("WXA", "OnReq" + req.openId)
    }

    override fun onResp(resp: BaseResp) {
        Log.i("WXA","OnResp"+resp.errCode)
        val type = resp.getType()
        //支付结果不在此处理
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            return

            //判断分享
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish()

            // 其余视为登录授权结果
        } else {
            // Any other response type is cast to SendAuth.Resp, so only auth replies may reach
            // this branch.
            onLoginResult(resp as SendAuth.Resp)
        }
    }

    fun onLoginResult(resp: SendAuth.Resp) {
        println(resp)
        // ERR_OK forwards the returned code; any other result sends an empty string under the
        // same "wx" channel.
        val code: String = if (resp.errCode == BaseResp.ErrCode.ERR_OK) resp.code else ""
        YSSDK.getInstance().loginCallback("wx", code)
        finish()
    }
}
