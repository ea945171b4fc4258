package com.soltaren.news.model.main

/**
 * One picture of an upload grid: a local path or a remote URL, and its progress (100 = done).
 */
class UploadImage {
    var path: String? = null
    var progress: Int = 0
}
