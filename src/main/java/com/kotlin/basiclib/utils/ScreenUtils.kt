/*
 * Screen size helpers that read display metrics from the application set by initBasicLib.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import com.kotlin.basiclib.base.application

object ScreenUtils {
    /** Screen width in px. */
    val mScreen: Int get() = getWidth(application)

    fun getWidth(context: Context) = context.resources.displayMetrics.widthPixels

    /**
     * Adding 0.5 rounds to the nearest pixel: 1dp at density 2.75 gives 3.25, so 3px.
     */
    fun dip2px(dp: Float) = (dp * application.resources.displayMetrics.density + 0.5f).toInt()
}
