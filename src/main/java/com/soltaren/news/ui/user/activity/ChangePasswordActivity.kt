/*
 * Lets a user reset a forgotten password by phone. One button requests an SMS verification code,
 * and another submits the phone, code and new password. Both actions validate their fields, show a
 * loading dialog, and dismiss it in the API callback.
 */
package com.soltaren.news.ui.user.activity

import android.widget.Toast
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.togglePasswordStatus
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import kotlinx.android.synthetic.main.act_updatepassword.*

//更改密码
class ChangePasswordActivity:CommonBaseActivity() {
    override fun layoutId(): Int {
        return R.layout.act_updatepassword
    }

    override fun initView() {
        fitScreen()
        setTitleAndBack("密码找回")
    }

    override fun initData() {
        // The listener ignores the checked value and calls the toggle on every change.
        cb_showpassword.setOnCheckedChangeListener{ _, _ ->
            et_password.togglePasswordStatus()
        }
        tv_getVerifycation.click {
             if (et_phone.isEmpty()){
                 Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show()
                 return@click
             }
            showLoadingDialog()
            // Only codes 200 and 201 start the 60-to-0 countdown on the button; any other code
            // just closes the dialog and shows no message.
            ApiManager.getPhonevifer(et_phone.content,"res"){ code, msg, vifercode ->
                dissmissLoading()
                when (code){
                    200,201->{
                        tv_getVerifycation.apply {
                            YzmCountDown(this, 60 downTo 0)
                        }
                    }
                }
            }
        }

        iKnow.click {
           // Fields are checked in the order phone, code, password; the first empty one shows its
           // toast and ends the click.
           if (et_phone.isEmpty()){
               Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show()
               return@click
           }
            if (et_verification.isEmpty()){
                Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show()
                return@click
            }
            if (et_password.isEmpty()){
                Toast.makeText(this,"新密码不能为空",Toast.LENGTH_SHORT).show()
                return@click
            }
            showLoadingDialog(false)
            ApiManager.resetpwd(et_phone.content,et_password.text.toString(),et_verification.content){ code,msg,user->
                dissmissLoading()
                when(code){
                    200,201->{
                        finish()
                    }
                }
                // The server message is shown for every code, after finish() on success.
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            }
        }
    }
}
