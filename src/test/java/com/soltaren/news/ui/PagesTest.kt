/*
 * Covers the invite list and share link, the FAQ pages, the image viewer and the in-app web pages,
 * all driven through activities under Robolectric. Invitees are registered straight through
 * ApiManager by invite, using phones from a counter so each one is new. Activities opened by
 * clicks are picked up with follow or the shadow's next started activity. Web pages are tested by
 * calling the WebView clients and the native bridge by hand.
 */
package com.soltaren.news.ui

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.kotlin.basiclib.widget.commontab.CommonTabLayout
import com.soltaren.news.AppTestBase
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.H5toNative
import com.soltaren.news.common.UserManager
import com.soltaren.news.ui.main.activity.*
import com.soltaren.news.ui.user.activity.InviteFriendListActivity
import com.soltaren.news.ui.user.activity.LoginActivity
import com.soltaren.news.widget.ProgressWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class PagesTest : AppTestBase() {
    /**
     * Base of the invitee phones: the clock modulo 10^5, times 1000, added to 13700000000; e.g.
     * 42317 gives 13742317000, leaving the last three digits for invite to count up through.
     */
    private var phone = 13700000000L + System.nanoTime() % 100000 * 1000

    private fun invite(code: String, n: Int) = repeat(n) {
        // Post-increment, so after a call phone - 1 is the last number registered.
        val p = (phone++).toString()
        var done = false
        // Registration runs inside the code callback so server.lastCode is read after the code
        // request has answered; done is set only by the register callback, which waitFor awaits
        // before the next invitee.
        ApiManager.getPhonevifer(p, "reg") { _, _, _ ->
            val map = hashMapOf("phone" to p, "password" to SEED_PASSWORD, "phonevifer" to server.lastCode(p), "invitecode" to code)
            ApiManager.registerUser(map) { _, _, _ -> done = true }
        }
        waitFor { done }
    }

    @Test
    fun invitedFriendIsListedAndLinkShared() {
        val inviter = newUser()
        invite(UserManager.inviteCode, 1)
        signIn(inviter)
        val link = System.getProperty("soltaren.host") + "h5/download?code=" + UserManager.inviteCode
        val main = userTab()
        waitFor { UserManager.shareLink == link }
        main.findViewById<View>(R.id.ll_my_invite_team).performClick()
        val a = follow(main, InviteFriendListActivity::class.java)
        // The friend's row shows the last four digits of the last invitee's phone.
        waitFor { a.shows("用户" + (phone - 1).toString().takeLast(4)) }
        a.findViewById<View>(R.id.iv_invitebutton).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The invite button wraps a send intent in a chooser, and the link travels as its text
        // extra.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun inviteesShowEmptyThenPageToTheEnd() {
        newUser()
        val empty = launch(InviteFriendListActivity::class.java)
        waitFor { empty.shows("您还没有好友邀请记录哦") }
        invite(UserManager.inviteCode, 21)
        val rv = launch(InviteFriendListActivity::class.java).findViewById<RecyclerView>(R.id.rv_list)
        // 21 invitees are expected to load as 10, then 20 after one scroll to the end, then 21
        // after another.
        for (n in listOf(10, 20, 21)) {
            if (n > 10) rv.scrollBy(0, 100000)
            waitFor { rv.adapter!!.itemCount == n }
        }
    }

    private fun userTab(): MainActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<CommonTabLayout>(R.id.tabLayout).getChildAt(2).performClick()
        waitFor { main.findViewById<View>(R.id.ll_question) != null }
        // Drains activities started while the tab loaded so later nextStartedActivity calls see
        // only what the test's clicks start.
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main
    }

    @Test
    fun faqRowOpensQuestionsAndAnAnswer() {
        val main = userTab()
        main.findViewById<View>(R.id.ll_question).performClick()
        val list = follow(main, QuestionListAcitvity::class.java)
        waitFor { list.shows("多久能审核？") }
        list.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = follow(list, QuestionDeatilAcitvity::class.java)
        assertTrue(detail.shows("多久能审核？") && detail.shows("提交后24小时内完成审核。"))
    }

    /**
     * The page on screen is the child whose left edge equals the pager's scroll offset; first
     * throws if no child matches.
     */
    private fun page(vp: ViewPager) = (0 until vp.childCount).map { vp.getChildAt(it) }.first { it.left == vp.scrollX }

    private fun longPress(vp: ViewPager, item: Int, toast: String) {
        page(vp).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == toast }
    }

    @Test
    fun viewerOpensAtPositionAndLongPressSavesOrShares() {
        val urls = arrayListOf("a", "b", "c").mapTo(ArrayList()) { System.getProperty("soltaren.host") + "img/$it.png" }
        val v = launch(ImglookActivity::class.java, Intent().putExtra("url", urls).putExtra("position", 1))
        // Position 1 is shown one-based, as 2 of 3.
        assertEquals("2/3", v.findViewById<TextView>(R.id.tv_index).text.toString())
        val vp = v.findViewById<ViewPager>(R.id.vp_imglook)
        assertEquals(1, vp.currentItem)
        longPress(vp, R.id.tv_savephoto, "已保存到相册")
        longPress(vp, R.id.tv_sharetowechat, "请先安装微信")
        // A single tap on the page closes the viewer.
        page(vp).performClick()
        assertTrue(v.isFinishing)
        // A 4x4 image written as GIF to the cache is opened by local path with no position, so
        // saving also runs for a local GIF.
        val gif = File(v.cacheDir, "a.gif").apply { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", this) }
        longPress(launch(ImglookActivity::class.java, Intent().putExtra("url", arrayListOf(gif.path))).findViewById(R.id.vp_imglook), R.id.tv_savephoto, "已保存到相册")
    }

    @Test
    fun webPagesLoadAndBridgeActsForThePage() {
        signIn()
        val main = userTab()
        main.findViewById<View>(R.id.ll_help).performClick()
        val d = follow(main, WebDetailsActivity::class.java)
        val web = shadowOf(d.findViewById<ProgressWebView>(R.id.webview))
        assertTrue(d.shows("帮助中心") && web.lastLoadDataWithBaseURL.data.contains("领取任务后"))
        // Calling onPageFinished by hand makes the screen load a script URL that mentions
        // native.showPhoto.
        web.webViewClient.onPageFinished(d.findViewById(R.id.webview), "about:blank")
        assertTrue(web.lastLoadedUrl.contains("native.showPhoto"))
        // The bridge is registered under the name native and is called directly below.
        val bridge = web.getJavascriptInterface("native") as H5toNative
        assertEquals(UserManager.token, bridge.getUserToken())
        bridge.showPhoto("x.png")
        assertEquals("1/1", follow(d, ImglookActivity::class.java).findViewById<TextView>(R.id.tv_index).text.toString())
        bridge.toLogin()
        follow(d, LoginActivity::class.java)
        // With activity checking on, starting an activity that nothing resolves would throw, so
        // the unknown scheme returning normally shows it is handled; checking is then switched off
        // again.
        shadowOf(d.application).checkActivities(true)
        web.webViewClient.shouldOverrideUrlLoading(d.findViewById(R.id.webview), "unknownscheme://x")
        shadowOf(d.application).checkActivities(false)
        val url = System.getProperty("soltaren.host") + "h5/hotline"
        val w = launch(WebViewActivity::class.java, Intent().putExtra("url", url)).findViewById<ProgressWebView>(R.id.webview)
        assertEquals(url, shadowOf(w).lastLoadedUrl)
        assertTrue(shadowOf(w).getJavascriptInterface("native") is H5toNative)
        shadowOf(w).webChromeClient.onProgressChanged(w, 100)
        shadowOf(w).webViewClient.onPageFinished(w, url)
        // After progress 100 and page finished, the web view's first child is gone and the title
        // bar shows the page title.
        assertEquals(View.GONE, w.getChildAt(0).visibility)
        assertEquals(w.title, w.rootView.findViewById<TextView>(R.id.tv_title).text.toString())
        shadowOf(w).webViewClient.shouldOverrideUrlLoading(w, "https://example.com/")
        // After an outside https address is overridden, no native interface remains registered.
        assertNull(shadowOf(w).getJavascriptInterface("native"))
    }
}
