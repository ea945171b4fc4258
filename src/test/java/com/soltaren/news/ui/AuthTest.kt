/*
 * Drives sign-up, password reset, WeChat sign-in, logout and expired-session flows through real
 * activities under Robolectric. Each test types into fields by view id, taps buttons, then checks
 * toasts, the tip text, finishing flags and UserManager. Server replies are awaited with waitFor,
 * while the code countdown is advanced by idling the main looper. Verification codes are taken
 * from server.lastCode rather than typed by hand.
 */
package com.soltaren.news.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.soltaren.news.AppTestBase
import com.soltaren.news.R
import com.soltaren.news.common.UserManager
import com.soltaren.news.ui.main.activity.MainActivity
import com.soltaren.news.ui.main.activity.SplashActivity
import com.soltaren.news.ui.main.activity.UserSafeActivity
import com.soltaren.news.ui.user.activity.ChangePasswordActivity
import com.soltaren.news.ui.user.activity.LoginActivity
import com.soltaren.news.ui.user.activity.RegisterActivity
import com.soltaren.news.ui.user.activity.WechatLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class AuthTest : AppTestBase() {
    /**
     * Prefixes 136 to the microsecond clock modulo 10^8, zero-padded to eight digits, giving a
     * fresh 11-digit phone per call: nanoTime 123456789012345 gives 123456789012, whose last eight
     * digits make 13656789012.
     */
    private fun freshPhone() = "136" + "%08d".format(System.nanoTime() / 1000 % 100000000)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.tip() = findViewById<TextView>(R.id.tv_tip).text.toString()

    /** Types the phone, taps the code button, waits for its countdown and returns the code sent. */
    private fun sendCode(a: Activity, phone: String): String {
        a.type(R.id.et_phone, phone)
        a.tap(R.id.tv_getVerifycation)
        // The code is looked up only after the button turns disabled, so the lookup follows the
        // send request.
        waitFor { !a.findViewById<View>(R.id.tv_getVerifycation).isEnabled }
        return server.lastCode(phone)
    }

    private fun userTab(main: Activity) {
        main.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(2).performClick()
        // Runs the work the tab click posted so the user tab's views exist for the caller.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registerSendsACodeWithCountdownThenOpensMain() {
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.tv_register)
        val reg = follow(login, RegisterActivity::class.java)
        val phone = freshPhone()
        val code = sendCode(reg, phone)
        val button = reg.findViewById<TextView>(R.id.tv_getVerifycation)
        assertTrue(button.text.matches(Regex("\\d+s")))
        // 65 seconds of looper time outlast the countdown, after which the label and the enabled
        // state come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        assertEquals("获取验证码", button.text.toString())
        assertTrue(button.isEnabled)
        reg.type(R.id.et_password, SEED_PASSWORD)
        reg.type(R.id.et_verification, code)
        reg.type(R.id.et_invitecode, SEED_INVITE)
        reg.tap(R.id.iKnow)
        follow(reg, MainActivity::class.java)
        assertEquals(phone, UserManager.phone)
        // Opening main must close both login and register.
        assertTrue(login.isFinishing && reg.isFinishing)
    }

    @Test
    fun registerChecksTheFormAndShowsTheServersRefusals() {
        val reg = launch(RegisterActivity::class.java)
        // A seven-digit number fails the local phone check twice: on the code button by toast, and
        // on submit by the tip.
        reg.type(R.id.et_phone, "1390000")
        reg.tap(R.id.tv_getVerifycation)
        assertEquals("手机号错误", toast())
        reg.tap(R.id.iKnow)
        assertEquals(reg.getString(R.string.error_phone), reg.tip())
        val phone = freshPhone()
        val code = sendCode(reg, phone)
        reg.type(R.id.et_password, SEED_PASSWORD)
        reg.tap(R.id.iKnow)
        // Empty fields are reported one at a time: the code first, then the invite code once the
        // code is typed.
        assertEquals(reg.getString(R.string.empty_code), reg.tip())
        reg.type(R.id.et_verification, code)
        reg.tap(R.id.iKnow)
        assertEquals("请输入邀请码，联系上级获取", reg.tip())
        fun refused(phone: String, code: String, invite: String, msg: String) {
            reg.type(R.id.et_phone, phone)
            reg.type(R.id.et_verification, code)
            reg.type(R.id.et_invitecode, invite)
            reg.tap(R.id.iKnow)
            // The refusal arrives asynchronously, so the toast is awaited.
            waitFor { toast() == msg }
        }
        // Adding one modulo 10^6 and padding to six digits always gives another six-digit code:
        // 999999 becomes 000000.
        refused(phone, "%06d".format((code.toInt() + 1) % 1000000), SEED_INVITE, "验证码错误")
        refused(phone, code, "abcdef", "邀请码不存在")
        // SEED_PHONE already has an account, so even a valid code and invite are refused.
        refused(SEED_PHONE, code, SEED_INVITE, "该手机号已注册")
        assertFalse(UserManager.isLogin)
        assertFalse(reg.isFinishing)
    }

    @Test
    fun resetPasswordChecksEmptyFieldsThenTheNewPasswordSignsIn() {
        val phone = newUser()
        // Clearing UserManager makes login start signed out even though newUser was just called.
        UserManager.clearUserInfo()
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.tv_forget_password)
        val reset = follow(login, ChangePasswordActivity::class.java)
        // With everything empty the phone is reported first; each later tap reports the next empty
        // field.
        reset.tap(R.id.iKnow)
        assertEquals("手机号不能为空", toast())
        val code = sendCode(reset, phone)
        reset.tap(R.id.iKnow)
        assertEquals("验证码不能为空", toast())
        reset.type(R.id.et_verification, code)
        reset.tap(R.id.iKnow)
        assertEquals("新密码不能为空", toast())
        reset.type(R.id.et_password, "654321")
        reset.tap(R.id.iKnow)
        // The login screen underneath stays open and is reused to sign in with the new password.
        waitFor { reset.isFinishing }
        assertEquals("密码已重置，请重新登录", toast())
        login.type(R.id.et_phone, phone)
        login.type(R.id.et_password, "654321")
        login.tap(R.id.iKnow)
        follow(login, MainActivity::class.java)
        assertEquals(phone, UserManager.phone)
    }

    @Test
    fun wechatSignInBindsAPhoneThenOpensMain() {
        UserManager.isNeedBindWx = false
        launch(SplashActivity::class.java)
        // The flag is cleared first so that its becoming true shows the splash launch sets it,
        // before login is expected to show the WeChat icon.
        waitFor { UserManager.isNeedBindWx }
        val login = launch(LoginActivity::class.java)
        val icon = login.findViewById<View>(R.id.iv_wechat_login)
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        val bind = follow(login, WechatLoginActivity::class.java)
        assertTrue(login.isFinishing)
        val phone = freshPhone()
        bind.type(R.id.et_verification, sendCode(bind, phone))
        bind.type(R.id.et_invitecode, SEED_INVITE)
        bind.tap(R.id.iKnow)
        follow(bind, MainActivity::class.java)
        assertEquals(phone, UserManager.phone)
        assertTrue(UserManager.wxisBind)
        // After signing out, a second WeChat sign-in goes straight to main as the same phone, with
        // no binding step.
        UserManager.clearUserInfo()
        val again = launch(LoginActivity::class.java)
        again.tap(R.id.iv_wechat_login)
        follow(again, MainActivity::class.java)
        assertEquals(phone, UserManager.phone)
    }

    @Test
    fun logoutClearsTheUserAndClosesAllScreens() {
        newUser()
        val main = launch(MainActivity::class.java)
        userTab(main)
        main.findViewById<View>(R.id.ll_usersafe).performClick()
        val safe = follow(main, UserSafeActivity::class.java)
        safe.tap(R.id.mtv_phone)
        val reset = follow(safe, ChangePasswordActivity::class.java)
        // Logout on the safety screen must also finish main and the change-password screen above
        // it.
        safe.tap(R.id.mtv_logout)
        assertFalse(UserManager.isLogin)
        assertTrue(main.isFinishing && safe.isFinishing && reset.isFinishing)
    }

    @Test
    fun expiredSessionSignsOutAndOpensLogin() {
        newUser()
        // The stored token is replaced so the user tab's request is refused; the test expects
        // sign-out, login opened, main finished and a toast.
        UserManager.globalUser!!.result!!.token = "expired"
        UserManager.saveUserInfo(UserManager.globalUser)
        val main = launch(MainActivity::class.java)
        userTab(main)
        waitFor { !UserManager.isLogin }
        follow(main, LoginActivity::class.java)
        assertTrue(main.isFinishing)
        assertEquals("账号过期重新登陆", toast())
    }
}
