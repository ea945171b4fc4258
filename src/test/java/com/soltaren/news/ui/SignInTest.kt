/*
 * Checks the splash screen's routing and ad link, and the login form's local checks and server
 * refusal before a successful sign-in.
 */
package com.soltaren.news.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.soltaren.news.AppTestBase
import com.soltaren.news.R
import com.soltaren.news.common.UserManager
import com.soltaren.news.ui.main.activity.MainActivity
import com.soltaren.news.ui.main.activity.SplashActivity
import com.soltaren.news.ui.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SignInTest : AppTestBase() {
    @Test
    fun splashCountsDownToLoginWhenSignedOutAndToMainWhenSignedIn() {
        val splash = launch(SplashActivity::class.java)
        // Signed out, the splash ends on login.
        follow(splash, LoginActivity::class.java)
        val link = System.getProperty("soltaren.host") + "h5/download"
        // A resolver for the download link is registered so tapping the ad image can start a
        // viewer for it.
        shadowOf(splash.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { name = "Browser"; applicationInfo = ApplicationInfo().apply { packageName = "browser" } } })
        splash.findViewById<View>(R.id.adImg).performClick()
        assertEquals(link, shadowOf(splash).nextStartedActivity.dataString)
        signIn()
        // After signIn, a new splash ends on main instead.
        follow(launch(SplashActivity::class.java), MainActivity::class.java)
    }

    @Test
    fun passwordLoginChecksTheFormThenOpensMain() {
        val login = launch(LoginActivity::class.java)
        val phone = login.findViewById<EditText>(R.id.et_phone)
        val password = login.findViewById<EditText>(R.id.et_password)
        val tip = login.findViewById<TextView>(R.id.tv_tip)
        val button = login.findViewById<TextView>(R.id.iKnow)
        // Local checks run in order: a seven-digit phone, then an empty password, then a
        // three-character password, each setting the tip without a request.
        phone.setText("1380000")
        button.performClick()
        assertEquals(login.getString(R.string.error_phone), tip.text.toString())
        phone.setText(SEED_PHONE)
        button.performClick()
        assertEquals(login.getString(R.string.empty_pwd), tip.text.toString())
        password.setText("123")
        button.performClick()
        assertEquals(login.getString(R.string.error_pwd), tip.text.toString())
        password.setText("wrong-pass")
        button.performClick()
        // A wrong password reaches the server, whose refusal arrives as a toast and leaves the
        // user signed out.
        waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertFalse(UserManager.isLogin)
        password.setText(SEED_PASSWORD)
        button.performClick()
        follow(login, MainActivity::class.java)
        assertTrue(UserManager.isLogin)
        // A successful login stores the phone in UserManager.
        assertEquals(SEED_PHONE, UserManager.phone)
    }
}
