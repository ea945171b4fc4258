/*
 * Hands the application to the basic library at start-up, before any activity runs.
 */
package com.soltaren.news

import android.app.Application
import com.kotlin.basiclib.base.initBasicLib

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        initBasicLib(this)
    }
}
