/*
 * Saves remote files to public external storage, either by handing a URL to the system
 * DownloadManager or by letting Glide fetch an image into its cache and copying it out. For
 * images, the saved name is an MD5 of the URL without its last extension, and the extension comes
 * from the decoded MIME type. Progress and results are reported through toasts, and a successfully
 * copied image is passed to a media scanner.
 */
package com.soltaren.news.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.kotlin.basiclib.utils.FileUtils;
import com.kotlin.basiclib.utils.MD5EncryptNf;

import java.io.File;

public class DownloadPictureUtil {

    /**
     * Reads only the header bounds, so no pixels are allocated. It returns the MIME subtype, for
     * example "image/png" becomes "png", or "" when the file cannot be decoded.
     */
    public static String getImageTypeWithMime(String imgPath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath,options);
        String mimeType = options.outMimeType;
        return TextUtils.isEmpty(mimeType)?"":mimeType.substring(6);
    }

    /**
     * Queues the URL with the system DownloadManager under a time-stamped name in the public
     * "Download/mydownload/" directory.
     */
    public static void downFIle(Context context, String imgUrl){
        //创建下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imgUrl));

        //设置下载的路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"mydownload/video_"+System.currentTimeMillis()+"_视频.mp4");


        //获取DownloadManager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，通过该id可以取消任务，重启任务、获取下载的文件等等
        if (downloadManager != null) {
            // The returned download id is discarded, so the task cannot be tracked or cancelled
            // from here.
            downloadManager.enqueue(request);
        }
        // The toast is shown whether or not the request was queued.
        ToastUtil.INSTANCE.toast("查看通知栏下载进度");
    }

    /**
     * Glide's downloadOnly yields the cached source file rather than a decoded bitmap, so the
     * original bytes are what get copied.
     */
    public static void downloadPicture(Context context,String url) {
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .into(new FileTarget() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        ToastUtil.INSTANCE.toast("开始下载...");
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtil.INSTANCE.toast("保存失败...");
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        super.onResourceReady(resource, transition);
                        // Writes straight under the external storage root, not into the Downloads
                        // directory used by downFIle.
                        String dir =  Environment.getExternalStorageDirectory() + "/mydownload/";
                        String fileName = "";
                        try {
                            // The URL without the last segment's extension is hashed, so
                            // "…/a/b.jpg" is named from "…/a/b".
                            String lastName = url.substring(url.lastIndexOf("/")+1);
                            if(lastName.contains(".")){
                                lastName = lastName.substring(0,lastName.lastIndexOf("."));
                            }
                            // Any URL with the same prefix and base name maps to the same file,
                            // whatever its extension, so re-saving replaces the earlier copy.
                            fileName = MD5EncryptNf.encode(url.substring(0, url.lastIndexOf("/")+1) + lastName);
                        }catch (Exception e){
                            e.printStackTrace();
                            // Falls back to a millisecond timestamp if slicing or hashing throws.
                            fileName = "" + System.currentTimeMillis();
                        }
                        // If the cached file cannot be decoded, imgType is "" and the name ends in
                        // a bare dot.
                        String imgType = getImageTypeWithMime(resource.getAbsolutePath());

                        // The target path is recreated first so that the copy below starts from a
                        // fresh file.
                        FileUtils.createFileByDeleteOldFile(dir + (fileName + "." + imgType));
                        boolean copied = FileUtils.copyFile(resource,dir,(fileName+"."+imgType));
                        if(copied){
                            ToastUtil.INSTANCE.toast("成功保存到 "+dir+(fileName+"."+imgType));
                            // The scan is started only after a successful copy, and its completion
                            // callback does nothing.
                            new SingleMediaScanner(context, dir + (fileName + "." + imgType), new SingleMediaScanner.ScanListener() {
                                @Override
                                public void onScanFinish() {

                                }
                            });
                        }else {
                            ToastUtil.INSTANCE.toast("保存失败");
                        }

                    }
                });

    }
}
