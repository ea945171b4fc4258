/*
 * Wallet screen: pull-to-refresh and load-more both go through getServerData, with mPage as the
 * page to ask for. onResume refills the four balance labels separately from the list.
 */
package com.soltaren.news.ui.user.activity

import android.support.v7.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.ui.user.adapter.MoneyDetailsAdapter
import com.soltaren.news.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_mywallet.*
import org.jetbrains.anko.startActivity

/**
 * Balances, the paged account details, and the ways to withdraw and to the withdrawal records.
 */
class MyWalletActivity : CommonBaseActivity() {
    private val mAdapter = MoneyDetailsAdapter()
    private lateinit var qsEmptyView: QsEmptyView
    /**
     * 1-based page of account details. Refresh resets it to 1, load-more advances it, and a failed
     * load-more steps it back.
     */
    private var mPage = 1

    override fun layoutId(): Int = R.layout.act_mywallet

    override fun initView() {
        fitScreen()
        setTitleAndBack("我的钱包")
        tv_takemoney.click { startActivity<TakeOutMoneyActivity>() }
        tv_takemoney_list.click { startActivity<TakeMoneyListActivity>() }
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("还没有账户明细")
        qsEmptyView.setResIcon(R.drawable.notdata)
        // Shows LIST until the first answer, after which getServerData sets EMPTY or ERROR.
        qsEmptyView.showState(QsEmptyView.LIST)
        mAdapter.setEmptyView(qsEmptyView)
        refresh_layout.setOnRefreshListener {
            // Clears the no-more flag that an earlier load may have set, so load-more works again
            // after a refresh.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
    }

    override fun initData() {
        getServerData()
    }

    // Balances change after a withdrawal, so they are fetched on every return to this screen.
    override fun onResume() {
        super.onResume()
        ApiManager.getReadTimeAndMoney { code, _, info ->
            if (code == 200 && info != null) {
                tv_now_money.text = info.result.amount
                tv_money_today.text = info.result.todayWallet
                tv_allincome.text = info.result.totalWallet
                tv_money.text = info.result.withdraw
            }
        }
    }

    private fun getServerData() {
        ApiManager.getMoneyDetailsList(mPage) { code, _, data ->
            if (mPage == 1) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
            if (code == 200) {
                qsEmptyView.showState(QsEmptyView.EMPTY)
                // Page 1 replaces the rows. Later pages append, with a null list treated as empty.
                if (mPage == 1) mAdapter.setNewData(data.result.data)
                else mAdapter.addData(data.result.data ?: arrayListOf())
            } else {
                // For example, a failed request for page 3 returns mPage to 2, so the next
                // load-more asks for page 3 again.
                if (mPage > 1) mPage--
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
            // Runs after either branch. Once the rows held reach the server total, for example 25
            // of 25, load-more is switched off.
            if (data.result.total <= mAdapter.data.size) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }
    }
}
