/*
 * Stores and reads strings in one private preferences file; apply writes in the background, so
 * saveValue returns before the disk is updated.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import com.kotlin.basiclib.base.application

object SpUtil {
    private val sp get() = application.getSharedPreferences("basiclib_sp", Context.MODE_PRIVATE)

    fun saveValue(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default
}
