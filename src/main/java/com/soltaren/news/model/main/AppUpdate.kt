package com.soltaren.news.model.main

import com.google.gson.annotations.SerializedName

/**
 * The version record sits beside status and message, not under result.
 */
class AppUpdate(
        @SerializedName("version")
        val version: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("msg")
        val msg: String? = null,
//        "1" = 强制更新
        @SerializedName("force")
        val force: String = "0",
        @SerializedName("message")
        val message: String? = "",
        @SerializedName("status")
        val status: Int = 0
)
