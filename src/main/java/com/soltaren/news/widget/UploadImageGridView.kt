package com.soltaren.news.widget

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.luck.picture.lib.entity.LocalMedia
import com.soltaren.news.model.main.UploadImage
import com.soltaren.news.utils.CommonUiHelper

/**
 * Grid of the pictures to upload, three a row: each can be removed, and an add cell opens the picker
 * (result under Actions.REQUEST_IMAGE in the hosting Activity) for the room left.
 */
class UploadImageGridView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    val uploadImageAdapter = UploadImageAdapter(Runnable { pick() }, Runnable { delListener?.onItemDel() })
    private var finishListener: UploadFinishListener? = null
    private var delListener: OnDelListener? = null

    init {
        layoutManager = GridLayoutManager(context, 3)
        isNestedScrollingEnabled = false
        adapter = uploadImageAdapter
    }

    /** [max] pictures at most; [title] names the grid for accessibility; [flag] is unused. */
    fun initData(max: Int, title: String, flag: Boolean) {
        uploadImageAdapter.max = max
        contentDescription = title
        uploadImageAdapter.notifyDataSetChanged()
    }

    fun setUploadFinishListener(l: UploadFinishListener) {
        finishListener = l
    }

    fun setOnDelListener(l: OnDelListener) {
        delListener = l
    }

    /** Shows [images] that have a path as already present; [urls] is unused. */
    fun setData(images: ArrayList<UploadImage>, urls: ArrayList<String>) {
        uploadImageAdapter.displayImagesList.apply { clear(); addAll(images.filter { !it.path.isNullOrEmpty() }) }
        uploadImageAdapter.notifyDataSetChanged()
    }

    /** Adds the picked files, up to max, then reports them done. */
    fun onActivityResult(list: List<LocalMedia>) {
        val images = uploadImageAdapter.displayImagesList
        list.take((uploadImageAdapter.max - images.size).coerceAtLeast(0)).forEach {
            images.add(UploadImage().apply { path = it.path; progress = 100 })
        }
        uploadImageAdapter.notifyDataSetChanged()
        finishListener?.onFinish()
    }

    private fun pick() {
        CommonUiHelper.showcamrae(context as Activity, uploadImageAdapter.max - uploadImageAdapter.displayImagesCount)
    }

    interface UploadFinishListener {
        fun onFinish()
    }

    interface OnDelListener {
        fun onItemDel()
    }
}
