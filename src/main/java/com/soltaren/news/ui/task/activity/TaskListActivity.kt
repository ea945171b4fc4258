/*
 * Shows a pull-to-refresh list of tasks of one type, given by the launching Intent, and opens a
 * detail screen for a tapped row. initView wires the adapter and empty view, then initData makes
 * the first request; both it and pull-to-refresh go through getTaskList, whose callback replaces
 * all adapter data.
 */
package com.soltaren.news.ui.task.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.model.task.TaskListBean
import com.soltaren.news.ui.task.adapter.TaskListAdapter
import com.soltaren.news.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_rvlist.*
import org.jetbrains.anko.startActivity

class TaskListActivity : CommonBaseActivity() {

    private lateinit var mAdapter: TaskListAdapter
    private lateinit var qsEmptyView: QsEmptyView
    /**
     * Task type sent with every request; set from the Intent in initView before initData loads.
     */
    var mType:String =""
    override fun layoutId() = R.layout.act_rvlist

    override fun initView() {
        fitScreen()
        var title =  intent.getStringExtra("title")
        mType= intent.getStringExtra("type")
        setTitleAndBack(title)
        refresh_layout.setOnRefreshListener {
            getTaskList()
        }

        // Each load replaces all rows, so load-more paging is turned off.
        refresh_layout.setEnableLoadMore(false)
        mAdapter =  TaskListAdapter()
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener{adapter, view, position ->
            //跳转详情
            startActivity<TaskDetailsActiivty>("id" to mAdapter.data[position].id)

        }
        // Must run after mAdapter is assigned, because addEmptyView attaches the view to it.
        addEmptyView()
    }
    @SuppressLint("WrongConstant")
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("今天没有此类任务")
        qsEmptyView.setResIcon(R.drawable.notdata)
        qsEmptyView.showState(QsEmptyView.LIST)
        mAdapter.setEmptyView(qsEmptyView)
    }

    override fun initData() {
        getTaskList()
    }
    private fun getTaskList() {
        // The refresh indicator is stopped first, whatever the outcome.
        ApiManager.getTaskListsBean(mType) { code, msg, bean ->
            refresh_layout.finishRefresh()
            // A non-200 code, a null bean or a null or empty result takes the else branch, which
            // clears earlier rows, so a failed refresh shows the empty view rather than old data.
            if (code == 200 && bean != null && !bean.result.isNullOrEmpty()) {
                mAdapter.setNewData(bean.result)
            } else {
                //暂无数据
                qsEmptyView.showState(QsEmptyView.EMPTY)
                mAdapter.setNewData(ArrayList<TaskListBean.ResultItem>())
            }
        }

    }

}
