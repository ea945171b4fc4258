/*
 * Exposes native actions to JavaScript in a WebView: pages can read the session token, open the
 * login screen, or show one image through CommonUiHelper.
 */
package com.soltaren.news.common

import android.app.Activity
import android.webkit.JavascriptInterface
import com.soltaren.news.ui.user.activity.LoginActivity
import com.soltaren.news.utils.CommonUiHelper
import org.jetbrains.anko.startActivity

class H5toNative(internal var mContext: Activity) {


    @JavascriptInterface
    fun getUserToken(): String {
        // Empty string when UserManager has no valid session.
        return UserManager.token
    }

    @JavascriptInterface
    fun toLogin() {
        mContext.startActivity<LoginActivity>()
    }

    @JavascriptInterface
    fun showPhoto(url: String) {
        val list = ArrayList<String>()
        list.add(url)
        CommonUiHelper.showPhoto(mContext, list)
    }

}
