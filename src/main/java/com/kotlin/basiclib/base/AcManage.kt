/*
 * Keeps a list of live activities, which CommonBaseActivity fills in onCreate and empties in
 * onDestroy, so that all of them can be finished at once.
 */
package com.kotlin.basiclib.base

import android.app.Activity

object AcManage {
    private val activities = mutableListOf<Activity>()

    fun getAppManager() = this

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}
