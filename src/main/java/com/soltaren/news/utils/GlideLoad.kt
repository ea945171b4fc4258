package com.soltaren.news.utils

import android.widget.ImageView

// Plain-call forms of the ImageView.with extensions (a separate file: same JVM signatures).

fun with(view: ImageView, url: String?) = view.with(url)

fun with(view: ImageView, resId: Int) = view.with(resId)
