/*
 * Hosts three bottom tabs, switches between their fragments, and on start loads config values into
 * UserManager. initView builds the tab labels and icons, wires tabSelect and selects tab 0. It
 * then requests the user's verification status, but only when logged in, and the "wechat" config
 * value. initData asks for storage permission, checks for updates and loads the draw config.
 * tabSelect keeps each tab's fragment tagged with its position: it adds the fragment on first use,
 * and afterwards hides the current one and shows the chosen one.
 */
package com.soltaren.news.ui.main.activity

import android.Manifest
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.hazz.kotlinmvp.base.CommonBaseFragment
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.widget.commontab.TabEnty
import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity
import com.kotlin.basiclib.widget.commontab.listener.TabSelectListener
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.ui.main.fragment.HomeFragment
import com.soltaren.news.ui.main.fragment.ProcessFragment
import com.soltaren.news.ui.main.fragment.UserFragment
import com.soltaren.news.utils.DialogUtils
import kotlinx.android.synthetic.main.activity_main.*
import pub.devrel.easypermissions.EasyPermissions

class MainActivity:CommonBaseActivity() {
    /**
     * One fragment per tab position, in the same order as the tabs added in initView and the cases
     * in getTabFragment.
     */
    private val fgms = arrayOf<CommonBaseFragment>(HomeFragment(),ProcessFragment(),
            UserFragment())
    /**
     * Null until the first selection. tabSelect uses that null to know it must hide every fragment
     * the manager already holds.
     */
    var currentFragment:CommonBaseFragment? = null

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        EasyPermissions.requestPermissions(this, "使用APP需要缓存权限，请同意。", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DialogUtils.checkForUpdate(this)
        ApiManager.getDrawConfig(){code,bean ->
            if (code==200){
                if (bean!=null){
                    // Types 1 and 2 set the flag, and any other type clears it. A non-200 code or
                    // a null bean leaves the previous value.
                    UserManager.isNeedBindWx = (bean.result.type==1 || bean.result.type == 2)
                }
            }
        }
    }

    override fun initView() {
        var tabEntities = arrayListOf<CustomTabEntity>()
        fullScreen()
        StatusBarUtil.StatusBarLightMode(this)
        tabEntities.add(TabEnty("首页",R.mipmap.icon_index_press_1,R.mipmap.icon_index_normal_1))
        tabEntities.add(TabEnty("进程",R.mipmap.icon_index_press_2,R.mipmap.icon_index_normal_2))
        tabEntities.add(TabEnty("我的",R.mipmap.icon_index_press_3,R.mipmap.icon_index_normal_3))
        tabLayout.setTabData(tabEntities)
        tabLayout.setTabSelectListener(tabSelect)
        // This both moves the tab indicator and runs tabSelect directly, so the home fragment is
        // added before the requests below return.
        setCurrentTab(0)

        if (UserManager.isLogin){
            // The result code is ignored here: a null bean resets verifyCode to 0, and a non-null
            // bean copies its status.
            ApiManager.getUserVerification {_,_,bean->
            if (bean!=null){
                UserManager.verifyCode = bean.result.status
            }else{
                UserManager.verifyCode = 0
            }
        }}

        // On code 200 a null value is stored as an empty string; any other code leaves wechatCode
        // unchanged.
        ApiManager.getAppConfig("wechat"){code,_,bean ->
            if (code == 200){
                UserManager.wechatCode = bean.result.value.orEmpty()
            }
        }

    }

    private val tabSelect = object : TabSelectListener {
        override fun onTabSelect(position: Int): Boolean {
            if (fgms[position] == null) {
                fgms[position] = getTabFragment(position)
            }
            // A recreated activity gets its tagged fragments back; those, not new ones, are shown.
            var fragment = supportFragmentManager.findFragmentByTag(position.toString()) as CommonBaseFragment? ?: fgms[position]
            var fragmentManager = supportFragmentManager
            var transaction = fragmentManager.beginTransaction()
            // The previous tab is hidden, not removed, so its fragment and its view state survive
            // switching. On the first selection every restored fragment is hidden.
            if (currentFragment != null) {
                transaction.hide(currentFragment)
            } else fragmentManager.fragments.forEach { transaction.hide(it) }
            // The tag decides whether to add or show. A tab is added into R.id.container under its
            // position as tag, so tab 2 gets "2", and later selections of it only show it.
            if (fragmentManager.findFragmentByTag(position.toString()) == null) {
                transaction.add(R.id.container, fragment, "" + position)
            } else {
                transaction.show(fragment)
            }
            currentFragment = fragment
            transaction.commit()
            return true
        }
    }
    /**
     * Maps a position to a new fragment in tab order. Any position outside 0..2 also yields a
     * UserFragment.
     */
    fun getTabFragment(position: Int):CommonBaseFragment{
        return when(position){
            0->{
                HomeFragment()
            }
            1->{
                ProcessFragment()
            }
            2->{
                UserFragment()
            }
            else->{
                UserFragment()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setCurrentTab(position:Int){
        tabLayout.setCurrentTab(position)
        tabSelect.onTabSelect(position)
    }
}
