/*
 * Shows the current user's tasks filtered by the status code from the intent, as sent by
 * ProcessFragment. Pull-to-refresh and initData both call getTaskList, which replaces the
 * adapter's rows with each response. The activity registers with EventBus in initView and
 * unregisters in onDestroy. A TaskSubmit event starts an automatic refresh, so the list reflects a
 * report that was just submitted.
 */
package com.soltaren.news.ui.task.activity

import android.support.v7.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.utils.EventBusUtil
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.model.TaskSubmit
import com.soltaren.news.ui.task.adapter.TaskListByMyAdapter
import com.soltaren.news.ui.user.activity.TaskReportActivity
import com.soltaren.news.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_rvlist.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class TaskByMineListActivity : CommonBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.act_rvlist
    }

    private lateinit var mAdapter: TaskListByMyAdapter

    /**
     * Defaults to "1" but is overwritten in initView; the same value drives both the request and
     * the edit check in the item click.
     */
    var mStatus = "1"

    private lateinit var qsEmptyView: QsEmptyView


    override fun initView() {
        EventBusUtil.register(this)
        fitScreen()
        val title = intent.getStringExtra("title")
        mStatus = intent.getStringExtra("status")
        title.let {
            setTitleAndBack(it)
        }
        refresh_layout.setOnRefreshListener {
            getTaskList()
        }
        refresh_layout.setEnableLoadMore(false)
        mAdapter = TaskListByMyAdapter()
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val mItemData = mAdapter.data[position]
            // 只有进行中或未通过的任务才能编辑
            if (mStatus == "1" || mStatus == "4") {
                this.startActivity<TaskReportActivity>("taskId" to mItemData.id)
            }
        }

        // This must come after the adapter is created, because it attaches the empty view to
        // mAdapter.
        addEmptyView()
    }

    @Subscribe
    fun TaskSubmit(event: TaskSubmit) {
        // autoRefresh triggers the refresh listener, so this ends up in getTaskList and reloads
        // with the same status.
        refresh_layout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("没有此类任务")
        qsEmptyView.setResIcon(R.drawable.notdata)
        qsEmptyView.showState(QsEmptyView.LIST)
        mAdapter.setEmptyView(qsEmptyView)
    }

    private fun getTaskList() {
        ApiManager.getTaskListsBeanByMy(mStatus) { code, msg, data ->
            refresh_layout.finishRefresh()
            if (code == 200 && data != null) {
                if(data.result != null && !data.result.isEmpty()) {
                    mAdapter.setNewData(data.result)
                    // Returning here skips the empty-state reset below.
                    return@getTaskListsBeanByMy
                }
            }
            // Any failure, null result or empty list clears old rows and puts the empty view into
            // its EMPTY state.
            mAdapter.setNewData(arrayListOf())
            qsEmptyView.showState(QsEmptyView.EMPTY)
        }
    }


    override fun initData() {
        getTaskList()

    }

}
