/*
 * Binds task-record rows: title, creation time, amount with a yuan sign, and a status label chosen
 * from the numeric status.
 */
package com.soltaren.news.ui.task.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltaren.news.R
import com.soltaren.news.model.task.TaskRecordList

class TaskHistoryAdapter : BaseQuickAdapter<TaskRecordList.Item, BaseViewHolder>(R.layout.item_taskhistory) {

    override fun convert(helper: BaseViewHolder, item: TaskRecordList.Item) {
        helper.itemView.findViewById<TextView>(R.id.tv_task_title).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.createdAt
        // For example, money "5.00" shows as ¥5.00.
        helper.itemView.findViewById<TextView>(R.id.tv_money).text = "¥${item.money}"
        // Codes 1 to 4 map to in progress, under review, done and not passed. Any other value, 0
        // included, shows as expired.
        helper.itemView.findViewById<TextView>(R.id.tv_status).text = when (item.status) {
            1 -> "进行中"
            2 -> "审核中"
            3 -> "已完成"
            4 -> "未通过"
            else -> "已失效"
        }
    }
}
