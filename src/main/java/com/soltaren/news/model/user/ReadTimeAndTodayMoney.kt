/*
 * Carries reading time and wallet figures: readTime as an Int, and today's, withdrawn,
 * withdrawable and total money as nullable strings.
 */
package com.soltaren.news.model.user

import com.google.gson.annotations.SerializedName

class ReadTimeAndTodayMoney(
        @SerializedName("result")
        val result: Result,
        @SerializedName("message")
        val message: String? = "",
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * Every field has a default, so Gson can use the parameterless constructor. Money stays as
         * strings, so any arithmetic needs parsing first.
         */
        class Result(
//                阅读时间
                @SerializedName("readTime")
                val readTime: Int = 0,
//        今日收益
                @SerializedName("todayWallet")
                val todayWallet: String? = "",
//        已提现金额
                @SerializedName("amount")
                val amount: String? = "",
//        可提现金额
                @SerializedName("withdraw")
                val withdraw: String? = "",
//        总金额
                @SerializedName("totalWallet")
                val totalWallet: String? = ""
        )
}
