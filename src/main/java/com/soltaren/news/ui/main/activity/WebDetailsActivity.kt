/*
 * Shows an HTML fragment from the "data" extra in a WebView, titled from the "title" extra.
 * initWebsetting configures the view and registers H5toNative under the name "native", and
 * initData reads the extras and calls loadUrl. loadUrl passes the HTML through resetImgWidth with
 * Jsoup, prepends a line-height style and loads it. Once a page finishes, injected script makes
 * each image click call native.showPhoto, and every link navigation is handed to an external
 * ACTION_VIEW activity instead of loading in place.
 */
package com.soltaren.news.ui.main.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.luck.picture.lib.camare.util.LogUtil
import com.soltaren.news.R
import com.soltaren.news.common.H5toNative
import kotlinx.android.synthetic.main.act_webview.*

import org.jsoup.Jsoup

class WebDetailsActivity : CommonBaseActivity() {

    override fun initView() {
        fitScreen()
        // Refresh and load-more are both off, so the refresh layout here only wraps the WebView
        // and never triggers anything.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)

        initWebsetting()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun initWebsetting() {
        webview.setHorizontalScrollBarEnabled(false)//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示
        // The page script reaches this object as "native"; the onclick handlers injected in
        // onPageFinished call native.showPhoto through it, so it must be registered before content
        // is loaded.
        webview.addJavascriptInterface(H5toNative(this), "native")
        webview.settings.domStorageEnabled = true //启用或禁用DOM缓存
        webview.settings.databaseEnabled = true //开启DatabaseStorageAPI


        // getDir returns an app-private directory and creates it when absent; the same path is
        // used for geolocation and database storage.
        val dir = this.getDir("database", MODE_PRIVATE)
        val databasePath = dir.path
        webview.settings.setGeolocationEnabled(true)
        webview.settings.setGeolocationDatabasePath(databasePath)
        webview.settings.databasePath = databasePath
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //启用或禁用导航支持将页面放大到WebView的宽度。这始终取决于页面的默认ViewPort信息。
        webview.settings.loadWithOverviewMode = true
        // 设置应用程序缓存启用或禁用
        webview.settings.setAppCacheEnabled(true)
        // 不阻止加载网络图片
        webview.settings.blockNetworkImage = false
        //混合加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取决于所要加载的网页
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        val appCacheDir = this.getDir("cache", MODE_PRIVATE)
        webview.settings.setAppCachePath(appCacheDir.path)
        //设置application cache的最大空间大小
        webview.settings.setAppCacheMaxSize((1024 * 1024 * 25).toLong())
        //启用或禁用导航支持将页面放大到WebView的宽度。这始终取决于页面的默认ViewPort信息。
        webview.settings.loadWithOverviewMode = true
        //启用JavaScript
        webview.settings.setJavaScriptEnabled(true)
        // Both the fixed-width and the normal default size are set to the same value; pages that
        // declare their own font sizes override these defaults.
        webview.settings.setDefaultFixedFontSize(46)
        webview.settings.setDefaultFontSize(46)

        webview.getSettings().setLoadsImagesAutomatically(true)
        webview.settings.useWideViewPort = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true;
        webview.settings.allowFileAccess = true
    }

    override fun layoutId(): Int = R.layout.act_webview

    override fun initData() {
        // A missing extra yields null; the ?: "" fallbacks below turn that into an empty title and
        // an empty page.
        mDataHtml = intent.getStringExtra("data")
        mTitle = intent.getStringExtra("title")
        setTitleAndBack(mTitle ?: "")
        loadUrl(mDataHtml ?: "")
    }

    var mTitle: String? = ""
    var mDataHtml: String? = ""

    fun loadUrl(content: String) {
        // With a null base URL, relative links have nothing to resolve against; the prepended
        // style sets paragraph line height to 150%.
        webview.loadDataWithBaseURL(null, "<style type=\"text/css\"> p {line-height: 150%;}</style> \n" +
                resetImgWidth(content), "text/html", "UTF-8", null)

        // Loading is asynchronous, so a client assigned right after the load call still receives
        // this content's callbacks.
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                //Js注入
                webview.loadUrl(
                        "javascript:(" + "function()\n" + " { " +
                                "var imgs = document.getElementsByTagName(\"img\");" +
                                "for(var i = 0; i < imgs.length; i++)" +
                                "{" + " " + " " +
                                "imgs[i].onclick = function()\n" +
                                "{native.showPhoto(this.src);}" + "}" + "}" + ")()"

                )

            }

            // Newer releases call this request overload and older ones call the string overload;
            // both funnel into handleUri.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUri(request.url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                return handleUri(uri)
            }

            // Always returns true, so the WebView never navigates by itself; the link opens in
            // whatever activity resolves ACTION_VIEW, and if none does, the tap is dropped.
            private fun handleUri(uri: Uri): Boolean {
                LogUtil.e("override", uri.toString())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(packageManager) != null) startActivity(intent)
                return true
            }
        }
    }

    fun resetImgWidth(html: String): String {
        val doc = Jsoup.parse(html)
        val tags = doc.getElementsByTag("img")
        if (!tags.isEmpty()) {
            for (ele in tags) {
                var src = ele.attr("src")
                if (!src.startsWith("http")) {
                    src = "http:$src"
                }
                ele.attr("width", "100%").attr("height", "auto")
                ele.attr("src", src)
            }
        }
        // Jsoup wraps the fragment in html, head and body, so a full document is returned rather
        // than the original fragment.
        return doc.toString()
    }
}
