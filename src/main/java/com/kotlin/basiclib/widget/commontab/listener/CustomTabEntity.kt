/*
 * What CommonTabLayout reads for each tab: a title plus its selected and unselected icons.
 */
package com.kotlin.basiclib.widget.commontab.listener

interface CustomTabEntity {
    val tabTitle: String
    val tabSelectedIcon: Int
    val tabUnselectedIcon: Int
}
