/*
 * Phone-and-password login screen with links to registration and password reset, and WeChat login
 * shown only when UserManager.isNeedBindWx is set. Clicks on iKnow and on the WeChat icon go to
 * PasswordLoginClick and WechatLoginClick, each given this activity. The activity registers on the
 * event bus in initView and unregisters in onDestroy, and a Register event finishes it. Activity
 * results are forwarded to UMShareAPI so the social SDK gets results from the screens it opens.
 */
package com.soltaren.news.ui.user.activity

import android.content.Intent
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.togglePasswordStatus
import com.kotlin.basiclib.utils.EventBusUtil
import com.soltaren.news.R
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.Register
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.act_login_phone.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class LoginActivity : CommonBaseActivity() {

    override fun layoutId(): Int = R.layout.act_login_phone

    override fun initView() {
        whiteStatuBar(fl_content)
        // Without this registration, Register events would never reach the subscriber below.
        EventBusUtil.register(this)
        findViewById<TextView>(R.id.tv_register).click {
            startActivity<RegisterActivity>()
        }

        findViewById<TextView>(R.id.tv_wechat_login).setVisible(UserManager.isNeedBindWx)
        findViewById<ImageView>(R.id.iv_wechat_login).setVisible(UserManager.isNeedBindWx)

        findViewById<TextView>(R.id.tv_forget_password).click {
            startActivity<ChangePasswordActivity>()
        }
        // The checkbox's checked value is ignored. Each change just toggles the field, so the
        // field matches the box only if both start in step.
        findViewById<CheckBox>(R.id.cb_showpassword).setOnCheckedChangeListener { _, _ ->
            et_password.togglePasswordStatus()
        }

        findViewById<ImageView>(R.id.iv_wechat_login).click(WechatLoginClick(this))

    }

    /**
     * Any Register event posted while this activity is registered closes the login screen.
     */
    @Subscribe
    fun Register(event: Register) {
        finish()
    }


    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered to a destroyed
        // activity.
        EventBusUtil.unregister(this)
        super.onDestroy()
    }


    override fun initData() {
        iKnow.click(PasswordLoginClick(this))

    }

    /**
     * Checks run in order and only the first failure is written to tv_tip. For example, a 10-digit
     * phone number reports the phone error even when the password is empty. The phone check only
     * sets a minimum length. Returns true only when every check passes.
     */
    internal fun checkForm(): Boolean {
        return when {
            et_phone.isEmpty() || et_phone.content().length < 11 -> {
                tv_tip.text = getString(R.string.error_phone)
                false
            }
            et_password.isEmpty() -> {
                tv_tip.text = getString(R.string.empty_pwd)
                false
            }
            et_password.length() < 6 -> {
                tv_tip.text = getString(R.string.error_pwd)
                false
            }
            else -> true
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }




}
