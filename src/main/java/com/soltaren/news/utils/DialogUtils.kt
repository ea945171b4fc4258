/*
 * Builds and shows modal dialogs over an Activity: confirm and cancel prompts, a bottom sheet for
 * saving or sharing an image, a length-limited text input, a notice, and an app-update prompt.
 * Most methods inflate a layout, wrap it in a Dialog with the NoTitleDialog style, show it, and
 * then wire click listeners that dismiss the dialog before calling the caller's lambda.
 * checkForUpdate asks ApiManager for update data, checks the offered version against the installed
 * versionName through parseVersionCode, and only then calls showUpdateDialog. No state is kept
 * between calls; each dialog lives on through the views and listeners that capture it.
 */
package com.soltaren.news.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.MToast
import com.kotlin.basiclib.utils.ScreenUtils
import com.kotlin.basiclib.widget.customview.FullScreenDialog
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager

object DialogUtils {


    /**
     * One listener serves both buttons and dispatches on the clicked view's id, dismissing first
     * and then running confirm or cancel. Only outside touches are disabled, so the back key can
     * still cancel the dialog, and then neither callback runs.
     */
    fun showSimpleDialog(act: Activity, txt: CharSequence, confirm: () -> Unit, cancel: (() -> Unit)? = null) {
        val view = act.layoutInflater.inflate(R.layout.layout_simple_dialog, null, false)
        val content = view.findViewById<TextView>(R.id.content)
        content.text = txt
        val dialog = Dialog(act, R.style.NoTitleDialog).apply {
            setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setCanceledOnTouchOutside(false)
        }
        dialog.show()

        val listener = View.OnClickListener {
            dialog.dismiss()
            if (it.id == R.id.ok) confirm()
            if (it.id == R.id.cancel) cancel?.invoke()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener(listener)
        view.findViewById<View>(R.id.ok).setOnClickListener(listener)
    }
    /**
     * Works like the first overload but relabels the buttons with submittxt and canceltxt, so the
     * layout's ok and cancel views must be TextViews for these lookups to succeed.
     */
    fun showSimpleDialog(act: Activity, txt: CharSequence, submittxt:CharSequence,canceltxt:CharSequence, confirm: () -> Unit, cancel: (() -> Unit)? = null) {
        val view = act.layoutInflater.inflate(R.layout.layout_simple_dialog, null, false)
        val content = view.findViewById<TextView>(R.id.content)
        content.text = txt
        val dialog = Dialog(act, R.style.NoTitleDialog).apply {
            setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setCanceledOnTouchOutside(false)
        }
        dialog.show()

        val listener = View.OnClickListener {
            dialog.dismiss()
            if (it.id == R.id.ok) confirm()
            if (it.id == R.id.cancel) cancel?.invoke()
        }
        val cancels = view.findViewById<TextView>(R.id.cancel)
        val ok = view.findViewById<TextView>(R.id.ok)
        cancels.text = canceltxt
        ok.text = submittxt
        cancels.setOnClickListener(listener)
        ok.setOnClickListener(listener)
    }

    /**
     * The cancel button is hidden only when showCancel is exactly false; true and null both keep
     * it visible. Its listener is attached either way, which has no effect while the button is
     * hidden.
     */
    fun showSimpleDialog(act: Activity, txt: CharSequence, showCancel:Boolean? = true ,confirm: () -> Unit, cancel: (() -> Unit)? = null) {
        val view = act.layoutInflater.inflate(R.layout.layout_simple_dialog, null, false)
        val content = view.findViewById<TextView>(R.id.content)
        content.text = txt
        val dialog = Dialog(act, R.style.NoTitleDialog).apply {
            setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setCanceledOnTouchOutside(false)
        }
        dialog.show()

        val listener = View.OnClickListener {
            dialog.dismiss()
            if (it.id == R.id.ok) confirm()
            if (it.id == R.id.cancel) cancel?.invoke()
        }
        if(showCancel==false){
            view.findViewById<View>(R.id.cancel).apply {
                setVisible(false)
            }
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener(listener)
        view.findViewById<View>(R.id.ok).setOnClickListener(listener)
    }

    // Without cancel, so a trailing lambda is the confirm action
    fun showSimpleDialog(act: Activity, txt: CharSequence, confirm: () -> Unit) = showSimpleDialog(act, txt, confirm, null)
    /**
     * A trailing lambda here binds to confirm, and cancel is passed as null, as in the overload
     * above.
     */
    fun showSimpleDialog(act: Activity, txt: CharSequence, submittxt: CharSequence, canceltxt: CharSequence, confirm: () -> Unit) = showSimpleDialog(act, txt, submittxt, canceltxt, confirm, null)
    /**
     * showCancel has no default in this overload, so a caller using a trailing lambda must pass it
     * explicitly; passing null keeps the cancel button, as described for the full version.
     */
    fun showSimpleDialog(act: Activity, txt: CharSequence, showCancel: Boolean?, confirm: () -> Unit) = showSimpleDialog(act, txt, showCancel, confirm, null)

    /**
     * The FullScreenDialog is shown before its content is set; setContentView and showAtBottom at
     * the end fill it and place it. Each button starts an asynchronous Glide load and dismisses
     * the sheet at once, so the image is saved or shared after the sheet has closed, using the
     * dialog's context. For a GIF only the first frame is used; any other drawable is treated as a
     * BitmapDrawable.
     */
    fun showSavePhoto(act: Activity, mImageUrl: String) {
        val view = act.layoutInflater.inflate(R.layout.item_savephoto, null, false)
        val dialog = FullScreenDialog(act)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        view.findViewById<View>(R.id.tv_savephoto).click {
                    MToast.makeShortText(dialog.context, "下载中")
                    Glide.with(dialog.context).load(mImageUrl).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable?, transition: Transition<in Drawable>?) {
                            val bitmap = (resource as? GifDrawable)?.firstFrame ?: (resource as BitmapDrawable).bitmap
                            ImageUtils.saveBitmap2Gallery(dialog.context, bitmap)
                        }
                    })
                    dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_sharetowechat).click {
                    Glide.with(dialog.context).load(mImageUrl).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable?, transition: Transition<in Drawable>?) {
                            val bitmap = (resource as? GifDrawable)?.firstFrame ?: (resource as BitmapDrawable).bitmap
                            ImageUtils.shareImgToWx(dialog.context, bitmap, 0)
                        }
                    })
                    dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.showAtBottom()
    }

    /**
     * LengthFilter caps typed or pasted input at maxLength characters, and assigning filters
     * replaces any filters the layout defined. confirm receives the text exactly as entered, which
     * may be empty; cancel only dismisses.
     */
    fun showEditDialog(act: Activity, title: CharSequence,hint:CharSequence, maxLength:Int, confirm: (String) -> Unit) {
        val view = act.layoutInflater.inflate(R.layout.dialog_edit_layout, null, false)
        val content = view.findViewById<TextView>(R.id.title)
        content.text = title
        val edittext = view.findViewById<EditText>(R.id.edit_text)
        edittext.hint = hint
        edittext.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        val dialog = Dialog(act, R.style.NoTitleDialog).apply {
            setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setCanceledOnTouchOutside(false)
        }
        dialog.show()

        val listener = View.OnClickListener {
            dialog.dismiss()
            if (it.id == R.id.ok) confirm(edittext.text.toString())
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener(listener)
        view.findViewById<View>(R.id.ok).setOnClickListener(listener)
    }

    fun showHomeTipsDialog(act: Activity, hint: String){
        val view = act.layoutInflater.inflate(R.layout.dialog_notice, null, false)
        view.findViewById<TextView>(R.id.tv_content).text= hint
        val dialog = Dialog(act, R.style.NoTitleDialog).apply {
            setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setCanceledOnTouchOutside(false)
        }
        dialog.show()
        // The width is changed after show(), so it overrides the window width that the style would
        // otherwise give.
        val lp = dialog.window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes = lp
        // Apart from the back key, this button is the only way to close the notice, because
        // outside touches are ignored.
        view.findViewById<View>(R.id.iKnow).setOnClickListener { dialog.dismiss() }
    }

    /**
     * The callback runs whenever ApiManager answers. The update dialog appears only for code 200,
     * a non-null payload and a strictly newer version. Otherwise tips is shown as a toast when
     * given, so passing null gives a silent check.
     */
    fun checkForUpdate(act: Activity,tips:String? = null){
        ApiManager.getAppUpdate { code, update ->
            if (code == 200 && update != null && parseVersionCode(update.version)) {
                showUpdateDialog(act, update.url, update.version, update.msg, update.force)
            } else if (tips != null) {
                MToast.makeShortText(act, tips)
            }
        }
    }

    /**
     * setCancelable(false) blocks both the back key and outside taps, so only the buttons below
     * can close the dialog. Its width is 70% of ScreenUtils.mScreen; for example, 1080 gives 756.
     */
    internal fun showUpdateDialog(act: Activity, url: String, version: String,msg:String? = null,force: String) {
        val view = act.layoutInflater.inflate(R.layout.layout_update_dialog, null, false)
        val dialog = Dialog(act, R.style.NoTitleDialog)
        dialog.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window.attributes = dialog.window.attributes.apply {
            width = (ScreenUtils.mScreen*0.7).toInt()
        }
        dialog.show()

        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val dismiss = view.findViewById<TextView>(R.id.tv_dismiss)
        val vers = view.findViewById<TextView>(R.id.version)
        vers.text = version
        // Only the exact string "1" makes the update forced; any other value gives the dismissable
        // branch.
        if(force == "1") {
            // Forced update: the dialog stays open and only shows progress
            val listener = View.OnClickListener {
                progressBar.setVisible(true)
                view.findViewById<View>(R.id.iKnow).isEnabled = false
                act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            view.findViewById<TextView>(R.id.iKnow).text = ""
            view.findViewById<View>(R.id.iKnow).setOnClickListener(listener)
        }else{
            // In the optional branch the dismiss link appears, and the main button closes the
            // dialog before opening url.
            dismiss.setVisible(true)
            dismiss.click { dialog.dismiss() }
            val listener = View.OnClickListener {
                dialog.dismiss()
                act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            view.findViewById<TextView>(R.id.iKnow).text = ""
            view.findViewById<View>(R.id.iKnow).setOnClickListener(listener)
        }
        // The message is rendered as HTML, and its view is made visible only when a message
        // exists.
        if(msg!=null){
            view.findViewById<TextView>(R.id.msg).apply {
                setVisible(true)
                text = Html.fromHtml(msg)
            }
        }
    }
    /**
     * Compares the first three dot-separated numeric parts of n with the installed versionName and
     * returns true only when n is strictly newer. For example, "1.3.0" against "1.2.9" has equal
     * first parts, then 3 > 2, so it returns true. "1.2.9" against "1.2.9" falls through to false,
     * and an empty n returns false before any parsing. Parts after the third are ignored.
     */
    internal fun parseVersionCode(n:String): Boolean {
        if(n.length == 0) return false
        val version = getApplication().packageManager.getPackageInfo(getApplication().packageName, 0).versionName
        val newVersion = n.split('.').map { it.toInt() }
        val presentVersion = version.split('.').map { it.toInt() }
        if (newVersion[0] > presentVersion[0]) {
            return true
        }else if(newVersion[0] == presentVersion[0]) {
            if (newVersion[1] > presentVersion[1]) {
                return true
            } else if (newVersion[1] == presentVersion[1]) {
                if(newVersion[2]>presentVersion[2])
                    return true
            }
        }
        return false
    }
}
