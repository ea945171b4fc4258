/*
 * Click action for password login: if checkForm passes, it shows the loading dialog and sends
 * phone and password, leaving the answer to LoginInitDataCallback.
 */
package com.soltaren.news.ui.user.activity

import com.kotlin.basiclib.content
import com.soltaren.news.api.ApiManager
import kotlinx.android.synthetic.main.act_login_phone.*

internal class PasswordLoginClick(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        if (activity.checkForm()) {
            activity.showLoadingDialog()
            ApiManager.loginPassword(activity.et_phone.content(), activity.et_password.content(), LoginInitDataCallback(activity))
        }
    }
}
