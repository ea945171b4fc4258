/*
 * Click action for WeChat login: asks the share SDK for the WeChat user info, and
 * LoginWechatAuthListener receives the result.
 */
package com.soltaren.news.ui.user.activity

import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

internal class WechatLoginClick(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, LoginWechatAuthListener(activity))
    }
}
