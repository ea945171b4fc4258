/*
 * Question list rows: BaseQuickAdapter inflates item_question for each row, and convert fills in
 * only the question title.
 */
package com.soltaren.news.ui.main.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltaren.news.R
import com.soltaren.news.model.main.QuestionListBean

class QuetionListAdapter : BaseQuickAdapter<QuestionListBean.ResultItem, BaseViewHolder>(R.layout.item_question) {

    override fun convert(helper: BaseViewHolder, item: QuestionListBean.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_question_title).text = item.title
    }
}
