/*
 * Lets the user submit proof for a task. It loads the task by the id passed in the intent and
 * fills the screen from the first result, then collects images into an UploadImageGridView. Picked
 * images come back through onActivityResult and are handed to the grid. The grid's image limit and
 * the two hint dialogs are set up only after the details response arrives. Submitting posts a
 * multipart form with the task id and every displayed image; on success it broadcasts a TaskSubmit
 * event, sets UserManager.verifyCode to 1 and closes the screen.
 */
package com.soltaren.news.ui.user.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.widget.ImageView
import android.widget.Toast
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.reOpenWeChat
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.luck.picture.lib.PictureSelector
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.TaskSubmit
import com.soltaren.news.ui.main.activity.ToWebDetailsModule
import com.soltaren.news.utils.Actions
import com.soltaren.news.utils.CommonUiHelper
import com.soltaren.news.utils.DialogUtils
import com.soltaren.news.utils.with
import com.soltaren.news.widget.UploadImageGridView
import kotlinx.android.synthetic.main.act_reporttask.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URLEncoder

class TaskReportActivity:CommonBaseActivity(){

     override fun layoutId(): Int {
        return R.layout.act_reporttask
    }
    /**
     * Filled from the "taskId" extra in initData; if that extra is missing it becomes null, and
     * both requests then send an empty string.
     */
    var mTaskId: String? = ""

    override fun initView() {
        fitScreen()
        setTitleAndBack("任务提交")
        tv_submit.click{
             submit()
        }
        tv_wechat.text = UserManager.wechatCode;
        tv_copy.click{
            try {
                //获取系统剪贴板
                val  clipboard = application.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager;
                clipboard.setText(UserManager.wechatCode.trim());
                Toast.makeText(application, "复制成功，前去添加专属微信", Toast.LENGTH_SHORT).show();
            }catch (e: Exception){
            }

            // This sits outside the try, so it runs even when copying to the clipboard throws and
            // no toast is shown.
            reOpenWeChat(this);

        };

        tv_seeEexmple.click{
           ToWebDetailsModule.toWebDetails("示例", "commit_example", this)
        };


    }


    override fun initData() {
        // The id must be read before getDetails, because the request is built from it.
        mTaskId = intent.getStringExtra("taskId")
        getDetails()
        grid_view.setUploadFinishListener(object : UploadImageGridView.UploadFinishListener {
            override fun onFinish() {
                // The loading dialog closes 2000 ms after the grid reports that uploading
                // finished, not at the moment it finishes.
                grid_view.postDelayed({ dissmissLoading() }, 2000)
            }
        })
    }

    private fun getDetails() {
        // Only code 200 with a non-null body and a non-empty result is used, and then only
        // result[0]; any other outcome shows a toast and closes the screen.
        ApiManager.getTaskDetails(mTaskId ?: "") { code, _, data ->
            if (code == 200 && data != null) {
                if (data.result != null && data.result.size > 0 ) {
                    val detailsBean = data.result[0]
                    tv_task_title.text = detailsBean.taskTitle
                    tv_lable.text = detailsBean.label
                    val maxImageLimit = detailsBean.maxImageNum
                    grid_view.initData(maxImageLimit, "提交任务", false)
                    // These listeners are attached inside the callback, so tapping the icons does
                    // nothing until the details have loaded.
                    iv_lable_str.click{
                        DialogUtils.showSimpleDialog(this, detailsBean.lableDec, false, {
                            // 确认事件监听
                        })
                    }


                    iv_submit_hint.click{
                        DialogUtils.showSimpleDialog(this,  getString(R.string.submit_hint), false, {
                            // 确认事件监听
                        })
                    }

                    tv_submittime.text = detailsBean.remainder_submit_count.toString()
                    tv_task_dec.text = detailsBean.taskDesc
                    tv_post_content.text = detailsBean.postContent

                    tv_deposit.text = (detailsBean.deposit.toDouble()).toString()
                    tv_money.text = (detailsBean.low_bonus.toDouble()).toString()


                    tv_comment.text = detailsBean.postComment
                    //任务类型 2链接 3视频，1和4显示配图
                    when (detailsBean.taskCategory) {
                        "1", "4" -> {
                            // Categories "1" and "4" add one image per postPicture URL, and
                            // tapping an image opens it full size. A null list adds nothing, and
                            // categories other than "1" to "4" add no extra views.
                            if (detailsBean.postPicture != null) {
                                for (url in detailsBean.postPicture!!) {
                                    val image_view = layoutInflater.inflate(R.layout.item_item_image, null, false)
                                    val iv_picture = image_view.findViewById<ImageView>(R.id.iv_picture)
                                    with(iv_picture, url)

                                    iv_picture.click{
                                        CommonUiHelper.showPhoto(this, url)
                                    }
                                    flb_putlayout.addView(image_view)
                                }
                            }
                        }
                        "2" -> {
                            // The link view is made visible only for category "2".
                            tv_link.setVisible(true)
                            tv_link.text = detailsBean.link
                        }
                        "3" -> {
                            // Category "3" shows a single fixed video icon rather than any content
                            // from the task.
                            val image_view = layoutInflater.inflate(R.layout.item_video_image, null, false)
                            val iv_picture = image_view.findViewById<ImageView>(R.id.iv_picture)
                            with(iv_picture, R.mipmap.icon_put_video)
                            flb_putlayout.addView(image_view)
                        }

                    }
                }else {
                    Toast.makeText(this, "任务异常", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }else {
                Toast.makeText(this, "任务异常", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {

            Actions.REQUEST_IMAGE -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // An empty or null selection leaves the grid unchanged and shows no dialog.
                if (selectList != null && selectList.size > 0) {
                    showLoadingDialog(true,"正在处理图片")
                    grid_view.onActivityResult(selectList)
                    // The dialog is closed on a fixed 2000 ms timer rather than when processing
                    // ends.
                    rl_head.postDelayed({ dissmissLoading() }, 2000)
                }
            }
        }
    }

    private fun submit() {
        val adapter = grid_view.uploadImageAdapter
        val imageList = adapter.displayImagesList
        // At least one image is required before anything is sent.
        if (imageList.size < 1) {
            Toast.makeText(this, "请传入任务完成图片", Toast.LENGTH_SHORT).show()
            return
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("taskId", mTaskId?: "")
        var i = 0
        for (image in grid_view.uploadImageAdapter.displayImagesList) {
            // The file name is the URL-encoded path, so "/sdcard/a b.jpg" becomes
            // "%2Fsdcard%2Fa+b.jpg".
            val fileName = URLEncoder.encode(image.path, "UTF-8")
            // Parts are numbered from zero in list order, for example image[0], image[1] and
            // image[2] for three images.
            builder.addFormDataPart("image[${i}]", fileName , RequestBody.create(MediaType.parse("image/*"), File(image.path)))
            i+=1
        }
        showLoadingDialog()
        ApiManager.postTaskReport(builder.build()) { code, msg, data ->
            dissmissLoading()
            if (code == 200) {
                EventBusUtil.post(TaskSubmit())
                Toast.makeText(this, " 提交成功", Toast.LENGTH_SHORT).show()
                UserManager.verifyCode = 1
                finish()
            } else {
                // On failure the screen stays open and shows the server's message, so the user can
                // submit again.
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
