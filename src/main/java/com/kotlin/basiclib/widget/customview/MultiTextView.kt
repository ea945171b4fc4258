package com.kotlin.basiclib.widget.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A row: the android:text label on the left, the content set by setContent on the right. */
class MultiTextView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val contentView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        addView(TextView(context).apply { text = a.getText(0) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        a.recycle()
        contentView.gravity = Gravity.END
        addView(contentView)
    }

    fun setContent(content: String?) {
        contentView.text = content
    }
}
