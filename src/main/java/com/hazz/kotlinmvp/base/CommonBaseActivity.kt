/*
 * Base for screens. onCreate registers the activity with AcManage, sets the layout from layoutId,
 * then calls initView and initData in that order. onDestroy closes any loading dialog and drops
 * the registration. The loading field holds at most one dialog, because showLoadingDialog closes
 * the old one before it builds a new one.
 */
package com.hazz.kotlinmvp.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.kotlin.basiclib.R
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.AcManage

abstract class CommonBaseActivity : AppCompatActivity() {
    private var loading: Dialog? = null
    val context: Context get() = this

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AcManage.getAppManager().addActivity(this)
        // setContentView runs before initView, so views looked up there already exist.
        setContentView(layoutId())
        initView()
        initData()
    }

    override fun onDestroy() {
        // Closing the dialog here keeps its window from outliving the activity that owns it.
        dissmissLoading()
        AcManage.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    /** White status bar with dark icons above the content. */
    fun fitScreen() {
        if (Build.VERSION.SDK_INT >= 21) window.statusBarColor = Color.WHITE
        StatusBarUtil.StatusBarLightMode(this)
    }

    /** Content is drawn under a transparent status bar. */
    fun fullScreen() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= 21) window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Content is drawn under the bar, and view gets the bar height added to its top padding; each
     * call adds that height again.
     */
    fun whiteStatuBar(view: View) {
        fullScreen()
        StatusBarUtil.StatusBarLightMode(this)
        StatusBarUtil.setPadding(this, view)
    }

    /**
     * Layouts without tv_title or iv_back are skipped silently; the back view finishes this
     * activity.
     */
    fun setTitleAndBack(title: String?) {
        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
    }

    /**
     * Builds a spinner and msg in one row with 16dp padding (48px at density 3) inside an untitled
     * dialog that a touch outside never closes; cancelable only governs the back key.
     */
    fun showLoadingDialog(cancelable: Boolean = true, msg: String = "加载中...") {
        if (isFinishing) return
        dissmissLoading()
        val pad = (16 * resources.displayMetrics.density).toInt()
        val box = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = msg; setPadding(pad, 0, 0, 0) })
        }
        loading = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(box)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun dissmissLoading() {
        loading?.dismiss()
        loading = null
    }
}
