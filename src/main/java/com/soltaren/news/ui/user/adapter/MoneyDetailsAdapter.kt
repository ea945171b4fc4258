/*
 * Account-detail rows: title, creation time and the amount string exactly as the server sent it.
 * No prefix or formatting is added, so any sign in it carries through.
 */
package com.soltaren.news.ui.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltaren.news.R
import com.soltaren.news.model.user.MoneyChangeList

class MoneyDetailsAdapter : BaseQuickAdapter<MoneyChangeList.Item, BaseViewHolder>(R.layout.item_moneydetail) {

    override fun convert(helper: BaseViewHolder, item: MoneyChangeList.Item) {
        helper.itemView.findViewById<TextView>(R.id.tv_task_title).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.createdAt
        helper.itemView.findViewById<TextView>(R.id.tv_money).text = item.money
    }
}
