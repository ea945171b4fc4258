/*
 * Gson model for the question list: status plus a possibly null list of items, each with an id,
 * title and content.
 */
package com.soltaren.news.model.main

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QuestionListBean(
        @SerializedName("result")
        val result: List<ResultItem>? = null,
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * Serializable, so an item can be put into an Intent or Bundle as an extra.
         */
        class ResultItem(
                @SerializedName("id")
                val id: Int = 0,
                @SerializedName("title")
                val title: String = "",
                @SerializedName("content")
                val content: String = ""
        ) : Serializable
}
