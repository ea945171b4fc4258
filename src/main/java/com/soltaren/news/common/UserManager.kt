/*
 * Holds the signed-in user as a process-wide singleton, cached in globalUser and saved as JSON
 * through SpUtil under UserspKey. saveUserInfo writes both copies and clearUserInfo blanks them.
 * Each profile getter first calls isLogin, which reloads the stored JSON when the memory copy
 * lacks a token. It then returns a field, or a default such as an empty string, "0" or "0.00".
 */
package com.soltaren.news.common

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.kotlin.basiclib.toBoolean
import com.kotlin.basiclib.utils.SpUtil
import com.soltaren.news.api.ApiClient
import com.soltaren.news.model.user.User

object UserManager {
    fun saveUserInfo(user: User?) {
        // globalUser is set before the save, so it stays set even if saving throws and the
        // exception is dropped.
        try {
            globalUser = user
            SpUtil.saveValue(UserspKey, JSON.toJSONString(user))
        } catch (e: Exception) {
        }
    }

    fun clearUserInfo() {
        globalUser = null
        // An empty stored string makes isLogin return false rather than reload a user.
        SpUtil.saveValue(UserspKey, "")
    }


    /**
     * token
     */
    val token: String
        get() {
            return if (isLogin) globalUser?.result?.token
                ?: "" else ""
        }
    /**
     * 用户编号
     */
    val userId: String
        get() {
            return if (isLogin) globalUser?.result?.id.toString() else ""
        }
    /**
     *微信是否被绑定
     */
    val wxisBind: Boolean
        get() {
            return if (isLogin) globalUser?.result?.info?.bindvx_is?.toBoolean() ?: false else false
        }

    /**
     * 认证状态，默认 0
     */
    val verifyStatus: String
        get() {
            return if (isLogin) globalUser?.result?.verifyStatus ?: "0" else "0"
        }
    /**
     * 用户头像地址
     */
    val userPicture: String
        get() {
            return if (isLogin) globalUser?.result?.info?.picture
                ?: "" else ""
        }

    /**
     * 邀请码
     */
    val inviteCode: String
        get() {
            return if (isLogin) globalUser?.result?.info?.invite_code
                ?: "" else ""
        }
    /**
     * 二维码地址
     */
    val qrCode: String
        get() {
            return if (isLogin) globalUser?.result?.info?.qr_code
                ?: "" else ""
        }
    /**
     *账号余额
     */
    val amount: String
        get() {
            return if (isLogin) globalUser?.result?.amount
                ?: "0.00" else "0.00"
        }
    /**
     * 用户昵称
     */
    val userNick: String
        get() {
            // The nickname wins, a null nickname falls back to the phone, then to an empty string.
            return if (isLogin) (globalUser?.result?.info?.nickname
                ?: globalUser?.result?.phone) ?: "" else ""
        }
    /**
     * 是否登录
     */
    val isLogin: Boolean
        get() {
            // Fast path: a cached user with a non-empty token counts as logged in without reading
            // storage.
            if (globalUser != null && globalUser!!.result != null && !globalUser!!.result!!.token.isNullOrEmpty()) {
                return true
            }
            val string = SpUtil.getString(UserspKey, "")
            return if (string.isNotEmpty()) {
                // The stored JSON is parsed with Gson and cached, so later calls take the fast
                // path while the token is non-empty.
                globalUser = Gson().fromJson(string, User::class.java)
                !globalUser?.result?.token.isNullOrEmpty()
            } else false
        }

    /**
     * 获取用户手机号
     */
    val phone: String?
        get() = if (globalUser != null) {
            // Unlike the getters above, this skips the token check and returns null when result or
            // phone is null.
            globalUser?.result?.phone
        } else {
            val string = SpUtil.getString(UserspKey, "")
            if (string.isNotEmpty()) {
                globalUser = Gson().fromJson(string, User::class.java)
                globalUser?.result?.phone
            } else {
                ""
            }

        }

    /**
     * 是否有效版本
     */
    @get:JvmName("getIsRealApp")
    val isRealApp: Boolean
        get() =  true

    var qualifyLevel: Int = -1
    /**
     * 用户保存key
     */
    val UserspKey = "userspkey"

    var globalUser: User? = null
    /**
     * 分享路径
     */
    var shareLink = ApiClient.baseHost
    /**
     * 微信验证key
     */
    var wechatCode = ""
    /**
     * 是否需要去微信绑定
     */
    var isNeedBindWx: Boolean = false
    var verifyCode: Int = 0

}
