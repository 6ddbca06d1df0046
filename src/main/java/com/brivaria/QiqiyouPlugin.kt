/*
 * Adapts the game SDK's login, pay and data-report interfaces to XmSdk. The object holds state
 * that later calls depend on. setCuid fills loginData, which login forwards, and commonReport
 * keeps the latest role JSON in playerData, which pay reads. So setCuid must precede login, a role
 * report must precede pay, and config must supply the activity before pay; otherwise a lateinit
 * field throws.
 */
package com.brivaria

import android.app.Activity
import android.util.Log

import com.brireren.sdk.XmSdk
import com.brireren.sdk.bean.PayInfo
import com.brireren.sdk.bean.RoleInfo
import com.brireren.sdk.bean.User
import com.brireren.sdk.callback.PayCallBack
import com.ralrenex.sdk.YSSDK
import com.ralrenex.sdk.plugin.IYSDataPlugin
import com.ralrenex.sdk.plugin.IYSLoginPlugin
import com.ralrenex.sdk.plugin.IYSPayPlugin

import org.json.JSONObject

class QiqiyouPlugin : IYSLoginPlugin, IYSPayPlugin ,  IYSDataPlugin {
    var TAG: String = "QiqiyouPlugin"
    override lateinit var Channel: String

    lateinit var context: Activity
    lateinit var loginData: JSONObject
    lateinit var playerData: JSONObject

    fun config(_context: Activity, appName:String,channel:String,appid:Int){
        this.context = _context
        this.Channel = ""
    }

    /**
     * Copies the user's id, sign, timestamp and SDK flag into a fresh loginData, replacing any
     * earlier login.
     */
    fun setCuid(user: User) {
        val user_id = user.getUser_id()
        val sign = user.getSign()
        val timestamp = user.getTimestamp()
        val sdk_flag = user.getSdk_flag()

        loginData = JSONObject()
        loginData.put("uid", user_id)
        loginData.put("sign", sign)
        loginData.put("timestamp", timestamp)
        loginData.put("sdkFlag", sdk_flag)
    }

    override fun login() {
        super<IYSLoginPlugin>.login()
        Log.i(TAG, "Login")
        // Sends the stored login fields as a JSON string under the "third" channel; no request is
        // made to XmSdk here.
        YSSDK.getInstance().loginCallback("third",loginData.toString())
    }

    fun createRole() {
    }

    fun updateLevel(level:Int) {
    }

    private fun showMsg(message: String) {
        Log.d(TAG, "Get message: " + message)
    }

    override fun pay(json:JSONObject) {
        super<IYSPayPlugin>.pay(json)
        // data must be a nested JSON object here, whereas WXPlugin reads it as a string; missing
        // keys throw JSONException from getString or getInt.
        var data = json.getJSONObject("data")
        val order: String = data.getString("order")
        val goodsName: String = data.getString("goodsName")
        val serverid: String = data.getString("serverid")
        val servername: String = data.getString("servername")
        val roleid: String = data.getString("roleId")
        val costNum: Int = data.getInt("cost_num")
        val chargeid: Int = data.getInt("chargeid")
        val chargeext: String = data.getString("chargeext")

        // Role name, level and VIP come from the last role report, not from the pay request.
        val roleName: String = playerData.getString("roleName")
        val roleLevel: String = playerData.getString("roleLevel")
        val vipLevel: String = playerData.getString("vipLevel")

        val payInfo = PayInfo<Any>()
        // cost_num is multiplied by 100 to give fen, so 6 becomes 600.
        payInfo.setAmount(costNum * 100) // 单位为分
        payInfo.setProductId(chargeid.toString()) // 游戏产品id
        payInfo.setProductName(goodsName) // 游戏产品名称
        payInfo.setCount(1) // 游戏产品个数
        payInfo.setProductDesc(goodsName) // 游戏产品描述
        payInfo.setExtraInfo(order) // sdk服务器回调的时候带过去。cp自己根据业务需求设置
        val roleInfo = RoleInfo()
        roleInfo.roleId = roleid // 角色id
        roleInfo.roleName = roleName // 角色名称
        // Levels are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException.
        roleInfo.roleLevel = roleLevel.toInt() // 角色等级
        roleInfo.zoneId = serverid // 区服id
        roleInfo.zoneName = servername // 区服名称
        roleInfo.balance = 0 // 用户余额
        roleInfo.vip = vipLevel.toInt() // vip等级
        roleInfo.partyName = "" // 工会,没有为空
        roleInfo.createTime = 0 // 角色创建时间时间戳 10位
        roleInfo.levelTime = 0// 角色升级时间时间戳 10位
        payInfo.setRoleInfo(roleInfo)

        val xmSdk = XmSdk.getInstance()
        // Both callbacks only log, so the payment result is not passed back to the game.
        xmSdk.pay(context, payInfo, object : PayCallBack {
            override fun onSuccess() {
                showMsg("支付成功")
            }

            override fun onError(msg: String) {
                showMsg("支付失败$msg")
            }
        })
    }

    /**
     * Routes by method: purchase and log_in go to their parsers and return early, and every other
     * method is treated as a role event by commonReport.
     */
    override fun report(json: JSONObject){
        super<IYSDataPlugin>.report(json)
        val method: String=  json.getString("method")
        val dataStr: String = json.getString("data")

        if (method == "purchase") {
            purchase(dataStr)
            return
        } else if (method == "log_in") {
            register(dataStr)
            return
        }
        commonReport(method, dataStr)
    }

    override fun roleReport(json: JSONObject) {
        super<IYSDataPlugin>.roleReport(json)
    }

    /**
     * Parses a role JSON, keeps it for pay and reports it to XmSdk under an event name chosen by
     * dataType.
     */
    fun commonReport(event: String, jsonStr: String) {
        var data = JSONObject(jsonStr)
        val dataType: Int = data.getInt("dataType")
        val serverID: String = data.getString("serverID")
        val serverName: String = data.getString("serverName")
        val roleID: String = data.getString("roleID")
        val roleName: String = data.getString("roleName")
        val roleLevel: String = data.getString("roleLevel")
        val bornTime: String = data.getString("bornTime")


        val vipLevel: String = data.getString("vipLevel")
        // Stored only after every required key above has been read, so a failed parse keeps the
        // previous role.
        playerData = data

        val roleInfo = RoleInfo()
        roleInfo.roleId = roleID// 角色id
        roleInfo.roleName = roleName// 角色名称
        roleInfo.roleLevel = Integer.parseInt(roleLevel) // 角色等级
        roleInfo.roleLevelStr = ""// 角色等级
        roleInfo.zoneId = serverID// 区服id
        roleInfo.zoneName = serverName// 区服名称
        roleInfo.balance = 0 // 用户余额
        roleInfo.vip = Integer.parseInt(vipLevel)// vip等级
        roleInfo.partyName = ""// 工会,没有为空
        roleInfo.createTime = java.lang.Long.parseLong(bornTime)// 角色创建时间
        // bornTime must be a numeric string. levelTime is the current time in seconds, so 1234567
        // ms becomes 1234.
        roleInfo.levelTime = System.currentTimeMillis() / 1000// 角色等级变化时间
        // 1 maps to createRole and 2 to enterServer; any other value, such as 0 or 3, maps to
        // levelUp.
        val eventStr: String = if (dataType == 1) {
            "createRole"
        } else if (dataType == 2) {
            "enterServer"
        } else {
            "levelUp"
        }
        XmSdk.getInstance().setRoleInfo(eventStr, roleInfo)
    }

    fun register(jsonStr: String) {
        val loginParams = JSONObject(jsonStr)
        val method: String = loginParams.getString("method")
    }

    /**
     * Reads the purchase fields; each getter throws JSONException if its key is absent or has the
     * wrong type.
     */
    fun purchase(jsonStr: String) {
        var purchaseParams = JSONObject(jsonStr)
        val productName = purchaseParams.getString("content_name")
        val productId= purchaseParams.getString("content_id")
        val isSuccess = purchaseParams.getBoolean("is_success")
        val totalAmount = purchaseParams.getInt("currency_amount")
        val method = purchaseParams.getString("way")
    }

    override fun test(json: JSONObject) {
        super<IYSDataPlugin>.test(json)
    }

}
