/*
 * Lets the user replace the bound payment QR code image. The saved code is shown in an upload
 * grid, a newly picked image is added to it, and it is posted as multipart form data. The picker
 * result arrives in onActivityResult, which passes the chosen images to the grid. submit then
 * reads the grid adapter's list, rejects an empty list or a remote path, and sends each listed
 * file. A loading dialog covers both image processing and the request; delayed posts and the
 * request callback close it.
 */
package com.soltaren.news.ui.main.activity

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.luck.picture.lib.PictureSelector
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.main.UploadImage
import com.soltaren.news.utils.Actions
import com.soltaren.news.widget.UploadImageGridView
import kotlinx.android.synthetic.main.act_bindwxqrcode.*
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BindWxQrcodeActivity:CommonBaseActivity() {
    override fun layoutId(): Int {
        return R.layout.act_bindwxqrcode
    }

    override fun initView() {
        fitScreen()
        setTitleAndBack("绑定微信收款码")
        grid_view.initData(1,"wx bind qrcode",false)
        grid_view.setUploadFinishListener(object : UploadImageGridView.UploadFinishListener{
            override fun onFinish() {
                // The loading dialog closes two seconds after the grid reports its uploads
                // finished, not at once.
                grid_view.postDelayed({
                    dissmissLoading()
                }, 2000)
            }
        })
        // The saved bound code is shown as an already finished upload (progress 100). A null or
        // empty saved path adds one entry, which the grid skips.
        var img = UploadImage()
        img.apply {
            path = UserManager.qrCode
            progress = 100
        }
        grid_view.setData(arrayListOf(img), arrayListOf(""))
        // The hint reflects only the saved path, not what the grid currently holds.
        if (UserManager.qrCode.isNullOrEmpty()){
            tv_bindhint.text = "当前未绑定"
        }else{
            tv_bindhint.text = "已绑定"
        }
        iKnow.click {
            submit()
        }
    }

    private fun submit() {
        val displayImagesList = grid_view.uploadImageAdapter.displayImagesList
        if (displayImagesList.size<1){
            Toast.makeText(this,"请选择二维码收款图片",Toast.LENGTH_SHORT).show()
            return
        }
        // Only the first entry's path is checked here, but the loop below posts every entry in the
        // list.
        val path = grid_view.uploadImageAdapter.displayImagesList[0].path
        // a remote path is the code already bound, only a newly picked local image is submitted
        if (path.orEmpty().startsWith("http")){
            Toast.makeText(this,"请选择新的收款码提交",Toast.LENGTH_SHORT).show()
            return
        }
        var body = MultipartBody.Builder().setType(MultipartBody.FORM)

        grid_view.uploadImageAdapter.displayImagesList.forEach {
            body.addFormDataPart("qr_code",
                    URLEncoder.encode(it.path, "UTF-8"),
                    RequestBody.create(MediaType.parse("image/*"), File(it.path)))
        }
        showLoadingDialog()
        // The dialog closes before the code is checked. Only code 200 counts as success and closes
        // the screen; any other code shows the server's message.
        ApiManager.bindQrCode(body.build()){code,msg,_ ->
            dissmissLoading()
            if (code == 200){
                Toast.makeText(this,"绑定成功",Toast.LENGTH_SHORT).show()
                finish()
            }else{
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for the image request code is handled; a cancelled pick or
        // another request code does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == Actions.REQUEST_IMAGE){
            val list = PictureSelector.obtainMultipleResult(data)
            if (list!=null && list.size>0){
                // This dialog closes after a fixed two seconds via rl_head, whether or not the
                // grid has finished processing the images.
                showLoadingDialog(true,"正在处理图片")
                grid_view.onActivityResult(list)
                rl_head.postDelayed({
                    dissmissLoading()
                }, 2000)
            }
        }
    }
}
