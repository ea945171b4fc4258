/*
 * Finishes a third-party sign-in by binding a phone number. The screen is titled for WeChat login.
 * initView wires the code button: it checks the typed number, asks the server for a "reg"
 * verification code, and starts a countdown on the button once sending succeeds. initData first
 * requires an oauth_id extra from the launching intent. It then wires the confirm button, which
 * sends phone, code, invite code, oauth_id and access_token through ApiManager.logoinvifer. On
 * success it saves the user, posts LoginSuccuess on the event bus and opens MainActivity. Each
 * request shows a loading dialog that its callback dismisses before reading the result code.
 */
package com.soltaren.news.ui.user.activity

import android.widget.Toast
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.utils.EventBusUtil
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.LoginSuccuess
import com.soltaren.news.ui.main.activity.MainActivity
import kotlinx.android.synthetic.main.act_wechat_login.*
import org.jetbrains.anko.startActivity

//微信登陆，第三方登陆，需要验证手机
class WechatLoginActivity : CommonBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.act_wechat_login;
    }

    override fun initView() {
        fitScreen()
        setTitleAndBack("微信登陆")
        click(tv_getVerifycation) {
            if (isEmpty(et_phone)) {
                Toast.makeText(com.kotlin.basiclib.base.getApplication(), "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@click;
            }
            // Only the length is checked, so any entry of at least 10 characters passes; a
            // 9-character entry stops here with a toast and sends no request.
            if (et_phone.text.length < 10) {
                Toast.makeText(com.kotlin.basiclib.base.getApplication(), "手机号错误", Toast.LENGTH_SHORT).show()
                return@click;
            }
            showLoadingDialog()
            ApiManager.getPhonevifer(et_phone.text.toString(), "reg") { code, message, data ->
                dissmissLoading()
                // Both 200 and 201 count as sent. Only then does YzmCountDown run the button from
                // 60 down to 0, so a failed send leaves the button as it was.
                if (code == 200 || code == 201) {
                    YzmCountDown(tv_getVerifycation, 60 downTo 0)
                }
            }
        }
    }


    override fun initData() {
        //检测是否为空 oauth_id
        if (isEmpty(intent.getStringExtra("oauth_id"))) {
            Toast.makeText(this, "第三方登录有误，请选择其他方式登录。", Toast.LENGTH_SHORT).show()
            finish()
        }
        click(iKnow) {
            if (isEmpty(et_phone)) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@click;
            }
            if (isEmpty(et_verification)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@click;
            }
            if (isEmpty(et_invitecode)) {
                Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show()
                return@click;
            }
            // The keys below form the request body for logoinvifer. oauth_id and access_token are
            // copied straight from the launching intent's extras.
            var map = HashMap<String, String>()
            map.put("phone", et_phone.content())
            map.put("phonevifer", et_verification.content())
            map.put("invite_code", et_invitecode.content())
            map.put("oauth_id", intent.getStringExtra("oauth_id"))
            map.put("access_token", intent.getStringExtra("access_token"))

            showLoadingDialog(false)
            ApiManager.logoinvifer(map) { code, message, data ->
                dissmissLoading()
                // A 200 result is accepted whatever data holds, while a 201 result is accepted
                // only with non-null data. Any other outcome shows the server's message and stays
                // on this screen.
                if (code == 200 || (code == 201 && data != null)) {
                    UserManager.saveUserInfo(data)
                    //登录成功
                    EventBusUtil.post(LoginSuccuess())
                    startActivity<MainActivity>()
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


}
