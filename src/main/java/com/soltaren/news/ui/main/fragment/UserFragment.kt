/*
 * Shows the user profile tab: it wires each row to the screen it opens, fills name, invite code,
 * binding labels and wallet figures from UserManager and several ApiManager calls, and reacts to a
 * Logout event posted on EventBus. initView registers with EventBus, binds the click handlers and
 * sets the first visibility and verification label. onResume refreshes everything through
 * updateUserUi. onDestroy unregisters. Network callbacks write back into UserManager (verifyCode,
 * shareLink, saved user info) and then into views, which may already be gone by the time they
 * return.
 */
package com.soltaren.news.ui.main.fragment

import android.widget.Toast
import com.hazz.kotlinmvp.base.CommonBaseFragment
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.application
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.FileUtils
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.LoginClick
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.Logout
import com.soltaren.news.ui.main.activity.BindWxQrcodeActivity
import com.soltaren.news.ui.main.activity.QuestionListAcitvity
import com.soltaren.news.ui.main.activity.ToWebDetailsModule
import com.soltaren.news.ui.main.activity.UserSafeActivity
import com.soltaren.news.ui.main.activity.VerificationActivity
import com.soltaren.news.ui.user.activity.EditUserActivity
import com.soltaren.news.ui.user.activity.InviteFriendListActivity
import com.soltaren.news.ui.user.activity.LoginActivity
import com.soltaren.news.ui.user.activity.MyWalletActivity
import com.soltaren.news.ui.user.activity.TakeOutMoneyActivity
import com.soltaren.news.ui.main.activity.WebViewActivity
import com.soltaren.news.utils.ShareUtils
import com.soltaren.news.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.frag_userlayout.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class UserFragment : CommonBaseFragment() {

    override fun getLayoutId(): Int = R.layout.frag_userlayout

    override fun initData() {

    }

    /**
     * Registration here is paired with the unregister in onDestroy; dropping either one leaves
     * this fragment receiving or missing Logout events after its lifetime.
     */
    override fun initView() {
        EventBusUtil.register(this)
        StatusBarUtil.setPadding(context, ll_content)
        initClick()
        // Uses whatever verifyCode UserManager already holds, so the label can be stale until
        // updateUserUi's verification call returns.
        setQualifycation()

        // The two WeChat binding rows are mutually exclusive: exactly one is visible, chosen by
        // isNeedBindWx.
        ll_bindwx.setVisible(UserManager.isNeedBindWx)

        ll_bindwxQrCode.setVisible(!UserManager.isNeedBindWx)
    }

    @Subscribe
    fun logout(event: Logout) {
        UserManager.clearUserInfo()
        ApiManager.logout()
        //清理webView缓存
        FileUtils.clearWebViewCache(activity)
        //清理app缓存
        FileUtils.cleanAppCache(activity)
        Toast.makeText(application, "账号过期重新登陆", Toast.LENGTH_SHORT).show()
        activity?.apply {
            startActivity<LoginActivity>()
        }
        activity?.finish()
    }

    private fun initClick() {
        // One row serves both states: it opens login when signed out and the profile editor when
        // signed in.
        rl_login.click {
            if (!UserManager.isLogin) {
                //登录
                activity?.apply {
                    startActivity<LoginActivity>()
                }
            } else {
                activity?.apply {
                    startActivity<EditUserActivity>()
                }
            }
        }


        ll_bindwxQrCode.click {
            activity?.apply {
                startActivity<BindWxQrcodeActivity>()
            }
        }
        ll_help.click {

            ToWebDetailsModule.toWebDetails("帮助中心", "help", activity!!)
        }
        ll_bindwx.click {
            activity?.apply {
                startActivity<EditUserActivity>()
            }
        }
        ll_question.click {
            activity?.apply {
                startActivity<QuestionListAcitvity>()
            }
        }
        ll_corporation.click {
            ToWebDetailsModule.toWebDetails("商家合作", "Cooperation", activity!!)
        }
        ll_agent.click {
            ToWebDetailsModule.toWebDetails("代理说明", "agent", activity!!)
        }
        // Any verifyCode other than 2 opens verification, so codes 0, 1 and 3 all lead there and
        // an approved user's tap does nothing.
        ll_qualifyaction.LoginClick {
            //未通过审核时进入验证
            if (UserManager.verifyCode != 2) {
                activity?.apply {
                    startActivity<VerificationActivity>()
                }
            }
        }


        tv_sharelink.click {
            //复制邀请码
            ShareUtils.copyText(UserManager.inviteCode)
        }
        ll_usersafe.click {
            activity?.apply {
                startActivity<UserSafeActivity>()
            }
        }
        iv_setting.LoginClick {
            activity?.apply {
                startActivity<EditUserActivity>()
            }
        }
        rl_aready_take.LoginClick {
            activity?.apply {
                startActivity<MyWalletActivity>()
            }
        }
        rl_today_money.LoginClick {
            activity?.apply {
                startActivity<MyWalletActivity>()
            }
        }
        rl_allincome.LoginClick {
            activity?.apply {
                startActivity<MyWalletActivity>()
            }
        }

        tv_takemoney.LoginClick {
            activity?.apply {
                startActivity<TakeOutMoneyActivity>()
            }
        }

        ll_my_invite_team.LoginClick {

            activity?.apply {
                startActivity<InviteFriendListActivity>()
            }

        }
        rl_takemoney.LoginClick {
            activity?.apply {
                startActivity<MyWalletActivity>()
            }
        }
        // Asks for the "hotline" config entry; the service row's target URL comes from
        // result.value of that response.
        ApiManager.getAppConfig("hotline") { code, _, info ->
            if (code == 200) {


                info?.let {
                    // The service row only gets a click handler once the hotline config returns
                    // 200 with info; until then, tapping it does nothing. The view may be gone by
                    // then.
                    ll_service?.click {
                        activity?.apply {
                            startActivity<WebViewActivity>("url" to it.result.value)
                        }
                    }
                }

            }
        }

    }

    override fun onResume() {
        // Refreshes before calling super, so every return to this tab re-reads login state and
        // starts the network refreshes again.
        updateUserUi()
        super.onResume()
    }


    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    /**
     * 更新用户信息
     */
    private fun updateUserUi() {
        // Logged-in branch: fills local fields right away from globalUser, then starts four
        // independent requests whose callbacks update views in whatever order they finish.
        if (UserManager.isLogin) {

            tv_invitecode.setVisible(true)
            UserManager.globalUser?.result?.apply {
                iv_head.withDefaltUserPhoto(info?.picture ?: "")
                tv_name.text = info?.nickname
                tv_invitecode.text = info?.invite_code
                if (UserManager.qrCode.isNotEmpty()) {
                    tv_bindWxQrcode.text = "已绑定"
                } else {
                    tv_bindWxQrcode.text = "未绑定"
                }
                if (UserManager.wxisBind) {
                    tv_bindWx.text = "已绑定"
                } else {
                    tv_bindWx.text = "未绑定"
                }
            }
            // Repeats the binding labels outside the apply block so they are set even when
            // globalUser or its result is null.
            if (UserManager.qrCode.isNotEmpty()) {
                tv_bindWxQrcode.text = "已绑定"
            } else {
                tv_bindWxQrcode.text = "未绑定"
            }
            if (UserManager.wxisBind) {
                tv_bindWx.text = "已绑定"
            } else {
                tv_bindWx.text = "未绑定"
            }
            // Each callback uses safe calls on views because it can run after the view is
            // destroyed; fields are written only on code 200 with non-null info.
            ApiManager.getReadTimeAndMoney { code, _, info ->
                if (code == 200 && info != null) {
                    tv_money_today?.text = info.result.todayWallet.toString()
                    //可提现零钱
                    tv_now_money?.text = info.result.amount.toString()
                    //累计收益  totalWallet
                    tv_allincome?.text = info.result.totalWallet.toString()
                    //累计提现
                    tv_money?.text = info.result.withdraw.toString()

                }
            }
            // The response code is not checked: a missing result, for any code, sets verifyCode to
            // 0 (unverified), otherwise the server status (0–3) is stored, and the label is
            // redrawn.
            ApiManager.getUserVerification { code, _, info ->
                //这个的状态码这里变量为2：审核通过
                //1.待审核，2.审核通过，3:审核失败,0未验证
                if (info?.result != null) {
                    UserManager.verifyCode = info.result!!.status
                } else {
                    UserManager.verifyCode = 0
                }

                setQualifycation()
            }
            // Stores the link only; nothing on screen changes here.
            ApiManager.getUserShareLink { code, _, info ->
                if (code == 200 && info?.result != null) UserManager.shareLink = info.result.link
            }
            ApiManager.getUserInfo { code, _, info ->
                if (code == 200 && info != null) {
                    // Copies the current token into the fetched user info before saving, so the
                    // saved info keeps the current token.
                    info.result?.token = UserManager.token
                    UserManager.saveUserInfo(info)
                    iv_head?.withDefaltUserPhoto(UserManager.userPicture)
                }
            }
            tv_sharelink.setVisible(true)

        } else {
            // Logged-out branch: resets verifyCode to 0 and zeroes all four money fields to
            // "0.00", with the default avatar and the invite code and share link hidden.
            tv_name.text = "点击登录"
            UserManager.verifyCode = 0

            tv_sharelink.setVisible(false)
            tv_money.text = "0.00"
            tv_now_money.text = "0.00"
            tv_money_today.text = "0.00"
            tv_allincome.text = "0.00"
            iv_head.setImageResource(R.mipmap.icon_default_user)
            tv_invitecode.setVisible(false)
        }
    }

    /**
     * Maps verifyCode to its label; values outside 0–3 leave the existing text unchanged.
     */
    private fun setQualifycation() {
        // The null check guards against calls from network callbacks that arrive after the view is
        // gone.
        if (tv_qualifyaction != null) {
            when (UserManager.verifyCode) {
                0 -> tv_qualifyaction.text = "未验证"
                1 -> tv_qualifyaction.text = "审核中"
                2 -> tv_qualifyaction.text = "已通过"
                3 -> tv_qualifyaction.text = "未通过"
            }
        }
    }
}
