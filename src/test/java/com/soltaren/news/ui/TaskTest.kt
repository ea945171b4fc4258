/*
 * Exercises the task screens: main's tabs and startup config, home, per-type task lists, task
 * details with copy, download and claim, the user's own tasks, report submission and task history.
 * Tasks are claimed straight through ApiManager by claim, and each screen's content is awaited
 * with waitFor. Small helpers find shown dialogs by a view they contain and wait for toasts and
 * bound list rows. Others feed a picked file back to the report screen and synthesize drag
 * gestures for pull-to-refresh and load-more.
 */
package com.soltaren.news.ui

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltaren.news.AppTestBase
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.task.TaskListBean
import com.soltaren.news.ui.main.activity.MainActivity
import com.soltaren.news.ui.main.activity.TaskRecordActivity
import com.soltaren.news.ui.task.activity.DownloadResActivity
import com.soltaren.news.ui.task.activity.TaskByMineListActivity
import com.soltaren.news.ui.task.activity.TaskDetailsActiivty
import com.soltaren.news.ui.task.activity.TaskListActivity
import com.soltaren.news.ui.user.activity.TaskReportActivity
import com.soltaren.news.utils.DialogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class TaskTest : AppTestBase() {
    /**
     * Finds the most recent dialog still showing that contains the given view id, which tells the
     * notice, version and confirm dialogs apart; returns null if none matches.
     */
    private fun dialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
    /**
     * Comparing with true also covers a null toast text while none has been shown.
     */
    private fun toasted(s: String) = waitFor { ShadowToast.getTextOfLatestToast()?.contains(s) == true }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun row(rv: RecyclerView, i: Int): View {
        // Waits for both the data to reach index i and the holder at i to be laid out, since data
        // can arrive before the row is bound.
        waitFor { (rv.adapter as BaseQuickAdapter<*, *>).data.size > i && rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun claim(id: String) {
        var code = 0
        ApiManager.receiveTask(id) { c, _, _ -> code = c }
        // Only a 200 reply ends the wait.
        waitFor { code == 200 }
    }

    /**
     * The title extra is arbitrary; status picks which of the user's tasks are listed.
     */
    private fun mine(status: String) = launch(TaskByMineListActivity::class.java, Intent().putExtra("title", "t").putExtra("status", status))

    /**
     * Writes a three-byte file into the cache and taps the add control in the grid's last cell
     * once it is bound. It then checks the picker intent and returns the file's Uri as a
     * successful result.
     */
    private fun pick(report: Activity, name: String) {
        val file = File(report.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val grid = report.findViewById<RecyclerView>(R.id.grid_view)
        waitFor { grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1) != null }
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.tv_add).performClick()
        val pick = shadowOf(report).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun pull(v: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        // Dispatches down, two moves and up at x 100, all with the same timestamp; with dy 400 the
        // y values are 300, 500, 700, 700, a pull down, while a negative dy drags upward.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy / 2, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)
            .forEach { (a, y) -> v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 100f, 300f + y, 0)) }
    }

    @Test
    fun mainSwitchesTabsLoadsConfigsAndOffersANewerVersion() {
        signIn()
        // The three config values are reset so that waiting for the expected values shows
        // launching main set them.
        UserManager.verifyCode = 0
        UserManager.wechatCode = ""
        UserManager.isNeedBindWx = false
        var main = launch(MainActivity::class.java)
        waitFor { UserManager.verifyCode == 2 && UserManager.wechatCode == "soltaren_kefu" && UserManager.isNeedBindWx }
        val tabs = main.findViewById<ViewGroup>(R.id.tabLayout)
        val fm = main.supportFragmentManager
        for (i in listOf(1, 2, 0)) {
            tabs.getChildAt(i).performClick()
            // Fragments are tagged by their tab index, and only the clicked one may be visible.
            waitFor { fm.findFragmentByTag("$i")?.isVisible == true }
            assertTrue((0..2).all { it == i || fm.findFragmentByTag("$it")?.isVisible != true })
        }
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.get().findViewById<ViewGroup>(R.id.tabLayout).getChildAt(2).performClick()
        // After recreation with tab 2 selected, tab 0 is shown again and fragment 2 stays hidden.
        val restored = c.recreate().get().supportFragmentManager
        waitFor { restored.findFragmentByTag("0")?.isVisible == true }
        assertTrue(restored.findFragmentByTag("2")!!.isHidden)
        // Tears down the separate controller's activity.
        c.pause().stop().destroy()
        DialogUtils.checkForUpdate(main, "已是最新版本")
        toasted("已是最新版本")
        // When the version is current, the passed text is toasted and no version dialog is shown.
        assertNull(dialog(R.id.version))
        // Lowering the installed version name below 1.5.0 makes a fresh main offer that version;
        // confirming opens the download page.
        shadowOf(main.packageManager).getInternalMutablePackageInfo(main.packageName).versionName = "1.4.9"
        main = launch(MainActivity::class.java)
        waitFor { dialog(R.id.version) != null }
        val update = dialog(R.id.version)!!
        assertEquals("1.5.0", text(update.window!!.decorView, R.id.version))
        update.findViewById<View>(R.id.iKnow).performClick()
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.endsWith("h5/download"))
    }

    @Test
    fun homeShowsBannerMarqueeNoticeAndTasksAndOpensEachCategory() {
        val main = launch(MainActivity::class.java)
        val home = main.supportFragmentManager.findFragmentByTag("0")!!.view!!
        waitFor { dialog(R.id.tv_content) != null }
        val notice = dialog(R.id.tv_content)!!
        assertTrue(text(notice.window!!.decorView, R.id.tv_content).startsWith("平台公告"))
        notice.findViewById<View>(R.id.iKnow).performClick()
        assertFalse(notice.isShowing)
        waitFor { text(home, R.id.tv_notice).startsWith("欢迎使用") }
        val banner = home.findViewById<ViewGroup>(R.id.homeBanner).getChildAt(0) as ViewPager
        waitFor { banner.adapter?.count == 2 }
        // Entries two and three map to types 3 and 2, so layout order does not match type order.
        for ((id, type) in listOf(R.id.ll_index1 to "1", R.id.ll_index2 to "3", R.id.ll_index3 to "2", R.id.ll_index4 to "4")) {
            home.findViewById<View>(id).performClick()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(TaskListActivity::class.java.name, next.component!!.className)
            assertEquals(type, next.getStringExtra("type"))
        }
        val list = home.findViewById<RecyclerView>(R.id.rv_list)
        row(list, 3).performClick()
        // The clicked row's bean supplies the expected id and title for the details screen.
        val task = (list.adapter as BaseQuickAdapter<*, *>).data[3] as TaskListBean.ResultItem
        val details = follow(main, TaskDetailsActiivty::class.java)
        assertEquals(task.id, details.intent.getStringExtra("id"))
        waitFor { details.shows(task.taskTitle) }
    }

    @Test
    fun taskListOfATypeOpensTheDetailsOfARow() {
        val list = launch(TaskListActivity::class.java, Intent().putExtra("title", "链接任务").putExtra("type", "2"))
        // The details screen started by this click is followed only after the refresh checks.
        row(list.findViewById(R.id.rv_list), 0).performClick()
        assertTrue(list.shows("链接任务：打开活动页"))
        val refresh = list.findViewById<ViewGroup>(R.id.refresh_layout)
        pull(refresh, 400f)
        // The layout's second child is shown during a refresh and hidden once it completes.
        assertEquals(View.VISIBLE, refresh.getChildAt(1).visibility)
        waitFor { refresh.getChildAt(1).visibility == View.GONE }
        val details = follow(list, TaskDetailsActiivty::class.java)
        waitFor { details.shows("活动页浏览") }
        assertTrue(details.shows("/h5/download"))
    }

    @Test
    fun detailsShowCopyDownloadAndClaimATask() {
        newUser()
        val details = launch(TaskDetailsActiivty::class.java, Intent().putExtra("id", "1"))
        waitFor { details.shows("图文转发：新品推荐") }
        assertTrue(details.shows("5.0") && details.shows("好物推荐，欢迎咨询"))
        details.click(R.id.tv_copy_content)
        val clip = details.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("夏日新品上市，限时优惠中！", clip.primaryClip!!.getItemAt(0).text)
        // Two attachment views are expected for task 1.
        assertEquals(2, details.findViewById<ViewGroup>(R.id.flb_putlayout).childCount)
        details.click(R.id.tv_down_post)
        val down = follow(details, DownloadResActivity::class.java)
        row(down.findViewById(R.id.rv_list), 0).findViewById<View>(R.id.btn_down).performClick()
        toasted("成功保存到")
        // The toast ends with the saved file's path after its first space; the file must not be
        // empty.
        assertTrue(File(ShadowToast.getTextOfLatestToast().substringAfter(" ")).length() > 0)
        details.click(R.id.rl_getTask)
        // Claiming asks for confirmation in a dialog with an ok button; success finishes the
        // details screen.
        dialog(R.id.ok)!!.findViewById<View>(R.id.ok).performClick()
        toasted("领取成功")
        assertTrue(details.isFinishing)
        val again = launch(TaskDetailsActiivty::class.java, Intent().putExtra("id", "1"))
        waitFor { again.shows("图文转发") }
        // Once claimed, reopening the task hides the claim control.
        assertEquals(View.GONE, again.findViewById<View>(R.id.rl_getTask).visibility)
        val video = launch(TaskDetailsActiivty::class.java, Intent().putExtra("id", "3"))
        waitFor { video.findViewById<ViewGroup>(R.id.flb_putlayout).childCount == 1 }
        video.findViewById<ViewGroup>(R.id.flb_putlayout).getChildAt(0).findViewById<View>(R.id.iv_picture).performClick()
        // Task 3 has a single video attachment, opened by an intent typed video/mp4.
        assertEquals("video/mp4", shadowOf(video).nextStartedActivity.type)
        video.click(R.id.tv_down_post)
        toasted("查看通知栏下载进度")
    }

    @Test
    fun progressTabCountsMyTasksAndOpensTheReportOfOneInProgress() {
        newUser()
        claim("1")
        val main = launch(MainActivity::class.java)
        main.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(1).performClick()
        // The progress fragment shows the claimed task's reward of 5.00 and a count of 1.
        waitFor { main.supportFragmentManager.findFragmentByTag("1")?.view?.let { text(it, R.id.tv_money) == "5.00" && text(it, R.id.tv_count) == "1" } == true }
        main.click(R.id.btn_godetails)
        val mine = follow(main, TaskByMineListActivity::class.java)
        row(mine.findViewById(R.id.rv_list), 0).performClick()
        val report = follow(mine, TaskReportActivity::class.java)
        waitFor { report.shows("图文转发：新品推荐") }
    }

    @Test
    fun onlyFailedAndInProgressRowsOpenTheReport() {
        signIn()
        val failed = mine("4")
        row(failed.findViewById(R.id.rv_list), 0).performClick()
        // Status 4 rows open the report with the row's task id; status 3 rows start nothing.
        assertEquals("3", follow(failed, TaskReportActivity::class.java).intent.getStringExtra("taskId"))
        val done = mine("3")
        row(done.findViewById(R.id.rv_list), 0).performClick()
        assertNull(shadowOf(done).nextStartedActivity)
    }

    @Test
    fun reportSendsTwoPicturesAndMovesTheTaskToReview() {
        newUser()
        claim("1")
        val mine = mine("1")
        row(mine.findViewById(R.id.rv_list), 0).performClick()
        val report = follow(mine, TaskReportActivity::class.java)
        waitFor { report.shows("图文转发") }
        report.click(R.id.tv_submit)
        // Submitting with no images is refused by toast.
        toasted("请传入任务完成图片")
        pick(report, "a.png")
        pick(report, "b.png")
        // After two picks the grid adapter holds two cells.
        assertEquals(2, report.findViewById<RecyclerView>(R.id.grid_view).adapter!!.itemCount)
        report.click(R.id.tv_submit)
        toasted("提交成功")
        assertTrue(report.isFinishing)
        // The submitted task leaves the status 1 list, which then shows its empty text, and its
        // status 2 row starts nothing.
        waitFor { mine.shows("没有此类任务") }
        val review = mine("2")
        row(review.findViewById(R.id.rv_list), 0).performClick()
        assertNull(shadowOf(review).nextStartedActivity)
        val again = launch(TaskReportActivity::class.java, Intent().putExtra("taskId", "1"))
        waitFor { again.shows("图文转发") }
        pick(again, "c.png")
        again.click(R.id.tv_submit)
        // A second submission for the same task is refused by the server.
        toasted("任务不在可提交状态")
    }

    @Test
    fun emptyListsShowTheirEmptyViewAndAnUnknownTaskCloses() {
        newUser()
        // Type 9, the status 3 list, the history and task 999 give a fresh user only empty states,
        // and the unknown task closes its screen after a toast.
        val list = launch(TaskListActivity::class.java, Intent().putExtra("title", "x").putExtra("type", "9"))
        waitFor { list.shows("今天没有此类任务") }
        val mine = mine("3")
        waitFor { mine.shows("没有此类任务") }
        val record = launch(TaskRecordActivity::class.java)
        waitFor { record.shows("您还没有任务记录") }
        val details = launch(TaskDetailsActiivty::class.java, Intent().putExtra("id", "999"))
        toasted("任务异常")
        assertTrue(details.isFinishing)
    }

    @Test
    fun historyPagesWithRefreshAndLoadMoreUntilTheTotal() {
        signIn()
        val main = launch(MainActivity::class.java)
        main.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(1).performClick()
        waitFor { main.findViewById<View>(R.id.btn_history) != null }
        main.click(R.id.btn_history)
        val record = follow(main, TaskRecordActivity::class.java)
        val rv = record.findViewById<RecyclerView>(R.id.rv_list)
        val refresh = record.findViewById<ViewGroup>(R.id.refresh_layout)
        // Lambda, so each call reads the adapter's current data size.
        val size = { (rv.adapter as BaseQuickAdapter<*, *>).data.size }
        waitFor { size() == 10 }
        // Scrolls to the bottom, then drags up 400 pixels to trigger load-more.
        val loadMore = { rv.scrollBy(0, 100000); pull(refresh, -400f) }
        loadMore()
        waitFor { size() > 10 }
        // Size after the second page, taken as the total for the later checks.
        val all = size()
        loadMore()
        // Once everything is loaded, a further load-more leaves the layout's third child hidden.
        assertEquals(View.GONE, refresh.getChildAt(2).visibility)
        rv.scrollBy(0, -100000)
        pull(refresh, 400f)
        // A pull-down refresh at the top goes back to the first page of 10, and load-more reaches
        // the same total again.
        waitFor { size() == 10 }
        loadMore()
        waitFor { size() == all }
    }
}
