/*
 * Launches media screens for an Activity. The picker methods open PictureSelector galleries for
 * images or video and return the choice to the caller as an activity result under the given
 * request code. The image pickers share one setup: 4 columns, a camera tile, and compression at
 * half size into the app's image cache. showHeadChange adds a single-image square crop to that
 * setup. Every showPhoto overload opens ImglookActivity with a list of URLs under the "url" extra,
 * and one also passes "position". toPlayVideoLocal hands a local video to whatever app answers a
 * view intent.
 */
package com.soltaren.news.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kotlin.basiclib.R
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.FileUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.soltaren.news.ui.main.activity.ImglookActivity
import org.jetbrains.anko.startActivity

object CommonUiHelper {



    fun showcamrae(context: Activity, num: Int) {
        // Uses Actions.REQUEST_IMAGE as the request code, so the caller's result handling must
        // match on that constant.
        showcamrae(context, num, Actions.REQUEST_IMAGE)
    }

    //播放本地视频
    fun toPlayVideoLocal(activity: Activity, url: String?) {
        // A null or empty URL returns quietly without starting any activity.
        if (url == null || url.isEmpty()) {
            return
        }
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        // The MIME type is always video/mp4, whatever the file is. If no installed app handles the
        // intent, startActivity throws ActivityNotFoundException.
        intent.setDataAndType(uri, "video/mp4")
        activity.startActivity(intent)
    }

    fun showPhoto(context: Activity, photos: ArrayList<String>) {
        // No position extra is passed here, unlike the three-argument overload.
        context.startActivity<ImglookActivity>("url" to photos)
    }

    fun showPhoto(context: Activity, url: String) {
        // A single URL is wrapped in a one-element list so it takes the same list-based path.
        val photo = ArrayList<String>()
        photo.add(url)
        showPhoto(context, photo)
    }

    /**
     * 查看指定图片
     */
    fun showPhoto(context: Context, position: Int, urls: ArrayList<String>) {
        // The position value is passed as the "position" extra next to the full urls list. For
        // example, position 1 with three URLs sends all three plus 1.
        context.startActivity<ImglookActivity>("url" to urls,"position" to position)
    }


    /**
     * Picks one image and crops it to a square (2:2) frame, with the camera offered. The result
     * returns to context under requestCode.
     */
    fun showHeadChange(context: Activity, requestCode: Int) {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(4)
                .enableCrop(true)//开启裁剪
                .showCropFrame(true)//显示裁剪框架
                .scaleEnabled(true)//开启裁剪缩放
                .showCropGrid(false)//默认 true: 调出 是不是显示裁剪比例的网格(true:显示，false:隐藏)
                .withAspectRatio(2, 2)//裁剪比例
                .selectionMode(2)
                .previewImage(true)
                .compressSavePath(FileUtils.getImageCacheFile(getApplication()))
                .isCamera(true)
                .compress(true)
                .sizeMultiplier(0.5f)
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .forResult(requestCode)
    }


    /**
     * 打开相机的选择框
     */
    fun showcamrae(context: Activity, num: Int, requestCode: Int) {
        // Uses the same gallery setup as showHeadChange but with no crop step. num caps how many
        // images can be chosen in one pass.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(num)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .compressSavePath(FileUtils.getImageCacheFile(getApplication()))
                .isCamera(true)
                .compress(true)
                .sizeMultiplier(0.5f)
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .forResult(requestCode)
    }


    fun showVideo(activity: Activity, requestCode: Int) {
        // The gallery lists only videos. Unlike the image pickers, no compressSavePath is set
        // here, and selectionMode is 1 rather than 2.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewVideo(true)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .sizeMultiplier(0.5f)
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(90)//裁剪压缩质量
                .videoQuality(1) // 视频质量
                .videoMaxSecond(180) // 显示多少秒以内的视频
                .recordVideoSecond(20) // 录制视频秒数
                .forResult(requestCode)
    }


}
