/*
 * Status bar helpers: one asks for dark icons, the other pads a view down by the bar's height so
 * content under a see-through bar is not covered.
 */
package com.kotlin.basiclib

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

object StatusBarUtil {
    /** Dark status bar icons. */
    fun StatusBarLightMode(activity: Activity) {
        // The light-bar flag exists only from API 23; OR-ing it in keeps the flags already set.
        if (Build.VERSION.SDK_INT >= 23) activity.window.decorView.apply {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /** Adds the status bar height to the view's top padding. */
    fun setPadding(context: Context?, view: View) {
        val res = (context ?: return).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
