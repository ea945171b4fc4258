/*
 * Binds image URL strings to rows, loading each into the row picture and exposing its download
 * button as a child click.
 */
package com.soltaren.news.ui.task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.soltaren.news.R
import com.soltaren.news.utils.with

class DownResAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_downres) {

    override fun convert(helper: BaseViewHolder, item: String) {
        with(helper.itemView.findViewById<RoundedImageView>(R.id.iv_picture), item)
        // Taps on btn_down reach the adapter's child click listener, not the row click listener.
        helper.addOnClickListener(R.id.btn_down)
    }
}
