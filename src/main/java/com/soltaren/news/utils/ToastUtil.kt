/*
 * Short toast through MToast with the application context, usable without an Activity.
 */
package com.soltaren.news.utils

import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.MToast

object ToastUtil {
    fun toast(msg: String) = MToast.makeShortText(getApplication(), msg)
}
