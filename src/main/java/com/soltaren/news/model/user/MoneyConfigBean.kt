/*
 * Holds a money config reply: a status and a result with the withdrawable amount, creation time,
 * id, period type and its own status.
 */
package com.soltaren.news.model.user

import com.google.gson.annotations.SerializedName

class MoneyConfigBean(
        @SerializedName("result")
        val result: Result,
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * canWithdrawAmount defaults to null rather than an empty string, so readers must handle
         * null.
         */
        class Result(
//                可提现金额
                @SerializedName("can_withdraw_amount")
                val canWithdrawAmount: String? = null,
                @SerializedName("created_at")
                val createdAt: String = "",
//                id
                @SerializedName("id")
                val id: Int = 0,
//                提现周期类型
                @SerializedName("type")
                val type: Int = 0,
                @SerializedName("status")
                val status: Int = 0
        )
}
