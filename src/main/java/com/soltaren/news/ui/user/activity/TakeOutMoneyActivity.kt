/*
 * Lets the user pick one of the server-configured withdrawal amounts and submit a withdrawal.
 * initView shows the balance, may show a WeChat-binding prompt, and then fetches the amount
 * config. The config fills mMoneyLists with the first amount preselected, and getTakeMoneylist
 * draws the options from that list. Tapping an option changes the selection and redraws the row.
 * postTakeMoney reads the selected amount, checks it against UserManager.amount, and posts it
 * together with the WeChat app id.
 */
package com.soltaren.news.ui.user.activity

import android.widget.TextView

import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.PublicConstants
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.user.MoneyNumberBean
import com.soltaren.news.utils.DialogUtils

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.act_takemoney.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class TakeOutMoneyActivity : CommonBaseActivity() {
    /**
     * Filled by the config response, changed by option taps, and read by postTakeMoney.
     */
    var mMoneyLists: ArrayList<MoneyNumberBean> = ArrayList()

    override fun layoutId(): Int = R.layout.act_takemoney

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView() {
        fitScreen()
        setTitleAndBack("提现")
        val money = UserManager.amount
        tv_allmoney.text = "可用余额${money}元"
        // Both dialog buttons close this screen, but the config request below is still sent.
        if (UserManager.isNeedBindWx && !UserManager.wxisBind) {
            DialogUtils.showSimpleDialog(this, "前去绑定微信即可提现到微信钱包",
                {
                    startActivity<EditUserActivity>()
                    finish()
                },
                {
                    finish()
                }
            )
        }
        getTakeMoneyConfig()
    }

    fun getTakeMoneyConfig() {
        ApiManager.getDrawConfig { code, result ->
            if (code == 200 && result != null) {
                var select = true
                val strs = result.result.canWithdrawAmount
                if (strs != null) {
                    // For "10,50,100" this gives three beans, with only 10 selected; each piece
                    // must parse as an Int.
                    for (item in strs.split(",")) {
                        mMoneyLists.add(MoneyNumberBean(select, item.toInt()))
                        select = false
                    }
                }
                getTakeMoneylist(mMoneyLists)
            }
        }
    }

    fun getTakeMoneylist(datas: List<MoneyNumberBean>) {
        // Clearing the row first means each redraw replaces the options instead of adding to them.
        ll_select_money.removeAllViews()
        for (item in datas) {
            val view = layoutInflater.inflate(R.layout.item_item_money, null, false)
            val select_view = view.findViewById<TextView>(R.id.tv_money)
            select_view.text = item.amount.toString()
            if (item.select) select_view.setBackgroundResource(R.mipmap.botton_select_takemoeny)
            else select_view.setBackgroundResource(R.mipmap.button_noselect_takemonty)
            // The click changes the beans inside mMoneyLists itself, so the redraw that follows
            // shows the new selection.
            select_view.click {
                for (moneyItem in mMoneyLists) {
                    moneyItem.select = false
                }
                item.select = true
                getTakeMoneylist(mMoneyLists)
            }
            ll_select_money.addView(view)
        }
    }

    override fun initData() {
        ll_submit.click {
            postTakeMoney()
        }
    }

    /**
     * 提现金额
     */
    private fun postTakeMoney() {
        var money = ""
        for (item in mMoneyLists) {
            // If several beans are selected, the last one wins; the tap handler keeps at most one
            // selected.
            if (item.select) money = item.amount.toString()
        }
        if (money.isEmpty() || money == "0") {
            toast("请选择提现金额")
            return
        }else if (UserManager.amount.isEmpty() || UserManager.amount.toDouble() < money.toDouble()){
            toast("余额不足")
            return
        }
        var params: HashMap<String, String> = HashMap<String, String>()
        params.put("appId", PublicConstants.wxAppId)
        params.put("amount", money)
        showLoadingDialog()
        ApiManager.takeMoney(params) { code, msg, _ ->
            dissmissLoading()
            // Code 201 shows nothing, any other code shows the server message, and the screen
            // closes in both cases.
            if (code == 201) {} else {
                toast(msg)
            }
            finish()
        }
    }
}
