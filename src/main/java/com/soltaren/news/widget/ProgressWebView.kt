/*
 * The chrome client drives the progress bar, and the view client forwards page start, page finish
 * and link loads to one optional listener.
 */
package com.soltaren.news.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

/** A WebView with JavaScript on and a thin progress bar along its top while a page loads. */
class ProgressWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /**
     * Holds at most one listener, and each set call replaces it.
     */
    private var listener: NFWebViewClientListener? = null

    init {
        // Converts 3dp to pixels: a density of 2.0 gives 6.
        val height = (3 * resources.displayMetrics.density).toInt()
        // WebView is an AbsoluteLayout, so the bar is pinned at x 0, y 0 across the full width.
        addView(progressBar, AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0))
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // Hidden once progress reaches 100, and shown again when a new load reports lower
                // values.
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                listener?.onStart(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Passes the page title as the WebView reports it at finish.
                listener?.onFinished(view?.title, url)
            }

            // Without a listener this returns false, letting the WebView load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                    listener?.onOverrideUrlLoad(view, url) ?: false
        }
    }

    fun setNFWebViewClientListner(l: NFWebViewClientListener) {
        listener = l
    }

    interface NFWebViewClientListener {
        fun onFinished(title: String?, url: String?)
        fun onStart(url: String?)
        fun onOverrideUrlLoad(view: WebView?, url: String?): Boolean
    }
}
