package com.kotlin.basiclib.base

import android.app.Application

// Kept apart from BaseApp.kt: the getter of `application` has the same JVM signature.
fun getApplication(): Application = application
