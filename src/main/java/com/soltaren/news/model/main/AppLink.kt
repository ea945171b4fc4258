/*
 * Gson model for a reply carrying a link; result defaults to null, so a reply without it, or "{}",
 * leaves result null.
 */
package com.soltaren.news.model.main

import com.google.gson.annotations.SerializedName

class AppLink(
        @SerializedName("result")
        val result: Result? = null,
        @SerializedName("status")
        val status: Int = 0
) {
        class Result(
                @SerializedName("link")
                val link: String = ""
        )
}
