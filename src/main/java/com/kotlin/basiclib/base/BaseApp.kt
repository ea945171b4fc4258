package com.kotlin.basiclib.base

import android.app.Application

lateinit var application: Application
    private set

/** Called by the app's Application.onCreate. */
fun initBasicLib(app: Application) {
    application = app
}
