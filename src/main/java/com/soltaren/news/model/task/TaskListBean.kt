/*
 * Describes the JSON shape of a task list reply for Gson: a status code, a message and a nullable
 * list of task items. Each item carries its title, description, media, timing, submit limits and
 * money fields. Gson maps each JSON key to a property through its SerializedName annotation.
 */
package com.soltaren.news.model.task

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * result has no default, so this class has no parameterless constructor and Gson builds it without
 * running one, unless the Gson instance registers an instance creator. A missing message or status
 * key then leaves null and 0, not the declared defaults.
 */
class TaskListBean(
        @SerializedName("result")
        val result: List<ResultItem>?,
        @SerializedName("message")
        val message: String = "",
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * Every parameter has a default, so Kotlin also emits a parameterless constructor and
         * Gson's reflective adapter can use it: a key absent from the JSON keeps its default, such
         * as an empty string or 0. A key sent as JSON null still stores null, even into properties
         * typed as non-null String. Serializable lets an item go through Java serialization, since
         * its fields are strings, ints and an ArrayList of strings.
         */
        class ResultItem(
//                任务创建时间
                @SerializedName("created_at")
                val createdAt: String = "",
//                每个任务最多能上传的图片总数
                @SerializedName("need_task_img_number")
                val maxImageNum: Int = 0,
//                id
                @SerializedName("id")
                val id: String = "",
                @SerializedName("videos")
                val videos: String? = "",
//                任务描述中的网页链接
                @SerializedName("link")
                val link: String? = "",
//                任务状态
                @SerializedName("status")
                val status: Int = 0,
//                任务描述中的封面图
                @SerializedName("task_cover")
                val taskCover: String = "",
//                描述中有示例时的选择图片描述
                @SerializedName("post_picture")
                val postPicture: ArrayList<String>? = null,
//                任务描述
                @SerializedName("task_desc")
                val taskDesc: String = "",
//                描述中有示例时的遮罩描述
                @SerializedName("post_content")
                val postContent: String = "",
//                描述中有截图时的选择图片描述
                @SerializedName("post_comment")
                val postComment: String = "",
//                任务标题
                @SerializedName("task_title")
                val taskTitle: String = "",
                //                任务标签
                @SerializedName("label")
                val label: String = "",
//                任务标签样式
                @SerializedName("lable_dec")
                val lableDec: String = "",
//                任务领取时间
                @SerializedName("start_time")
                val startTime: String = "",
//                任务终止时间
                @SerializedName("end_time")
                val endTime: String = "",
//                每个任务最多能提交的次数
                @SerializedName("submit_count")
                val submitCount: Int = 0,
//                剩余提交次数
                @SerializedName("remainder_submit_count")
                val remainder_submit_count: Int = 0,
//                任务结束时间倒计时
                @SerializedName("task_emaining")
                val task_emaining: Int = 0,
//                总任务数量
                @SerializedName("task_number")
                val taskNumber: Int = 0,
//                                次数说明
                @SerializedName("times")
                val times: String = "",
//                保证金
                @SerializedName("deposit")
                val deposit: String = "",

                @SerializedName("low_bonus")
                val low_bonus: String = "",

                @SerializedName("task_category")
                val taskCategory: String = ""
        ) : Serializable
}
