/*
 * Binds task items to cards showing title, description, time range, counts, bonus and deposit, and
 * sizes the cover image from the screen value before loading it with a default placeholder.
 */
package com.soltaren.news.ui.task.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.utils.ScreenUtils
import com.soltaren.news.R
import com.soltaren.news.model.task.TaskListBean
import com.soltaren.news.utils.withDefaultPhoto

class TaskListAdapter() : BaseQuickAdapter<TaskListBean.ResultItem, BaseViewHolder>(R.layout.item_tasklist) {

    override fun convert(helper: BaseViewHolder, item: TaskListBean.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_task_title).text = item.taskTitle
        helper.itemView.findViewById<TextView>(R.id.tv_task_dec).text = item.taskDesc
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = "${item.startTime}-${item.endTime}"
        // Remaining count over total, e.g. "3/10".
        helper.itemView.findViewById<TextView>(R.id.tv_count).text = "${item.task_emaining}/${item.taskNumber}"
        // Converting to Double always prints a decimal part, so a bonus of 5 shows as ¥5.0.
        helper.itemView.findViewById<TextView>(R.id.tv_money).text = "¥${item.low_bonus.toDouble()}"
        helper.itemView.findViewById<TextView>(R.id.tv_deposit).text = item.deposit.toDouble().toString()
        val ivPhoto = helper.itemView.findViewById<ImageView>(R.id.iv_photo)
        var para = ivPhoto.layoutParams
        // Width is ScreenUtils.mScreen minus 110 dp in pixels; with mScreen 1080 and 110 dp as 330
        // px, width is 750 and height 450.
        para.width = ScreenUtils.mScreen - ScreenUtils.dip2px(110.0f)
        para.height = (para.width*0.6).toInt() // 高度设置为宽度的0.6
        // Assigning the params back makes the view apply the new size.
        ivPhoto.layoutParams = para
        ivPhoto.withDefaultPhoto(item.taskCover,R.mipmap.icon_default_700_300)
    }

}
