package com.soltaren.news.utils

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/** Glide target of a downloaded file; onLoadStarted/onLoadFailed come from BaseTarget. */
open class FileTarget : SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
    }
}
