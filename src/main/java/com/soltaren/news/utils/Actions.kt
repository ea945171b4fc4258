package com.soltaren.news.utils

object Actions {
    /** Request code of the picture picker. */
    const val REQUEST_IMAGE = 1001
}
