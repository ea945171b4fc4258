/*
 * setTabData builds one child per tab, each a vertical box with an ImageView at index 0 and a
 * TextView at index 1. setCurrentTab recolours those children by index, pairing tabs[i] with child
 * i, so the list and the views must stay in step. A tap asks the listener first and selects the
 * tab only when the listener returns true.
 */
package com.kotlin.basiclib.widget.commontab

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kotlin.basiclib.R
import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity
import com.kotlin.basiclib.widget.commontab.listener.TabSelectListener

/** A row of tabs, each an icon over a title. */
class CommonTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var tabs: List<CustomTabEntity> = emptyList()
    private var listener: TabSelectListener? = null

    fun setTabSelectListener(listener: TabSelectListener) {
        this.listener = listener
    }

    fun setTabData(data: ArrayList<CustomTabEntity>) {
        tabs = data
        removeAllViews()
        data.forEachIndexed { i, tab ->
            val item = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                addView(ImageView(context))
                addView(TextView(context).apply { text = tab.tabTitle })
                // With no listener set, the comparison is false, so taps never change the
                // selection.
                setOnClickListener { if (listener?.onTabSelect(i) == true) setCurrentTab(i) }
            }
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Starts with tab 0 selected; with empty data nothing is drawn.
        setCurrentTab(0)
    }

    /** Marks the tab selected; does not call the listener. */
    fun setCurrentTab(position: Int) {
        // A position outside the tabs leaves every tab unselected.
        val selectedColor = ContextCompat.getColor(context, R.color.themecolor)
        tabs.forEachIndexed { i, tab ->
            val item = getChildAt(i) as ViewGroup
            (item.getChildAt(0) as ImageView).setImageResource(if (i == position) tab.tabSelectedIcon else tab.tabUnselectedIcon)
            (item.getChildAt(1) as TextView).setTextColor(if (i == position) selectedColor else Color.GRAY)
        }
    }
}
