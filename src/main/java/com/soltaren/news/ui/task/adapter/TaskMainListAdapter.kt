/*
 * Binds task items to the main list card, choosing a category label from taskCategory and loading
 * the cover with a default placeholder. Bonus appears as a bare decimal number with no currency
 * sign.
 */
package com.soltaren.news.ui.task.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltaren.news.R
import com.soltaren.news.model.task.TaskListBean
import com.soltaren.news.utils.withDefaultPhoto

class TaskMainListAdapter() : BaseQuickAdapter<TaskListBean.ResultItem, BaseViewHolder>(R.layout.item_taskmainlist) {

    override fun convert(helper: BaseViewHolder, item: TaskListBean.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_task_title).text = item.taskTitle
        helper.itemView.findViewById<TextView>(R.id.tv_task_dec).text = item.taskDesc
        helper.itemView.findViewById<TextView>(R.id.tv_count).text = "${item.task_emaining}/${item.taskNumber}"
        // No ¥ prefix here, unlike the other task adapters; 5 shows as "5.0".
        helper.itemView.findViewById<TextView>(R.id.tv_money).text = item.low_bonus.toDouble().toString()

        // Codes "1" to "4" set an image-text, link, video or newcomer label; any other value,
        // including null, matches no branch and tv_typedec is not set in this call.
        when (item.taskCategory) {
            "1" -> {
                helper.itemView.findViewById<TextView>(R.id.tv_typedec).text = "图文任务"
            }
            "2" -> {
                helper.itemView.findViewById<TextView>(R.id.tv_typedec).text = "链接任务"
            }
            "3" -> {
                helper.itemView.findViewById<TextView>(R.id.tv_typedec).text = "视频任务"
            }
            "4" -> {
                helper.itemView.findViewById<TextView>(R.id.tv_typedec).text = "新手任务"
            }
        }
        // The layout sets the image size; no resizing is done.
        helper.itemView.findViewById<ImageView>(R.id.iv_photo).withDefaultPhoto(item.taskCover, R.mipmap.icon_default_700_300)
    }

}
