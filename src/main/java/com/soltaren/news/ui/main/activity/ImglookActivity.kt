/*
 * Full-screen image viewer whose pages are plain ImageViews built on demand by an inline
 * PagerAdapter. initView reads the picture list and wires the pager and counter listener, then
 * initData jumps to the start page and labels it.
 */
package com.soltaren.news.ui.main.activity

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.soltaren.news.R
import com.soltaren.news.utils.DialogUtils
import com.soltaren.news.utils.with
import kotlinx.android.synthetic.main.act_imglook.*

/**
 * Pages through the "url" pictures from "position"; a tap closes, a long press offers save/share.
 */
class ImglookActivity : CommonBaseActivity() {
    private var urls: List<String> = emptyList()

    override fun layoutId(): Int = R.layout.act_imglook

    override fun initView() {
        fullScreen()
        // A missing extra gives an empty list and a pager with no pages.
        urls = intent.getStringArrayListExtra("url") ?: arrayListOf()
        vp_imglook.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // matches a page to its view.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val iv = ImageView(container.context)
                iv.with(urls[position])
                iv.setOnClickListener { finish() }
                iv.setOnLongClickListener {
                    DialogUtils.showSavePhoto(this@ImglookActivity, urls[position])
                    true
                }
                // -1 is MATCH_PARENT for both sides, so each picture fills the pager.
                container.addView(iv, ViewGroup.LayoutParams(-1, -1))
                return iv
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        vp_imglook.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // 1-based counter: page index 2 of 5 pictures reads 3/5.
                tv_index.text = "${position + 1}/${urls.size}"
            }
        })
    }

    override fun initData() {
        val position = intent.getIntExtra("position", 0)
        // The label is set here as well because opening on the first page fires no selection
        // event. This relies on initView having filled urls first.
        tv_index.text = "${position + 1}/${urls.size}"
        vp_imglook.currentItem = position
    }
}
