/*
 * Shows the user's withdrawal history as a pull-to-refresh list that is reloaded from the server
 * on every refresh. initData sets up the list, adapter and empty view, turns off load-more and
 * starts a refresh, and the refresh listener calls getServerData. The response stops the refresh
 * animation, then either fills the adapter or switches the empty view to its error state.
 */
package com.soltaren.news.ui.user.activity

import android.support.v7.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.ui.user.adapter.TakeMoneyListAdapter
import com.soltaren.news.widget.QsEmptyView

import kotlinx.android.synthetic.main.act_takemoney_list.*

class TakeMoneyListActivity : CommonBaseActivity() {

    private lateinit var mAdapter: TakeMoneyListAdapter
    private lateinit var qsEmptyView: QsEmptyView

    override fun layoutId(): Int = R.layout.act_takemoney_list

    override fun initView() {
        whiteStatuBar(rl_head)
        setTitleAndBack("提现记录")
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("您还没有提现记录哦")
        qsEmptyView.setResIcon(R.drawable.notdata)
        qsEmptyView.showState(QsEmptyView.LIST)
        mAdapter.emptyView = qsEmptyView
    }

    override fun initData() {
        rv_list.layoutManager = LinearLayoutManager(this)
        mAdapter = TakeMoneyListAdapter()
        rv_list.adapter = mAdapter
        // Must come after mAdapter is assigned, because addEmptyView attaches the view to the
        // adapter.
        addEmptyView()
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { getServerData() }
        // The first load runs through the refresh listener registered on the line above, so that
        // listener must be set first.
        refresh_layout.autoRefresh()
    }

    private fun getServerData() {
        ApiManager.getTakeMoneyList { code, _, bean ->
            refresh_layout.finishRefresh()
            if (code == 200 && bean != null) {
                qsEmptyView.showState(QsEmptyView.EMPTY)
                mAdapter.setNewData(bean.result.data)
            } else {
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
