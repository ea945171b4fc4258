/*
 * Builds the home screen: an image banner, four category entries, a task list, a scrolling notice
 * and an optional tip dialog. initView sizes and configures the views and attaches click and
 * pull-to-refresh listeners. initData then loads the notice and tip from app config and calls
 * getServerData. Pull-to-refresh calls getServerData again, which re-requests both the banner and
 * the task list. Each server callback applies its data only when the code is 200 and the payload
 * is present.
 */
package com.soltaren.news.ui.main.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.hazz.kotlinmvp.base.CommonBaseFragment
import com.kotlin.basiclib.base.application
import com.kotlin.basiclib.click
import com.kotlin.basiclib.toWeb
import com.kotlin.basiclib.utils.ScreenUtils
import com.ms.banner.Transformer
import com.ms.banner.holder.BannerViewHolder
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.model.main.AppImageList
import com.soltaren.news.ui.task.activity.TaskDetailsActiivty
import com.soltaren.news.ui.task.activity.TaskListActivity
import com.soltaren.news.ui.task.adapter.TaskMainListAdapter
import com.soltaren.news.utils.DialogUtils
import com.soltaren.news.utils.withDefaultPhoto

import kotlinx.android.synthetic.main.frag_homepage.*
import org.jetbrains.anko.startActivity

class HomeFragment : CommonBaseFragment() {

    /**
     * createView keeps the page's ImageView and onBind loads the item's content into it, so onBind
     * does nothing for a view that createView did not make.
     */
    class HomeBannerViewHolder : BannerViewHolder<AppImageList.ResultItem> {
        private var mImageView: ImageView? = null
        override fun onBind(context: Context, position: Int, data: AppImageList.ResultItem) {
            mImageView?.apply {
                withDefaultPhoto(data.content, R.mipmap.icon_default_700_300)
            }
        }

        override fun createView(context: Context): View {
            val rootView = LayoutInflater.from(context).inflate(R.layout.news_banner_item, null)
            mImageView = rootView.findViewById(R.id.iv_banner_item)
            return rootView
        }
    }

    private val mAdapter by lazy { TaskMainListAdapter() }

    override fun getLayoutId() = R.layout.frag_homepage

    override fun initView() {
        rv_list.setHasFixedSize(true)
        rv_list.isNestedScrollingEnabled = false
        refresh_layout.setOnRefreshListener {
            getServerData()
        }
        // The banner spans the screen width and is half as tall, e.g. 1080 px wide gives 540 px
        // high.
        homeBanner.layoutParams.apply {
            width = ScreenUtils.getWidth(application)
            height = (width * 0.5).toInt()
            homeBanner.layoutParams = this
        }
        homeBanner.setBannerStyle(0)
        homeBanner.setBannerAnimation(Transformer.Scale)
        homeBanner.setAutoPlay(true)
        homeBanner.delayTime = 5000
        homeBanner.indicatorGravity = 6

        // Each entry opens TaskListActivity with a title and a type code; the codes go 1, 3, 2, 4,
        // which does not follow the entry order.
        ll_index1.click {
            activity?.run {
                startActivity<TaskListActivity>("title" to "图文任务", "type" to "1")
            }
        }
        ll_index2.click {
            activity?.run {
                startActivity<TaskListActivity>("title" to "视频任务", "type" to "3")
            }
        }
        ll_index3.click {
            activity?.run {
                startActivity<TaskListActivity>("title" to "链接任务", "type" to "2")
            }
        }
        ll_index4.click {
            activity?.run {
                startActivity<TaskListActivity>("title" to "新手任务", "type" to "4")
            }
        }

        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        // The id is read from the adapter's current data, so it always matches whatever setNewData
        // last supplied.
        mAdapter.setOnItemClickListener { _, _, position ->
            activity?.run {
                startActivity<TaskDetailsActiivty>("id" to mAdapter.data[position].id)
            }
        }
    }

    private fun getServerData() {
        getBanner()
        getTaskList()
    }

    private fun getTaskList() {
        // finishRefresh runs on every response, even a failed one, so the spinner always stops;
        // the banner request has no effect on it.
        ApiManager.getTaskListsBean { code, msg, data ->
            refresh_layout.finishRefresh()
            if (code == 200 && data != null) {
                mAdapter.setNewData(data.result)
            }
        }
    }

    private fun getBanner() {
        ApiManager.getPhotoLists("3") { code, msg, data ->
            if (code == 200 && data != null) {
                // A null or empty result returns early and leaves any earlier banner pages on
                // screen.
                if (data.result.isNullOrEmpty()) {
                    return@getPhotoLists
                }
                homeBanner.setPages(data.result, HomeBannerViewHolder())
                homeBanner.start()
                // Each successful load installs a fresh listener, and it only opens a web page for
                // a ResultItem with a non-empty jumpUrl.
                homeBanner.setOnBannerClickListener { list, position ->
                    val resultItem = list[position]
                    if (resultItem is AppImageList.ResultItem) {
                        resultItem.jumpUrl?.let {
                            if (it.isNotEmpty()) {
                                toWeb(it)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        //滚动
        ApiManager.getAppConfig("marquee") { code, msg, data ->
            if (code == 200 && data != null) {
                tv_notice.text = data.result.value
            }
        }
        //提醒
        ApiManager.getAppConfig("notice") { code, msg, data ->
            if (code == 200 && !data?.result?.value.isNullOrEmpty()) {
                activity?.run {
                    DialogUtils.showHomeTipsDialog(this, data?.result?.value ?: "")
                }
            }
        }

        getServerData()
    }

    override fun onResume() {
        super.onResume()
        // A TextView marquee scrolls only while the view is selected, so this is set again on
        // every resume.
        tv_notice.isSelected = true
    }
}
