/*
 * Shows a paged list of task history records fetched with ApiManager.getTaskHistroy.
 * Pull-to-refresh sets mPage back to 1, and load-more increments it; both then call getServerData.
 * getServerData stops the matching refresh or load-more animation, then either replaces or appends
 * adapter data and sets the empty view to EMPTY or ERROR. mPage is read again when the response
 * arrives, and its value at that point decides whether data is replaced or appended.
 */
package com.soltaren.news.ui.main.activity

import android.support.v7.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.ui.task.adapter.TaskHistoryAdapter
import com.soltaren.news.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_tasklist.*

class TaskRecordActivity : CommonBaseActivity() {
    override fun layoutId() = R.layout.act_tasklist
    private val mAdapter: TaskHistoryAdapter by lazy { TaskHistoryAdapter() }
     var mPage = 1


    private lateinit var qsEmptyView: QsEmptyView
    override fun initView() {
        fitScreen()
        setTitleAndBack("任务记录")
        refresh_layout.setOnRefreshListener {
            // Turns load-more back on after finishLoadMoreWithNoMoreData switched it off on an
            // earlier page.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        addEmptyView()
    }

    override fun initData() {
        rv_list.layoutManager = LinearLayoutManager(this@TaskRecordActivity)
        rv_list.adapter = mAdapter
        getServerData()
    }

    private fun addEmptyView():Unit = run {
        qsEmptyView = QsEmptyView(this@TaskRecordActivity)
        qsEmptyView.setEmprtyText("您还没有任务记录")
        qsEmptyView.setResIcon(R.drawable.notdata)
        qsEmptyView.showState(QsEmptyView.LIST)
        mAdapter.setEmptyView(qsEmptyView)
    }

    private fun getServerData() {
        ApiManager.getTaskHistroy(mPage) { code, _, data ->
            if (mPage == 1) {
                refresh_layout.finishRefresh()
            } else {
                refresh_layout.finishLoadMore()
            }
            if (code == 200) {
                if (data != null && data.result != null) {
                    //                    分页
                    if (mPage == 1) {
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        mAdapter.setNewData(data.result.data)
                    } else {
                        mAdapter.addData(data.result.data ?: arrayListOf())
                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.EMPTY)
                }
            } else {
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
            // If total is 25 and the adapter holds 10+10+5 = 25 items, load-more is switched off;
            // when data or its result is null, total counts as 0, so load-more is also switched
            // off.
            if ((data?.result?.total ?:0) <= mAdapter.data.size) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }
    }
}
