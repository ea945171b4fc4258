/*
 * Looks up the app-config value for key and, only on a 200 response, opens WebDetailsActivity with
 * the title and that value, which may be null.
 */
package com.soltaren.news.ui.main.activity

import android.app.Activity
import com.soltaren.news.api.ApiManager
import org.jetbrains.anko.startActivity

object ToWebDetailsModule {
    fun toWebDetails(title: String,key:String,activity: Activity) {

        ApiManager.getAppConfig(key) { code, _, link ->
            if (code== 200){
                activity.startActivity<WebDetailsActivity>("title" to title,
                    "data" to link?.result?.value)
            }
        }

    }
}
