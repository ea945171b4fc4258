/*
 * Shows a short toast with the given text on the given context.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import android.widget.Toast

object MToast {
    fun makeShortText(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
