/*
 * Account-safety screen. The logout row clears the stored user info, calls the logout API, clears
 * the WebView and app caches, and then calls AcManage's finishAllActivity. The phone row opens
 * ChangePasswordActivity. initData is empty, so initView sets up all of the behaviour.
 */
package com.soltaren.news.ui.main.activity

import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.utils.FileUtils
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.ui.user.activity.ChangePasswordActivity
import kotlinx.android.synthetic.main.act_usersafe.*
import org.jetbrains.anko.startActivity

class UserSafeActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_usersafe

    override fun initData() {

    }

    override fun initView() {
        fitScreen()
        mtv_logout.click {
            UserManager.clearUserInfo()
            ApiManager.logout()
            FileUtils.clearWebViewCache(this)
            FileUtils.cleanAppCache(this)
            AcManage.getAppManager().finishAllActivity()
        }
        mtv_phone.click {
            startActivity<ChangePasswordActivity>()
        }
    }

}
