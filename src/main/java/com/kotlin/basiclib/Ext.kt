/*
 * Top-level helpers for views, text fields, countdowns and launching other apps; toWeb and color
 * read the application set by initBasicLib, so that call must have run first.
 */
package com.kotlin.basiclib

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kotlin.basiclib.base.application

fun View.click(action: () -> Unit) = setOnClickListener { action() }

/**
 * Without the JvmName, this and View.click would both compile to the same static method taking a
 * View and a function.
 */
@JvmName("clickView")
fun click(view: View, action: () -> Unit) = view.click(action)

fun View.setVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun EditText.content(): String = text.toString().trim()

val EditText.content: String get() = content()

/**
 * Whitespace-only text counts as empty here, while isEmpty(CharSequence?) below treats "  " as not
 * empty.
 */
fun TextView.isEmpty() = text.isBlank()

@JvmName("isEmptyView")
fun isEmpty(view: TextView) = view.isEmpty()

fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()

fun EditText.togglePasswordStatus() {
    transformationMethod = if (transformationMethod is PasswordTransformationMethod)
        HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
    // Puts the cursor after the last character once the mode flips.
    setSelection(text.length)
}

/** Shows each value of [range] on [tv] for a second, disabled; then restores its text. */
fun YzmCountDown(tv: TextView, range: IntProgression) {
    // For 3 downTo 1 the view shows 3s, 2s, 1s a second apart; a second later the saved text comes
    // back and the view is enabled again. An empty range restores it at once.
    val oldText = tv.text
    val values = range.iterator()
    val handler = Handler(Looper.getMainLooper())
    tv.isEnabled = false
    object : Runnable {
        override fun run() {
            if (values.hasNext()) {
                tv.text = "${values.next()}s"
                handler.postDelayed(this, 1000)
            } else {
                tv.text = oldText
                tv.isEnabled = true
            }
        }
    }.run()
}

/**
 * Only 1 maps to true; 0, 2 and negatives give false.
 */
fun Int.toBoolean() = this == 1

/**
 * Masks indices 3 to 6, so "12345678901" becomes "123****8901"; strings shorter than 7 come back
 * unchanged.
 */
fun String.phoneHidestar() = if (length < 7) this else replaceRange(3, 7, "****")

fun reOpenWeChat(context: Context) {
    context.packageManager.getLaunchIntentForPackage("com.tencent.mm")?.let {
        context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

fun String.toWeb() {
    if (isBlank()) return
    // NEW_TASK is needed because the activity is started from the application context; nothing
    // starts when no app can open the URI.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (intent.resolveActivity(application.packageManager) != null) application.startActivity(intent)
}

fun Fragment.toWeb(url: String) = url.toWeb()

fun color(resId: Int) = ContextCompat.getColor(application, resId)
