package com.soltaren.news.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia

object ImageUtil {

    /** [urls] may hold several comma-separated addresses; the first one is shown. */
    fun loadImageSingleList(urls: String, context: Context, iv: ImageView) {
        Glide.with(context).load(urls.split(",").firstOrNull { it.isNotBlank() }?.trim()).into(iv)
    }

    /** Hands the local path of the first picked media to [callback]. */
    fun getImageResult(list: List<LocalMedia>, callback: (String) -> Unit) {
        list.firstOrNull()?.path?.let(callback)
    }
}
