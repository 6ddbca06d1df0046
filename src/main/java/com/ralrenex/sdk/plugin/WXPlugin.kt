/*
 * Bridges the game SDK's login, share and pay plugin interfaces to the WeChat OpenSDK. config must
 * run first. It stores the app id in the companion object and creates the IWXAPI that login, Share
 * and pay all send through, so calling any of them earlier throws on the uninitialized api. Each
 * entry point builds one request object and hands it to api.sendReq, and the replies arrive
 * asynchronously in the entry activity.
 */
package com.ralrenex.sdk.plugin

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ralrenex.sdk.YSSDK

import java.io.ByteArrayOutputStream

import org.json.JSONObject

class WXPlugin : IYSLoginPlugin,IYSPayPlugin,IYSSharePlugin {
    lateinit var api: IWXAPI
    var TAG: String = "WXPlugin"
    /**
     * Read once when the plugin is constructed, so YSSDK must already hold its activity by then;
     * config and Share use it to create the API and to look up resources.
     */
    private var activity: Activity = YSSDK.getInstance().getIActivity()
    private val THUMB_SIZE = 150

    companion object{
        /**
         * Kept in the companion so every instance, and the entry activity through appid, sees the
         * id set by the last config call; it stays empty until then.
         */
        private var APP_ID = ""
        val appid:String
            get()= APP_ID
    }

    fun config(wxAppid:String){
        APP_ID = wxAppid
        api = WXAPIFactory.createWXAPI(activity, null)
        api.registerApp(APP_ID)
    }

    override fun login() {
        super<IYSLoginPlugin>.login()
        Log.i(TAG, "Login")
        reqCode()
    }

    override fun Share(json: JSONObject) {
        super<IYSSharePlugin>.Share(json)
        val query = json.getString("query")
        val userName = json.getString("userName")
        val title = json.getString("title")
        val imageUrl = json.getString("imageUrl")

        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName     // 小程序原始id
        // The query is appended after a question mark, so query "a=1" gives path "?a=1".
        miniProgramObj.path = "?" + query            //小程序页面路径
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title;                      // 小程序消息title
        msg.description = "";               // 小程序消息desc
        // imageUrl is used as the name of a drawable resource in this app's package, not as a URL;
        // a name that matches none leaves the message without a cover image, which WeChat refuses.
        val thumbBmp: Bitmap? = BitmapFactory.decodeResource(activity.resources,
                activity.resources.getIdentifier(imageUrl,
                        "drawable", activity.packageName))
        // The decoded source is scaled to a fixed 256 by 206 and recycled at once; the scaled copy
        // is recycled inside bmpToByteArray.
        if (thumbBmp != null) {
            val thumb = Bitmap.createScaledBitmap(thumbBmp, 256, 206, true)
            thumbBmp.recycle()

            msg.thumbData = bmpToByteArray(thumb, true);  // 小程序消息封面图片
        }

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession

        api.sendReq(req)
    }


    /**
     * 分享网页链接，当前为空实现
     *
     * @param wxapi       IWXAPI
     * @param context     上下文
     * @param flag        分享目标
     * @param webpageUrl  网页链接
     * @param title       描述标题
     * @param description 描述内容
     * @param imgPath     图片路径
     */
    fun toShareWeb(
            wxapi: IWXAPI, context: Context, flag: String, webpageUrl: String,
            title: String, description: String, imgPath: String
    ) {
    }

    /**
     * Encodes the bitmap as PNG, where the quality argument has no effect. It can recycle the
     * bitmap afterwards, because the bytes are already captured.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Builds a request tag from the type plus the current millisecond time, so "miniProgram" at
     * 1234 ms gives "miniProgram1234"; a null type yields only the time.
     */
    fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    override fun pay(json: JSONObject) {
        super<IYSPayPlugin>.pay(json)
        Log.i(TAG, "Pay")
        var partnerId:String
        var prepayId:String
        var nonceStr:String
        var timeStamp:String
        var sign:String
        try{
            // The payload is a JSON string nested under "data". Any missing field or parse error
            // lands in the catch, which logs and returns without sending.
            val data = json.getString("data")
            var dataJson = JSONObject(data)
            partnerId = dataJson.getString("partnerid")
            prepayId = dataJson.getString("prepayid")
            nonceStr = dataJson.getString("noncestr")
            timeStamp = dataJson.getString("timestamp")
            sign = dataJson.getString("sign")
        }catch (e: Exception){
            e.printStackTrace()
            return
        }

        val request = PayReq()
        request.appId = APP_ID
        request.partnerId = partnerId
        request.prepayId = prepayId
        request.packageValue = "Sign=WXPay"
        request.nonceStr = nonceStr
        request.timeStamp = timeStamp
        request.sign = sign

        // sendReq runs on a new thread, and its boolean result is only logged, never returned to
        // the caller.
        Thread {
            val result = api.sendReq(request)
            Log.i(TAG, "Pay:$result")
        }.start()
    }

    /**
     * Asks for an authorization code; the reply arrives in the entry activity's onResp, which
     * forwards it.
     */
    private fun reqCode(){
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

}
