/*
 * Gson model of the invited-friends answer: a status code and a result with a record total and a
 * list of invitees.
 */
package com.soltaren.news.model.user

import com.google.gson.annotations.SerializedName

//邀请的好友
class UserInviteList(
        @SerializedName("result")
        val result: Result = Result(),
        @SerializedName("status")
        val status: Int = 0
) {
        class Result(
                @SerializedName("total")
                val total: Int = 0,
                @SerializedName("data")
                val data: List<Item>? = null
        )

        /**
         * nickname and picture are nullable. InviteFriendListAdapter falls back to the masked
         * phone and to the default-avatar loader when they are missing.
         */
        class Item(
                @SerializedName("nickname")
                val nickname: String? = "",
                @SerializedName("phone")
                val phone: String = "",
                @SerializedName("picture")
                val picture: String? = "",
                @SerializedName("created_at")
                val createdAt: String = ""
        )
}
