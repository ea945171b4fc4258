/*
 * A dialog with no title bar, whose showAtBottom stretches it across the screen width at the
 * bottom.
 */
package com.kotlin.basiclib.widget.customview

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

class FullScreenDialog(activity: Activity) : Dialog(activity) {
    init {
        // The title feature must be requested before any content is set, which is why this is done
        // in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /** Shows the dialog full width at the bottom of the screen. */
    fun showAtBottom() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Clearing the decor view's padding lets the content reach the screen edges.
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        show()
    }
}
