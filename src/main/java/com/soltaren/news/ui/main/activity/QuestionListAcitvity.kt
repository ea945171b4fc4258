/*
 * Shows the question list in a RecyclerView and opens a detail screen for a tapped item. initView
 * sets up the adapter, the divider and a QsEmptyView as the adapter's empty view. initData
 * attaches the click listener, loads the list and switches the empty view's state by the result.
 * initData uses mAdapter and qsEmptyView, which only initView assigns, so it must run after
 * initView.
 */
package com.soltaren.news.ui.main.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.itemdecoration.RVDividerHeightMargin
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_questionlist.*
import org.jetbrains.anko.startActivity

class QuestionListAcitvity: CommonBaseActivity() {
    private lateinit var mAdapter : QuetionListAdapter
    private lateinit var qsEmptyView: QsEmptyView

    override fun layoutId(): Int {
        return R.layout.act_questionlist
    }

    override fun initView() {
        setTitleAndBack("疑难解答")
        whiteStatuBar(rl_head)
        mAdapter = QuetionListAdapter()
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this,1,2,true,color(R.color.dividerClolor)))
        addEmptyView()
    }
    fun addEmptyView(){
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("没有相关问题")
        qsEmptyView.setResIcon(R.drawable.notdata)
        // The empty view stays in its LIST state until the list request returns. It then switches
        // to EMPTY on success or ERROR on failure.
        qsEmptyView.showState(QsEmptyView.LIST)
        mAdapter.emptyView = qsEmptyView
    }

    override fun initData() {
        mAdapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The tapped item is passed under the "item" extra, so its type must be one that
                // Intent extras accept.
                startActivity<QuestionDeatilAcitvity>("item" to mAdapter.getItem(position))
            }
        }
        // A 200 code with a null bean counts as a failure and shows ERROR. On success, EMPTY is
        // set before the data, so the empty view appears only when the returned list is empty.
        ApiManager.getQuestionList(){code,bean ->
            if (code == 200 && bean != null){
                qsEmptyView.showState(QsEmptyView.EMPTY)
                mAdapter.setNewData(bean.result)
            }else{
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
