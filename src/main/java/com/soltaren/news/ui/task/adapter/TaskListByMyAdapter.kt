/*
 * Binds task items to the "my tasks" card, turning createdAt into a month-day date with its
 * weekday, and showing bonus, deposit and a cover image with a default placeholder.
 */
package com.soltaren.news.ui.task.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.utils.DateUtil
import com.soltaren.news.R
import com.soltaren.news.model.task.TaskListBean
import com.soltaren.news.utils.withDefaultPhoto

class TaskListByMyAdapter() : BaseQuickAdapter<TaskListBean.ResultItem, BaseViewHolder>(R.layout.item_tasklist_my) {

    override fun convert(helper: BaseViewHolder, item: TaskListBean.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_task_title).text = item.taskTitle
        helper.itemView.findViewById<TextView>(R.id.tv_task_dec).text = item.taskDesc
        // createdAt is parsed once to a timestamp; both the date and the weekday are derived from
        // its string form so they always agree.
        val  timestap = DateUtil.getTimestampByDateTime(item.createdAt)
        val date = DateUtil.stampToDate(timestap.toString(),"MM-dd")
        val week = DateUtil.getWeekOfDate(timestap.toString())
        // Shows the "MM-dd" date, a space, then the weekday text from DateUtil, e.g. "03-15"
        // followed by that day.
        helper.itemView.findViewById<TextView>(R.id.tv_creatTime).text = "${date} ${week}"

        helper.itemView.findViewById<TextView>(R.id.tv_money).text = "¥${item.low_bonus.toDouble()}"
        helper.itemView.findViewById<TextView>(R.id.tv_deposit).text = item.deposit.toDouble().toString()
        // Unlike TaskListAdapter, the image size is left as the layout sets it.
        helper.itemView.findViewById<ImageView>(R.id.iv_photo).withDefaultPhoto(item.taskCover,R.mipmap.icon_default_700_300)
    }

}
