/*
 * Invited-friend rows: an avatar with the default user picture as placeholder and error image, a
 * display name, and the invite time.
 */
package com.soltaren.news.ui.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.phoneHidestar
import com.soltaren.news.R
import com.soltaren.news.model.user.UserInviteList
import com.soltaren.news.utils.withDefaltUserPhoto

class InviteFriendListAdapter : BaseQuickAdapter<UserInviteList.Item, BaseViewHolder>(R.layout.item_invitefriend) {

    override fun convert(helper: BaseViewHolder, item: UserInviteList.Item) {
        // picture is nullable but the loader takes a non-null String, hence the fallback.
        helper.itemView.findViewById<ImageView>(R.id.iv_head).withDefaltUserPhoto(item.picture ?: "")
        // Invitees without a nickname are shown by their masked phone number.
        helper.itemView.findViewById<TextView>(R.id.tv_name).text =
            if (item.nickname.isNullOrEmpty()) item.phone.phoneHidestar() else item.nickname
        // isNullOrEmpty above also sends an empty nickname to the phone fallback.
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.createdAt
    }
}
