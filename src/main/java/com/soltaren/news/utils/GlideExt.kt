/*
 * ImageView extensions that hand a URL or resource to Glide. withDefaultPhoto adds one drawable
 * used both while loading and on failure, and withDefaltUserPhoto fixes that drawable to the
 * default user icon.
 */
package com.soltaren.news.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soltaren.news.R

fun ImageView.with(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.with(resId: Int) {
    Glide.with(this).load(resId).into(this)
}

fun ImageView.withDefaultPhoto(url: String?, defaultRes: Int) {
    Glide.with(this).load(url).apply(RequestOptions().placeholder(defaultRes).error(defaultRes)).into(this)
}

fun ImageView.withDefaltUserPhoto(url: String) {
    withDefaultPhoto(url, R.mipmap.icon_default_user)
}
