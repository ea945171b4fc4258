/*
 * Classifies the active network from ConnectivityManager into the three codes given on
 * getNetworkType.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /** 0 offline, 1 wifi, 2 other connection. */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return when {
            // A network that exists but is not connected still counts as offline.
            info == null || !info.isConnected -> 0
            info.type == ConnectivityManager.TYPE_WIFI -> 1
            else -> 2
        }
    }
}
