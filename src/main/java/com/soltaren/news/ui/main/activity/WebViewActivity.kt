/*
 * Loads the "url" extra in a ProgressWebView, where pulling to refresh reloads the page and Back
 * walks the page history first. ProgressWebView listener callbacks stop the refresh animation and
 * take the page title when loading finishes. On every start or override they re-run bridgeFor,
 * which attaches the H5toNative "native" interface only while the URL starts with
 * ApiClient.baseHost.
 */
package com.soltaren.news.ui.main.activity

import android.webkit.WebView

import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.soltaren.news.R
import com.soltaren.news.api.ApiClient
import com.soltaren.news.common.H5toNative
import com.soltaren.news.widget.ProgressWebView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_webview.*

class WebViewActivity : CommonBaseActivity() {

    var mUrl: String? = ""

    override fun layoutId(): Int = R.layout.act_webview


    override fun initView() {
        fitScreen()
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                webview.reload()
            }
        })

        // Shows the refresh animation without firing onRefresh, so the first load is not reloaded;
        // onFinished stops it.
        refresh_layout.autoRefreshAnimationOnly()
        webview.setNFWebViewClientListner(object : ProgressWebView.NFWebViewClientListener {
            override fun onFinished(title: String?, url: String?) {
                refresh_layout.finishRefresh()
                setTitleAndBack(title ?: "")
            }


            override fun onStart(url: String?) {
                bridgeFor(url)
            }

            // Returning false lets the WebView load the URL itself after the bridge state is
            // updated.
            override fun onOverrideUrlLoad(view: WebView?, url: String?): Boolean {
                bridgeFor(url)
                return false
            }
        })
    }

    override fun onDestroy() {
        webview.destroy()
        super.onDestroy()
    }

    override fun initData() {
        mUrl = intent.getStringExtra("url")
        // Runs before loadUrl so the first page already has the right bridge state when it loads.
        bridgeFor(mUrl)
        webview.loadUrl(mUrl)
    }

    // Only pages of the app's own server get the native bridge, not pages reached from them.
    private fun bridgeFor(url: String?) {
        if (url.orEmpty().startsWith(ApiClient.baseHost)) webview.addJavascriptInterface(H5toNative(this), "native")
        else webview.removeJavascriptInterface("native")
    }

    // Back goes through the WebView history first and leaves the activity only when there is no
    // earlier page.
    override fun onBackPressed() {
        if (webview.canGoBack()) webview.goBack()//返回上个页面
        else super.onBackPressed()
    }
}
