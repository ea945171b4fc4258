/*
 * Runs a phone-number sign-up screen. One button asks the server for an SMS code and, on a 200 or
 * 201 reply, starts a 60-second countdown on that button. The confirm button runs checkForm, then
 * sends the phone, password, code and invite code to the server. A successful reply saves the
 * user, posts the Register and LoginSuccuess events, closes this screen and opens MainActivity.
 * When UserManager.isNeedBindWx is set, a WeChat button gets the profile data through UMShareAPI
 * and sends it to the OAuth login call, which may route the user to phone binding.
 * onActivityResult must pass results on to UMShareAPI for that flow to reach its listener.
 */
package com.soltaren.news.ui.user.activity

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.base.getApplication as baseApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.LogUtil
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.api.H5Url
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.LoginSuccuess
import com.soltaren.news.model.Register
import com.soltaren.news.ui.main.activity.MainActivity
import com.soltaren.news.ui.main.activity.WebViewActivity
import com.soltaren.news.utils.AnimUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.act_register.*
import org.jetbrains.anko.startActivity

/**
 * @Description:    注册页面
 */
class RegisterActivity : CommonBaseActivity(){

    override fun layoutId(): Int {
        return R.layout.act_register
    }

    override fun initView() {
        fitScreen()
        setTitleAndBack("注册")

        tv_getVerifycation.click {
            // Only input shorter than 11 characters is rejected here; longer input passes and is
            // sent exactly as typed.
            if( et_phone.isEmpty() ) {
                Toast.makeText(baseApplication(),"手机号不能为空",Toast.LENGTH_SHORT).show()
                return@click
            }
            else if(et_phone.length() < 11 ) {
                Toast.makeText(baseApplication(),"手机号错误",Toast.LENGTH_SHORT).show()
                return@click
            }
            showLoadingDialog()
            // "reg" is sent as the purpose of the code. The loading dialog is closed on every
            // reply, but the countdown starts only for 200 or 201, so any other code leaves the
            // button usable at once.
            ApiManager.getPhonevifer(et_phone.text.toString(),"reg",
                callBack = { code,msg,data ->
                    dissmissLoading()
                    if(code == 200 || code == 201 ){
                        // The range 60 downTo 0 supplies the countdown values, 61 steps from 60
                        // down to 0.
                        YzmCountDown( tv_getVerifycation,60 downTo 0)
                    }
                })
        }

        iKnow.click {
            register()
        }

        // The label and the icon follow the same flag, which is read once when the view is built.
        tv_wechat_login.setVisible(UserManager.isNeedBindWx)
        iv_wechat_login.setVisible(UserManager.isNeedBindWx)
        iv_wechat_login.click {
            UMShareAPI.get(this).getPlatformInfo(this,SHARE_MEDIA.WEIXIN,object : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA?) {
                    showLoadingDialog(true)
                }

                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                    // The dialog is closed before the server login call, so nothing blocks the
                    // screen while that request runs.
                    dissmissLoading()
                    // The whole map the platform returns is serialized to JSON and sent unchanged
                    // under the "wechat" type.
                    val json = JSON.toJSONString(data)
                    LogUtil.e("wechatstring",json)
                    ApiManager.loginOauth("wechat",json , callBack = { code,msg,data ->
                        if( code == 200 || (code == 201 && data != null) ){
                            UserManager.saveUserInfo(data)
                            startActivity<MainActivity>()
                        }else if(code == 302 && data != null){
                            // 无手机绑定 跳转至绑定手机页面
                            startActivity<WechatLoginActivity>(
                                    "oauth_id" to data.result?.oauth_id,
                                    "access_token" to data.result?.access_token
                            )
                            // Only the binding branch finishes this screen; the success branch
                            // leaves it on the back stack under MainActivity.
                            this@RegisterActivity.finish()
                        }else{
                            Toast.makeText(this@RegisterActivity,msg,Toast.LENGTH_SHORT).show()
                        }
                    })
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    dissmissLoading()
                    Toast.makeText(this@RegisterActivity, "取消了", Toast.LENGTH_SHORT).show()
                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable) {
                    dissmissLoading()
                    Toast.makeText(this@RegisterActivity, "失败了", Toast.LENGTH_SHORT).show()
                    LogUtil.e("wechatstring",t.message)
                }

            })
        }
    }

    override fun initData() {
    }

    /**
     * If validation fails, the tip that checkForm just filled in is animated and no request is
     * sent.
     */
    fun register(){
        if( !checkForm() ){
            AnimUtil.animError(tv_tip)
            return
        }
        val params = HashMap<String,String>()
        params.put("phone",et_phone.content())
        params.put("password",et_password.content())
        params.put("phonevifer",et_verification.content())
        params.put("invitecode",et_invitecode.content())

        showLoadingDialog()
        ApiManager.registerUser(params,callBack = {code,msg,data ->
            dissmissLoading()
            if( (code == 201 && msg.contains("成功") ) || (code == 200 && data != null) ){
                UserManager.saveUserInfo(data)
                EventBusUtil.post(Register())
                EventBusUtil.post(LoginSuccuess())
                this.finish()
                startActivity<MainActivity>()
            } else{
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * Checks run in order and stop at the first failure, writing its message into tv_tip. For
     * example, an 11-digit phone with a 5-character password fails the third check and shows
     * error_pwd. The code and the invite code each need at least 6 characters.
     */
    fun checkForm():Boolean{
        if( et_phone.isEmpty() || et_phone.content().length < 11 ){
            tv_tip.text = getString(R.string.error_phone)
            return false
        }
        else if( et_password.isEmpty()) {
            tv_tip.text = getString(R.string.empty_pwd)
            return false
        }
        else if( et_password.length() < 6 ) {
            tv_tip.text = getString(R.string.error_pwd)
            return false
        }else if(et_verification.isEmpty() || et_verification.length() < 6 ){
            tv_tip.text = getString(R.string.empty_code)
            return false
        }else if(et_invitecode.isEmpty() || et_invitecode.length() < 6 ){
            tv_tip.text = "请输入邀请码，联系上级获取"
            return false
        }
        return true
    }

    /**
     * 跳转到新的H5界面
     */
    class LicenceService : ClickableSpan() {
        /**
         * Draws the clickable span in themecolor and without the default underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color(com.soltaren.news.R.color.themecolor)  //状态色，设置文本颜色
            ds.isUnderlineText = false           //去除下划线
        }
        override fun onClick(widget: View) {
            // Rapid repeat taps are dropped, so a quick double tap opens only one agreement page.
            if (ClickUtils.isDoubleClick()) return
            widget.context.startActivity<WebViewActivity>("url" to H5Url.user_agreement )
        }
    }

    /**
     *  授权回调
     *  微信登录状态回调是在我们项目的Activity执行的
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on so that the UMAuthListener callbacks of the WeChat flow fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
