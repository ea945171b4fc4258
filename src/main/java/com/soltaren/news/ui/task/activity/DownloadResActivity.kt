/*
 * Lists the strings passed in through the "datas" intent extra and downloads the one whose
 * download button is tapped. Both refresh and load-more are turned off because the list is set
 * once and never reloaded.
 */
package com.soltaren.news.ui.task.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.soltaren.news.R
import com.soltaren.news.ui.task.adapter.DownResAdapter
import com.soltaren.news.utils.DownloadPictureUtil
import kotlinx.android.synthetic.main.act_rvlist.*

class DownloadResActivity: CommonBaseActivity() {
    override fun layoutId(): Int {
        return R.layout.act_rvlist
    }
    var mDatas = arrayListOf<String>()

    private lateinit var mAdapter: DownResAdapter
    override fun initView() {
        fitScreen()
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableRefresh(false)
        rv_list.layoutManager = LinearLayoutManager(this)
        mAdapter = DownResAdapter()
        rv_list.adapter = mAdapter
    }

    override fun initData() {
        // This relies on initView having already set the lateinit mAdapter, or the access throws.
        mDatas = intent.getStringArrayListExtra("datas")
        mAdapter.setNewData(mDatas)
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                when(view.id) {
                    R.id.btn_down -> {
                        // The adapter's data, which was set from mDatas, supplies the string for
                        // the tapped row, and only the child view with id btn_down reacts.
                        DownloadPictureUtil.downloadPicture(this@DownloadResActivity, mAdapter.data[position])
                    }
                }
            }

        })

    }

}
