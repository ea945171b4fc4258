/*
 * Shows the signed-in user's profile screen, with avatar, nickname, masked phone, WeChat binding
 * and app cache size, and lets the user edit these. initData copies values from
 * UserManager.globalUser into the mutable fields and wires the click handlers. A nickname edit
 * goes through a dialog to updateNickNameServer, which saves to the server first and to
 * UserManager second. Both avatar picks and WeChat authorization report back through
 * onActivityResult.
 */
package com.soltaren.news.ui.user.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.phoneHidestar
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.toBoolean
import com.kotlin.basiclib.utils.FileUtils
import com.luck.picture.lib.PictureSelector
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.LoginClick
import com.soltaren.news.common.UserManager
import com.soltaren.news.utils.Actions
import com.soltaren.news.utils.CommonUiHelper
import com.soltaren.news.utils.DialogUtils
import com.soltaren.news.utils.ImageUtil
import com.soltaren.news.utils.ShareUtils
import com.soltaren.news.utils.withDefaltUserPhoto
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.act_edit_data.*
import kotlin.concurrent.thread

class EditUserActivity : CommonBaseActivity() {
    /**
     * These stay at 0 or an empty string when initData finds no user info.
     */
    var mGender: Int = 0
    var mNickname: String = ""
    var mAge: Int = 0

    override fun layoutId(): Int {
        return R.layout.act_edit_data
    }

    override fun initView() {
        fitScreen()
        setTitleAndBack("个人中心")
        // The size is measured on a worker thread, so the label fills in after the screen appears.
        updateFileSize()
        mtv_wechat.setVisible(UserManager.isNeedBindWx)
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the avatar and UserManager.verifyCode are refreshed
        // each time. A null verification result keeps the previous code.
        riv_photo.withDefaltUserPhoto(UserManager.userPicture)
        ApiManager.getUserVerification { _, _, result ->
            if (result != null) {
                UserManager.verifyCode = result.result.status
            }
        }

    }

    override fun initData() {


        // If there is no info, this whole block is skipped, so the fields keep their defaults and
        // the WeChat label is left unset.
        if (UserManager.globalUser?.result?.info != null) {
            var info = UserManager.globalUser?.result?.info
            riv_photo.withDefaltUserPhoto(info?.picture ?: "")
            mGender = info?.gender ?: 0
            mNickname = info?.nickname ?: ""
            mAge = info?.age ?: 0
            if (info?.bindvx_is!!.toBoolean()) {
                mtv_wechat.setContent("已绑定微信")
            } else {
                mtv_wechat.setContent("点击绑定微信")
            }

        }

        mtv_wechat.LoginClick {
            // Binding starts only when the WeChat package is installed and UserManager.wxisBind is
            // false. When already bound, a tap does nothing.
            if (!ShareUtils.isAppInstall(context, "com.tencent.mm")) {
                Toast.makeText(application, "您还没有安装微信", Toast.LENGTH_SHORT).show()
            } else
                if (!UserManager.wxisBind)
                    wechat_bind()
        }

        mtv_nickname.setContent(mNickname)

        // A null phone passes null to setContent rather than an empty string.
        mtv_phone.setContent(UserManager.phone?.let { it.phoneHidestar() })

        ll_head.click {
            CommonUiHelper.showHeadChange(this@EditUserActivity, Actions.REQUEST_IMAGE)
        }


        mtv_nickname.click {

            DialogUtils.showEditDialog(this@EditUserActivity, "修改昵称", "请输入昵称", 10) { it ->
                if (it.isNotEmpty()) {
                    updateNickNameServer(it)

                }
            }
        }

        mtv_cache.click {
            clearCache(mtv_cache)

        }

    }

    /**
     * Any exception while measuring falls back to the "0.00M" text. The result is posted with
     * runOnUiThread because views must not be touched from the worker thread.
     */
    private fun updateFileSize() = thread {
        val size = try {
            FileUtils.getAppCacheSize(this)
        } catch (e: Exception) {
            "0.00M"
        }
        runOnUiThread {
            mtv_cache.setContent(size)
        }

    }

    fun clearCache(v: View) {
        DialogUtils.showSimpleDialog(this, "配置的缓存不影响使用。会优化APP的速度体验，是否确定清空缓存?") {
            showLoadingDialog(false)
            thread {
                FileUtils.cleanAppCache(this)
                FileUtils.clearWebViewCache(this)
                // After cleanup, the loading dialog stays for a fixed 1500 ms and the label is set
                // to "0.00M" without measuring again.
                v.postDelayed({
                    dissmissLoading()
                    mtv_cache.setContent("0.00M")

                }, 1500)
            }
        }
    }

    private fun wechat_bind() {
        // The authorization result reaches WechatBindListener only if onActivityResult forwards
        // results to UMShareAPI.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, WechatBindListener(this))

    }


    //更新用户昵称
    fun updateNickNameServer(nickname: String) {
        showLoadingDialog()
        val map = hashMapOf<String, String>()
        map["nickname"] = nickname
        // The server is updated first. Only on code 200 are the cached user, the saved copy and
        // the label changed; otherwise the server message is shown and local state is left alone.
        ApiManager.userUpdate(map) { code, msg, _ ->
            dissmissLoading()
            if (code != 200) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                return@userUpdate
            }
            UserManager.globalUser?.result?.info?.nickname = nickname
            UserManager.saveUserInfo(UserManager.globalUser)
            mNickname = nickname
            mtv_nickname.setContent(mNickname)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to UMShareAPI before the image request is checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (requestCode == Actions.REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            var selectList = PictureSelector.obtainMultipleResult(data)
            // Only a non-empty selection is handed to ImageUtil.
            if (selectList != null && selectList.size > 0)
                ImageUtil.getImageResult(selectList, ImageResultCallback(this))

        }
    }

}
