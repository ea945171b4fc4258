/*
 * Robolectric base class for screen tests against a local backend. The server starts on first use
 * and its address goes into the soltaren.host property, and each test begins by clearing the
 * stored user. Helpers launch screens, wait for async answers by pumping the main looper, read
 * visible text, and sign in or register users.
 */
package com.soltaren.news

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.server.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** One backend stand-in for the whole run; every test starts signed out. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        const val SEED_PHONE = "13800000000"
        const val SEED_PASSWORD = "123456"
        const val SEED_INVITE = "888888"
        /**
         * Lazy, so the server is started once per JVM. The property is set after start so it
         * carries the port the server reports.
         */
        val server: BackendServer by lazy {
            BackendServer(0).apply {
                start()
                System.setProperty("soltaren.host", "http://127.0.0.1:$port/")
            }
        }
        /**
         * Next phone number for newUser. The start varies with the clock: a remainder of 42 gives
         * 13900042000, and each call takes the next number.
         */
        private var phones = 13900000000L + (System.nanoTime() % 100000) * 1000
    }

    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun startSignedOut() {
        // Touching the lazy server makes sure it runs, and the host is set, before any test code.
        server.port
        UserManager.clearUserInfo()
    }

    @After
    fun closeScreens() {
        // Tears down the newest screen first, each in runCatching so one failing teardown does not
        // skip the rest.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Runs the main looper, letting time pass, until cond holds (answers arrive from other threads). */
    fun waitFor(ms: Long = 8000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advances the paused main looper by 50 ms, running the tasks due by then. The short
            // sleep gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    /** Waits for the screen that [from] starts and launches it as the system would. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        // Intents with no component (the system's permission request) are not screens of the app.
        waitFor { next = shadowOf(from).nextStartedActivity; next?.component != null }
        // Fails with the started intent in the message when a different screen was opened.
        check(next!!.component!!.className == cls.name) { "started " + next }
        return launch(cls, next)
    }

    fun texts(v: View): List<String> = when {
        // A hidden view hides its whole subtree, since the recursion stops there.
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    fun Activity.shows(text: String) = texts(window.decorView).any { it.contains(text) }

    fun signIn(phone: String = SEED_PHONE, password: String = SEED_PASSWORD) {
        // The user is saved only on code 200, so a rejected login makes waitFor time out.
        ApiManager.loginPassword(phone, password) { code, _, user -> if (code == 200) UserManager.saveUserInfo(user) }
        waitFor { UserManager.isLogin }
    }

    /** Registers a new user through the app's own calls and returns its phone. */
    fun newUser(): String {
        val phone = (phones++).toString()
        var sent = false
        // Any answer counts as sent. The code is read from the server next, so this wait must come
        // first.
        ApiManager.getPhonevifer(phone, "reg") { _, _, _ -> sent = true }
        waitFor { sent }
        val map = hashMapOf("phone" to phone, "password" to SEED_PASSWORD,
            "phonevifer" to server.lastCode(phone), "invitecode" to SEED_INVITE)
        // The returned user is saved without a status check, so only the login wait confirms
        // success.
        ApiManager.registerUser(map) { _, _, user -> UserManager.saveUserInfo(user) }
        waitFor { UserManager.isLogin }
        return phone
    }
}
