/*
 * Handles a qualification verification screen. On start it fetches a config that sets the required
 * image count, fills the hint texts and example pictures, and prepares the upload grid; if the
 * fetch fails, the screen closes. Picked images arrive through onActivityResult into grid_view,
 * and both picks and deletions keep the "count/max" label current. Submitting needs a non-empty
 * WeChat account and at least maxImage images, then posts a multipart form. Success sets
 * UserManager.verifyCode to 1 and closes the screen.
 */
package com.soltaren.news.ui.main.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.Toast

import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.ScreenUtils
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.utils.Actions
import com.soltaren.news.utils.CommonUiHelper
import com.soltaren.news.utils.DialogUtils
import com.soltaren.news.utils.ShareUtils
import com.soltaren.news.utils.with
import com.soltaren.news.widget.UploadImageGridView

import java.io.File
import java.net.URLEncoder

import kotlinx.android.synthetic.main.act_verification.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class VerificationActivity: CommonBaseActivity() {

    /**
     * Required image count; it starts at 1 and is replaced by the config's iamgeNumber, so submit
     * checks against 1 until the config has arrived.
     */
    var maxImage = 1;

    override fun layoutId(): Int {
        return R.layout.act_verification
    }

    override fun initView() {
        fitScreen()
        setTitleAndBack("资质认证")
        // submit runs only after the user confirms in the dialog; the other button just dismisses
        // it.
        tv_submit.click{
            DialogUtils.showSimpleDialog(this, "是否确认提交认证资料。", "确认", "再核对一下"){
                submit()
            }
        }
        getConfig()
    }

    private fun getConfig() {
        // A non-200 code, a null config or a null result closes the screen, so every view set up
        // below depends on this call succeeding.
        ApiManager.getQualifyConfig { code, _, appQualifyConfig ->
            if(code == 200 && appQualifyConfig != null && appQualifyConfig.result != null){
                maxImage = appQualifyConfig.result.iamgeNumber
                tv_maxsize.text = "0/${maxImage}"
                btn_copywx.click {
                    ShareUtils.copyText(appQualifyConfig.result.wechatNumber)
                }
                iv_submit_hint.click {
                    DialogUtils.showSimpleDialog(this, this.getString(R.string.verify_hint), false){}
                }
                tv_title_hint.text = appQualifyConfig.result.title
                tv_up_hint.text = appQualifyConfig.result.submithint
                tv_wechat_account.text = "官方微信:${appQualifyConfig.result.wechatNumber}"
                tv_input_hint.text = appQualifyConfig.result.qualificationAuditInputPrompt
                tv_submittime.text = "${appQualifyConfig.result.enable_count}"
                grid_view.initData(maxImage, "资质认证", false)
                grid_view.setUploadFinishListener(object :UploadImageGridView.UploadFinishListener{
                    override fun onFinish() {
                        // The loading dialog is hidden a fixed 2 seconds after uploads report
                        // finished.
                        grid_view.postDelayed({
                            dissmissLoading()
                        }, 2000)
                    }
                })
                grid_view.setOnDelListener(object :UploadImageGridView.OnDelListener{
                    override fun onItemDel(){
                        // Label shows current count over required, e.g. 2 images of 3 gives "2/3".
                        tv_maxsize.text = "${grid_view.uploadImageAdapter.displayImagesCount}/$maxImage"
                    }
                })
                getExample(appQualifyConfig.result.images?: mutableListOf())
            }else{
                finish()
            }

        }
    }

    private fun getExample(datas: List<String>) {
        datas.forEach {
            val view = layoutInflater.inflate(R.layout.item_item_example, null, false)
            val iv_picture = view.findViewById<ImageView>(R.id.iv_picture)
            val itemParam = iv_picture.layoutParams
            // Each example tile is a square a third of the screen width minus 70dp; at 1080px wide
            // and density 3, about (1080 - 210) / 3 = 290px.
            val itemWidth = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 70f)) /3
            itemParam.width = itemWidth
            itemParam.height = itemWidth
            iv_picture.layoutParams = itemParam
            iv_picture.with(it)
            iv_picture.click {
                CommonUiHelper.showPhoto(this, it)
            }
            flb_layout.addView(view)
        }
    }

    override fun initData() {
        // Status 1 shows an under-review notice whose buttons both close the screen; status 3
        // shows a rejection notice but keeps the screen open; other values show nothing.
        when(UserManager.verifyCode){
            1 ->DialogUtils.showSimpleDialog(this, "资质正在审核中请耐心等待。", false, { finish() }, { finish() })
            3 ->DialogUtils.showSimpleDialog(this, "资质资料不全未通过，请重新认证", false, {}){}
        }
    }

    fun submit(){
        if(et_wechatnumber.content().isNullOrEmpty()){
            Toast.makeText(this, "请输入微信号", Toast.LENGTH_SHORT).show()
            return
        }

        // Fewer images than maxImage blocks submission; with maxImage 3 and two images the toast
        // is shown.
        if(grid_view.uploadImageAdapter != null && grid_view.uploadImageAdapter.displayImagesList.size<maxImage){
            Toast.makeText(this, "请传入官方需求完整资质认证截图", Toast.LENGTH_SHORT).show()
            return
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("wechat_account", et_wechatnumber.content())
        grid_view.uploadImageAdapter.displayImagesList.forEachIndexed { index, media ->
            builder.addFormDataPart("image[$index]", URLEncoder.encode(media.path, "UTF-8"), RequestBody.create(MediaType.parse("image/*"), File(media.path)))
        }
        showLoadingDialog()
        // Loading is dismissed for any result; on 200, verifyCode becomes 1, so reopening this
        // screen shows the under-review dialog from initData.
        ApiManager.putUserQualify(builder.build()){code, msg, _ ->
            dissmissLoading()
            if(code==200){
                Toast.makeText(this, " 提交成功", Toast.LENGTH_SHORT).show()
                UserManager.verifyCode = 1
                finish()
            }else{
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results for Actions.REQUEST_IMAGE are handled, and an empty or null
        // selection is ignored.
        if(resultCode==Activity.RESULT_OK && requestCode == Actions.REQUEST_IMAGE){
            val list = PictureSelector.obtainMultipleResult(data)
            if(list != null && list.size>0 ){
                showLoadingDialog(true, "正在处理图片")
                grid_view.onActivityResult(list)
                tv_maxsize.text = "${grid_view.uploadImageAdapter.getDisplayImagesCount()}/$maxImage"
                // The loading dialog closes after a fixed 2 seconds, not when grid processing
                // ends.
                rl_head.postDelayed({
                    dissmissLoading()
                }, 2000)
            }
        }
    }


}
