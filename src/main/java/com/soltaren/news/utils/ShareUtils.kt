/*
 * Helpers for clipboard copy, plain-text sharing through the system chooser, and an installed-app
 * check by package name.
 */
package com.soltaren.news.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.kotlin.basiclib.base.getApplication

object ShareUtils {

    fun copyText(text: String) {
        // Uses the application context, so no Activity is needed. A toast confirms the copy.
        val cm = getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtil.toast("已复制到剪贴板")
    }

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "分享到"))
    }

    fun isAppInstall(context: Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for an unknown package, which leads to the
        // false branch.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
