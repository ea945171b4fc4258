package com.soltaren.news.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    private const val WX = "com.tencent.mm"

    /** Writes [bitmap] as a JPEG into the pictures folder and has the gallery list it. */
    fun saveBitmap2Gallery(context: Context, bitmap: Bitmap) {
        val pub = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val dir = if (pub.isDirectory || pub.mkdirs()) pub else context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
            ToastUtil.toast("已保存到相册")
        } catch (e: Exception) {
            ToastUtil.toast("保存失败")
        }
    }

    /**
     * Sends [bitmap] to WeChat: [scene] 1 posts it to Moments, anything else to a chat. The picture
     * goes through the media store so WeChat gets a content:// address.
     */
    fun shareImgToWx(context: Context, bitmap: Bitmap, scene: Int) {
        if (!ShareUtils.isAppInstall(context, WX)) {
            ToastUtil.toast("请先安装微信")
            return
        }
        val uri = try {
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "share_${System.currentTimeMillis()}", null)
        } catch (e: Exception) {
            null
        }
        if (uri == null) {
            ToastUtil.toast("分享失败")
            return
        }
        val ui = if (scene == 1) "com.tencent.mm.ui.tools.ShareToTimeLineUI" else "com.tencent.mm.ui.tools.ShareImgUI"
        context.startActivity(Intent(Intent.ACTION_SEND).setType("image/*")
                .setComponent(ComponentName(WX, ui))
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)))
    }
}
