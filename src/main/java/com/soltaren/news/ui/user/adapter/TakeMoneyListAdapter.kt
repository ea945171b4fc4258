/*
 * Withdrawal-record rows: amount, creation time and a review-status label.
 */
package com.soltaren.news.ui.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltaren.news.R
import com.soltaren.news.model.user.TakeMoneyRecordList

class TakeMoneyListAdapter : BaseQuickAdapter<TakeMoneyRecordList.Item, BaseViewHolder>(R.layout.item_takemoney) {

    override fun convert(helper: BaseViewHolder, item: TakeMoneyRecordList.Item) {
        // For example, amount "50" reads 提现50元.
        helper.itemView.findViewById<TextView>(R.id.tv_money).text = "提现${item.amount}元"
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.createdAt
        // 0 is under review and 1 is credited. Any other value, not just 2, shows as rejected.
        helper.itemView.findViewById<TextView>(R.id.tv_status).text = when (item.status) {
            0 -> "审核中"
            1 -> "已到账"
            else -> "已驳回"
        }
    }
}
