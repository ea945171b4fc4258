/*
 * Callback for a login request, taking a code, a message and a user. It always dismisses the
 * loading dialog. On code 200 or 201 it saves the user, opens MainActivity, posts LoginSuccuess
 * and finishes the login screen. Any other code shows the message in a toast.
 */
package com.soltaren.news.ui.user.activity

import android.widget.Toast
import com.kotlin.basiclib.utils.EventBusUtil
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.LoginSuccuess
import com.soltaren.news.model.user.User
import com.soltaren.news.ui.main.activity.MainActivity
import org.jetbrains.anko.startActivity

internal class LoginInitDataCallback(private val activity: LoginActivity) : (Int, String, User?) -> Unit {
    override fun invoke(code: Int, msg: String, result: User?) {
        activity.dissmissLoading()
        if (code == 200 || code == 201) {
            UserManager.saveUserInfo(result)
            activity.startActivity<MainActivity>()
            EventBusUtil.post(LoginSuccuess())
            activity.finish()
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

}
