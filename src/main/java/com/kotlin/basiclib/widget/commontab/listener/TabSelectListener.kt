package com.kotlin.basiclib.widget.commontab.listener

interface TabSelectListener {
    /** Returns true to have the tapped tab shown as selected. */
    fun onTabSelect(position: Int): Boolean
}
