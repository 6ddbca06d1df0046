/*
 * Receives the WeChat OpenSDK's pay result. onCreate creates an IWXAPI with the app id that
 * WXPlugin stored and passes the launching intent to it; a pay response goes to the game through
 * YSSDK as channel "wx" with its errCode.
 */
package com.ralrenex.sdk.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ralrenex.sdk.YSSDK
import com.ralrenex.sdk.plugin.WXPlugin

open class TemplateWXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WXPlugin.appid, false)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.i("WXA", "OnReq" + req.openId)
    }

    override fun onResp(resp: BaseResp) {
        Log.i("WXA", "OnPayResp" + resp.errCode)
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            YSSDK.getInstance().payCallback("wx", resp.errCode.toString())
        }
        finish()
    }
}
