/*
 * Auth listener for binding WeChat to the signed-in account. onStart shows the loading dialog and
 * each of the three outcomes dismisses it. A completed auth is posted to the server, and on
 * success the saved user and the WeChat row are marked bound.
 */
package com.soltaren.news.ui.user.activity

import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.kotlin.basiclib.utils.LogUtil
import com.kotlin.basiclib.widget.customview.MultiTextView
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

internal class WechatBindListener(private val activity: EditUserActivity) : UMAuthListener {
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
        // The dialog closes before the server call, so the binding request runs without it.
        activity.dissmissLoading()
        // The auth map goes to the server as JSON under "wechat", which binds it to this account.
        ApiManager.userUpdate(mapOf("wechat" to JSON.toJSONString(data))) { code, msg, _ ->
            if (code == 200) {
                // Sets the bound flag to 1 on the stored user, then persists it.
                UserManager.globalUser?.result?.info?.bindvx_is = 1
                UserManager.saveUserInfo(UserManager.globalUser)
                activity.findViewById<MultiTextView>(R.id.mtv_wechat).setContent("已绑定微信")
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
        // Logs the throwable's message under the tag wechatbind.
        LogUtil.e("wechatbind", t.message)
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        activity.showLoadingDialog(true)
    }
}
