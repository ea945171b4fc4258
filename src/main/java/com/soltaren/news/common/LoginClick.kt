package com.soltaren.news.common

import android.view.View
import com.kotlin.basiclib.click
import com.soltaren.news.ui.user.activity.LoginActivity
import org.jetbrains.anko.startActivity

/**
 * Runs action only for a logged-in user; otherwise opens the login screen.
 */
fun View.LoginClick(action: () -> Unit) {
    click {
        if (UserManager.isLogin) action() else context.startActivity<LoginActivity>()
    }
}
