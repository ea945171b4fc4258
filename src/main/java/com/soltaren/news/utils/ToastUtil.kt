package com.soltaren.news.utils

import android.widget.Toast
import com.kotlin.basiclib.base.getApplication

object ToastUtil {
    fun toast(msg: String) {
        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show()
    }
}
