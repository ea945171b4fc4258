/*
 * Gson model for a paged task record reply: result holds a total and a page of items. Snake-case
 * keys such as task_id and created_at map onto camel-case properties through SerializedName.
 */
package com.soltaren.news.model.task

import com.google.gson.annotations.SerializedName

//任务记录
class TaskRecordList(
        @SerializedName("result")
        val result: Result = Result(),
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * total and data are read independently; data is null when its key is absent, so check it
         * before use.
         */
        class Result(
                @SerializedName("total")
                val total: Int = 0,
                @SerializedName("data")
                val data: List<Item>? = null
        )

        /**
         * status: 1 进行中, 2 审核中, 3 已完成, 4 未通过, 5 已失效
         */
        class Item(
                @SerializedName("task_id")
                val taskId: String = "",
                @SerializedName("title")
                val title: String = "",
                @SerializedName("money")
                val money: String = "",
                @SerializedName("status")
                val status: Int = 0,
                @SerializedName("created_at")
                val createdAt: String = ""
        )
}
