/*
 * Shows the details of one task and lets the user claim it. initData reads the task id from the
 * intent and calls getDetails, which requests the task through ApiManager and fills the layout
 * from the first result inside the callback. A failed request or an empty result shows a toast and
 * closes the screen. Claiming goes through a confirmation dialog and then a second ApiManager
 * call. The task category decides what the download/post button does and which tiles are added to
 * flb_putlayout.
 */
package com.soltaren.news.ui.task.activity

import android.widget.ImageView
import android.widget.Toast
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.utils.CommonUiHelper
import com.soltaren.news.utils.DialogUtils
import com.soltaren.news.utils.DownloadPictureUtil
import com.soltaren.news.utils.ImageUtil
import com.soltaren.news.utils.ShareUtils
import com.soltaren.news.utils.with
import com.soltaren.news.ui.main.activity.VerificationActivity
import kotlinx.android.synthetic.main.act_taskdetails.*
import org.jetbrains.anko.startActivity

class TaskDetailsActiivty : CommonBaseActivity() {

    /**
     * Set from the "id" intent extra in initData; a null id is sent to the server as an empty
     * string.
     */
    var mID: String? = ""
    override fun layoutId(): Int {
        return R.layout.act_taskdetails
    }

    override fun initView() {
        fitScreen()
        setTitleAndBack(" ")

    }

    override fun initData() {
        // The id must be read before getDetails runs, because the request uses mID.
        mID = intent.getStringExtra("id")
        getDetails()
    }

    private fun getDetails() {
        // Success means code 200 with non-null data; every other outcome goes to the else branch,
        // which shows a toast and finishes.
        ApiManager.getTaskDetails(mID ?: "") { code, _, data ->
            when {
                (code == 200 && data != null) -> {
                    val list = data.result
                    // An empty or null result list is treated like a failed request, and only the
                    // first element is ever displayed.
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(this, "任务异常", Toast.LENGTH_SHORT).show()
                        finish()
                        return@getTaskDetails
                    }
                    val taskListBean = list[0]
                    card_view.setVisible(true)
                    tv_task_title.setText(taskListBean.taskTitle)
                    val photo = taskListBean.taskCover
                    ImageUtil.loadImageSingleList(photo, this, iv_photo)
                    iv_photo.click {
                        CommonUiHelper.showPhoto(this@TaskDetailsActiivty, taskListBean.taskCover)
                    }

                    // times is compared as a string, so only exactly "0" hides the claim button;
                    // for example "3" shows the count 3 and enables claiming.
                    if (taskListBean.times != "0") {
                        tv_time.setText("可领取次数:" + taskListBean.times)
                        rl_getTask.click {
                            DialogUtils.showSimpleDialog(this@TaskDetailsActiivty,
                                    "是否确认领取本任务，领取后尽快完成哦！",
                                    "确认领取", "考虑一下") {
                                // Runs only after the user confirms the dialog. With code 200 the
                                // screen finishes, but the server message is still toasted. The
                                // message check then opens VerificationActivity whatever the code
                                // was.
                                ApiManager.receiveTask(taskListBean.id) { code, msg, _ ->
                                    if (code == 200) {
                                        finish()
                                    }
                                    Toast.makeText(this@TaskDetailsActiivty, msg, Toast.LENGTH_SHORT).show()

                                    if (msg.contains("资质")) {
                                        startActivity<VerificationActivity>()
                                    }
                                }
                            }
                        }
                    } else {
                        rl_getTask.setVisible(false)
                    }

                    tv_lable.text = taskListBean.label
                    iv_lable_str.click {
                        DialogUtils.showSimpleDialog(this@TaskDetailsActiivty, taskListBean.lableDec, false) {
                        }
                    }

                    iv_submit_hint.click {
                        DialogUtils.showSimpleDialog(this@TaskDetailsActiivty, getString(R.string.submit_hint), false) {
                        }
                    }

                    // Start and end times are joined with a hyphen.
                    tv_tasktime.text = taskListBean.startTime+"-"+taskListBean.endTime
                    tv_submittime.text = ""+taskListBean.submitCount
                    tv_task_dec.text = taskListBean.taskDesc
                    tv_post_content.text = taskListBean.postContent
                    tv_copy_content.click {
                        ShareUtils.copyText(taskListBean.postContent)
                    }
                    // The value is converted to Double before display, so a value of 5 shows as
                    // "5.0"; tv_money below is formatted the same way.
                    tv_deposit.text = taskListBean.deposit.toDouble().toString()
                    tv_money.setText(taskListBean.low_bonus.toDouble().toString())
                    tv_comment.text = taskListBean.postComment
                    tv_copy_comment.click {
                        ShareUtils.copyText(taskListBean.postComment)
                    }
                    // Shows remaining over total, for example "3/10".
                    tv_count.text = "${taskListBean.task_emaining}/${taskListBean.taskNumber}"

                    // "1" and "4" fall through to the picture tiles below. "2" and "3" set up
                    // their own button and return early. Any other category returns before the
                    // download button gets a click handler.
                    when (taskListBean.taskCategory) {
                        "1" -> {

                        }
                        "2" -> {
                            tv_down_post.text = "复制链接"
                            tv_down_post.click {
                                ShareUtils.copyText(taskListBean.link?:"")
                            }
                            tv_link.setVisible(true)
                            tv_link.text = taskListBean.link
                            return@getTaskDetails
                        }
                        "3" -> {
                            tv_down_post.click {
                                DownloadPictureUtil.downFIle(this, taskListBean.videos)
                            }
                            // Adds a single tile with a fixed video icon; tapping it plays the
                            // videos value, or an empty string when that value is null.
                            val inflate = layoutInflater.inflate(R.layout.item_video_image, null, false)
                            var iv_photo = inflate.findViewById<ImageView>(R.id.iv_picture)
                            iv_photo.with(R.mipmap.icon_put_video)
                            iv_photo.click {
                                CommonUiHelper.toPlayVideoLocal(this, taskListBean.videos?:"")
                            }
                            flb_putlayout.addView(inflate)
                            return@getTaskDetails
                        }
                        "4" -> {

                        }
                        else -> return@getTaskDetails
                    }

                    // Adds one tile per picture, and each tile opens its own picture in the
                    // viewer; a null list adds no tiles.
                    taskListBean.postPicture?.forEach {
                        val inflate = layoutInflater.inflate(R.layout.item_item_image, null, false)
                        var iv_photo = inflate.findViewById<ImageView>(R.id.iv_picture)
                        iv_photo.with(it)
                        iv_photo.click {
                            CommonUiHelper.showPhoto(this, it)
                        }
                        flb_putlayout.addView(inflate)
                    }

                    // Opens DownloadResActivity with the picture list under "datas"; when the list
                    // is null or empty, the click does nothing.
                    tv_down_post.click {
                        if (!taskListBean.postPicture.isNullOrEmpty())
                            startActivity<DownloadResActivity>("datas" to taskListBean.postPicture)
                    }
                }
                else -> {
                    // Covers any non-200 code or null data.
                    Toast.makeText(this@TaskDetailsActiivty, "任务异常", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

        }
    }

}
