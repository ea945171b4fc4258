/*
 * Handles the social SDK's WeChat authorization callbacks for LoginActivity. onStart shows the
 * loading dialog, and each of the other three callbacks dismisses it. On completion the
 * authorization data is sent as JSON to loginOauth, and the reply decides whether to enter
 * MainActivity, continue in WechatLoginActivity or show a toast.
 */
package com.soltaren.news.ui.user.activity

import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.kotlin.basiclib.utils.LogUtil
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.ui.main.activity.MainActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.jetbrains.anko.startActivity

internal class LoginWechatAuthListener(private val activity: LoginActivity) : UMAuthListener {
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        activity.dissmissLoading()
        // The whole authorization map is serialized as-is and sent as the oauth payload.
        val wechatstring = JSON.toJSONString(data)
        LogUtil.e("wechatstring", wechatstring)
        ApiManager.loginOauth("wechat", wechatstring) { code, msg, result ->
            if (code == 200 || (code == 201 && result != null)) {
                UserManager.saveUserInfo(result)
                // Unlike the 302 branch, this branch leaves the login screen open.
                activity.startActivity<MainActivity>()
            } else if (code == 302 && result != null) {
                // Code 302 passes oauth_id and access_token on to WechatLoginActivity. Either
                // value is null when result.result is null.
                activity.startActivity<WechatLoginActivity>("oauth_id" to result.result?.oauth_id, "access_token" to result.result?.access_token)
                activity.finish()
            } else {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        activity.dissmissLoading()
        Toast.makeText(activity, "取消了", Toast.LENGTH_SHORT).show()
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable) {
        activity.dissmissLoading()
        Toast.makeText(activity, "失败了", Toast.LENGTH_SHORT).show()
        LogUtil.e("wechatstring", t.message)
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        activity.showLoadingDialog(true)
    }
}
