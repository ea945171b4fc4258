/*
 * Plain holder of a tab's title and its two icon resource ids.
 */
package com.kotlin.basiclib.widget.commontab

import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity

class TabEnty(override val tabTitle: String, override val tabSelectedIcon: Int, override val tabUnselectedIcon: Int) : CustomTabEntity
