package com.soltaren.news.ui.main.activity

import android.view.View
import com.hazz.kotlinmvp.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.toWeb
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.ui.user.activity.LoginActivity
import com.soltaren.news.utils.with
import kotlinx.android.synthetic.main.act_loading.*
import org.jetbrains.anko.startActivity

class SplashActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_loading

    override fun initView() {
        fullScreen()
    }

    override fun initData() {
        // Every branch below calls showMain(3), so the splash always moves on after the
        // countdown, whether or not the ad request succeeds or returns any images.
        ApiManager.getPhotoLists("1"){code,_,photolist->
            if (code == 200){
                if (photolist!=null&&!photolist.result.isNullOrEmpty()){
                    adImg.with(photolist.result[0].content)
                    // After showMain, which clears the ad's tap handler.
                    showMain( 3)
                    adImg.click {
                        (photolist.result[0].jumpUrl ?: "").toWeb()
                    }
                }else{
                    showMain( 3)
                }
            }else{
                showMain( 3)
            }
        }
        // This runs independently of the ad request. isNeedBindWx is only written on a 200 response
        // with a body; otherwise it keeps its previous value.
        ApiManager.getDrawConfig { code, bean->
            if (code==200&&bean!=null){
                UserManager.isNeedBindWx=bean.result.type==1||bean.result.type==2
            }
        }
    }

    fun showMain( time:Int){
        coundDown.coundDown(time){
            coundDown.visibility=View.GONE
            close.visibility=View.GONE
            skipMainActivityImp()
        }
        adImg.click { }
    }
   fun skipMainActivityImp(){
       if(UserManager.isLogin){
           startActivity<MainActivity>()
       }else{
           startActivity<LoginActivity>()
       }
       // Finishing the splash means Back from the next screen does not return here.
       finish()

   }

}
