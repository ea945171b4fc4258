/*
 * Shows one question's title and content, taken from the Serializable "item" extra, under a title
 * bar with a back button.
 */
package com.soltaren.news.ui.main.activity

import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.soltaren.news.R
import com.soltaren.news.model.main.QuestionListBean
import kotlinx.android.synthetic.main.act_questiondetail.*

class QuestionDeatilAcitvity : CommonBaseActivity() {

    override fun layoutId(): Int = R.layout.act_questiondetail

    override fun initView() {
        fitScreen()
        setTitleAndBack("疑难解答")
    }

    override fun initData() {
        // A missing extra, or one of another type, ends here and leaves the layout's own text.
        val item = intent.getSerializableExtra("item") as? QuestionListBean.ResultItem ?: return
        tv_question_title.text = item.title
        tv_question_content.text = item.content
    }
}
