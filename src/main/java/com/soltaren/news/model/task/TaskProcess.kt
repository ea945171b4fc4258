/*
 * Wraps a progress reply: a status plus a result whose processCount and expectMoney are both kept
 * as strings.
 */
package com.soltaren.news.model.task

import com.google.gson.annotations.SerializedName

//进度
class TaskProcess(
        @SerializedName("result")
        val result: Result,
        @SerializedName("status")
        val status: Int = 0
) {
        class Result(
                @SerializedName("processCount")
                val processCount: String = "",
                @SerializedName("expectMoney")
                val expectMoney: String = ""
        )
}
