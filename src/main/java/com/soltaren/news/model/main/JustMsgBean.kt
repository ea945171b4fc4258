/*
 * Gson model for replies read only for status and message; result is Any?, so Gson fills it with
 * generic maps, lists or primitives.
 */
package com.soltaren.news.model.main

import com.google.gson.annotations.SerializedName

class JustMsgBean(
        @SerializedName("result")
        val result: Any? = null,
        @SerializedName("message")
        val message: String? = "",
        @SerializedName("status")
        val status: Int = 0
)
