/*
 * Shows the user's invite records as a paged list with load-more, plus a button that shares the
 * user's share link as text. initData creates the adapter and the empty view, then makes the first
 * request, so both exist before getServerData runs. initView's load-more listener advances mPage
 * and fetches again. Page 1 replaces the list and later pages are appended. Loading stops once the
 * adapter holds at least the server's total.
 */
package com.soltaren.news.ui.user.activity

import android.support.v7.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.itemdecoration.RVDividerHeightMargin
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.ui.user.adapter.InviteFriendListAdapter
import com.soltaren.news.utils.ShareUtils
import com.soltaren.news.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_invitefriend.*

class InviteFriendListActivity : CommonBaseActivity() {
    private lateinit var mAdapter: InviteFriendListAdapter
    private lateinit var qsEmptyView: QsEmptyView
    // Page to request next. It starts at 1, each load-more increments it, and it is never reset.
    var mPage: Int = 1

    override fun layoutId(): Int = R.layout.act_invitefriend

    override fun initView() {
        fitScreen()
        setTitleAndBack("推荐有礼")

        rv_list.setHasFixedSize(true)
        rv_list.isNestedScrollingEnabled = false

        // The page number is raised before the request, so the fetch asks for the following page.
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
    }

    fun addEmptyView() {
        // mAdapter must already be assigned, which is why initData calls this only after creating
        // the adapter.
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("您还没有好友邀请记录哦")
        qsEmptyView.setResIcon(R.drawable.notdata)
        qsEmptyView.showState(QsEmptyView.LIST)
        mAdapter.setEmptyView(qsEmptyView)
    }

    override fun initData() {
        rv_list.layoutManager = LinearLayoutManager(this)
        mAdapter = InviteFriendListAdapter()
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 2, true, color(R.color.dividerClolor)))

        iv_invitebutton.click {
            ShareUtils.shareText(this, UserManager.shareLink)
        }
        // The empty view has to exist before the first fetch, because getServerData calls
        // qsEmptyView.showState and the lateinit field would throw if it were unset.
        addEmptyView()
        getServerData()

    }

    private fun getServerData() {
        ApiManager.getInviteFriendList(mPage) { code, _, inviteList ->
            if (code == 200) {
                if (inviteList?.result != null) {
                    // Page 1 replaces the adapter data and sets the empty view to EMPTY. Later
                    // pages append, use an empty list when data is null, and end the load-more
                    // spinner.
                    if (mPage == 1) {
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        mAdapter.setNewData(inviteList.result.data)
                    } else {
                        mAdapter.addData(inviteList.result.data ?: ArrayList())
                        refresh_layout.finishLoadMore()
                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.EMPTY)
                }
            } else {
                // Any code other than 200 switches the empty view to its ERROR state.
                qsEmptyView.showState(QsEmptyView.ERROR)
            }

            // Runs for every response. A missing total counts as 0, so loading always stops then.
            // With a total of 25, 20 items keep load-more enabled and 25 items stop it.
            if ((inviteList?.result?.total ?: 0) <= mAdapter.data.size) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }

        }

    }

}
