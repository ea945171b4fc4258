/*
 * Shows the user's task progress summary and sends the user on to task lists. Each tap target
 * opens TaskByMineListActivity with a title and a status code, and the history button opens
 * TaskRecordActivity. The summary is fetched once in initData and again on each refresh tap.
 */
package com.soltaren.news.ui.main.fragment

import com.hazz.kotlinmvp.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.ClickUtils
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.ui.main.activity.TaskRecordActivity
import com.soltaren.news.ui.task.activity.TaskByMineListActivity
import kotlinx.android.synthetic.main.frag_progresstask.*
import org.jetbrains.anko.startActivity

class ProcessFragment : CommonBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frag_progresstask
    }

    override fun initView() {
        // TaskByMineListActivity passes the status value sent here to its list request, and its
        // item click also checks it to decide whether a row can be edited.
        ll_index1.click {
            activity?.startActivity<TaskByMineListActivity>("title" to "审核中任务", "status" to "2")
        }
        ll_index2.click {
            activity?.startActivity<TaskByMineListActivity>("title" to "未通过任务", "status" to "4")
        }
        ll_index3.click {
            activity?.startActivity<TaskByMineListActivity>("title" to "已完成任务", "status" to "3")
        }
        ll_index4.click {
            activity?.startActivity<TaskByMineListActivity>("title" to "已失效任务", "status" to "5")
        }
        btn_godetails.click {
            activity?.startActivity<TaskByMineListActivity>("title" to "进行中任务", "status" to "1")
        }
        btn_history.click {
            activity?.startActivity<TaskRecordActivity>()
        }
        btn_refresh.click {
            // ClickUtils.isDoubleClick filters rapid repeat taps, so one press does not send two
            // progress requests.
            if (ClickUtils.isDoubleClick()) {
                return@click
            }
            getTaskProcess()
        }

    }

    override fun initData() {
        getTaskProcess()
    }

    private fun getTaskProcess(){
        // Only a 200 code with non-null data updates the two labels; after any other response, the
        // values already shown stay on screen.
        ApiManager.getTaskProcess { code, msg, data ->
            if(code == 200 && data != null) {
                tv_money.text = data.result.expectMoney
                tv_count.text = data.result.processCount
            }
        }
    }
}
