/*
 * Gson model of the withdrawal-records answer: a status code and a result holding a list of
 * withdrawals, each an amount string, a review status and a creation time.
 */
package com.soltaren.news.model.user

import com.google.gson.annotations.SerializedName

//提现记录
class TakeMoneyRecordList(
        @SerializedName("result")
        val result: Result = Result(),
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * Unlike the account details, this result carries no total count.
         */
        class Result(
                @SerializedName("data")
                val data: List<Item>? = null
        )

        /**
         * status: 0 审核中, 1 已到账, 2 已驳回
         */
        class Item(
                @SerializedName("amount")
                val amount: String = "",
                @SerializedName("status")
                val status: Int = 0,
                @SerializedName("created_at")
                val createdAt: String = ""
        )
}
