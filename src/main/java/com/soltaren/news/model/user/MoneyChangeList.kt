/*
 * Gson model of the paged account-details answer: a status code, plus a result with the server's
 * record total and one page of entries, each a title, an amount string and a creation time.
 */
package com.soltaren.news.model.user

import com.google.gson.annotations.SerializedName

//账户明细
class MoneyChangeList(
        @SerializedName("result")
        val result: Result = Result(),
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * data may be null. MyWalletActivity compares total with all the rows it has loaded to
         * decide when paging stops.
         */
        class Result(
                @SerializedName("total")
                val total: Int = 0,
                @SerializedName("data")
                val data: List<Item>? = null
        )

        /**
         * money is signed: "+5.00" for income, "-10.00" for a withdrawal.
         */
        class Item(
                @SerializedName("title")
                val title: String = "",
                @SerializedName("money")
                val money: String = "",
                @SerializedName("created_at")
                val createdAt: String = ""
        )
}
