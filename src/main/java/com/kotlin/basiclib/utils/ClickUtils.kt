package com.kotlin.basiclib.utils

object ClickUtils {
    private var lastClick = 0L

    /** True when called again within 500 ms of the last accepted click. */
    fun isDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClick < 500) return true
        lastClick = now
        return false
    }
}
