/*
 * Gson model for a config reply: status, message, and a result holding a mark and its value. Every
 * parameter has a default, so parsing "{}" gives a non-null result with empty strings.
 */
package com.soltaren.news.model.main

import com.google.gson.annotations.SerializedName

class AppConfigLink(
        @SerializedName("result")
        val result: Result = Result(),
        @SerializedName("message")
        val message: String? = "",
        @SerializedName("status")
        val status: Int = 0
) {
        class Result(
                @SerializedName("mark")
                val mark: String = "",
                @SerializedName("value")
                val value: String? = ""
        )
}
