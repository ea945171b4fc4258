/*
 * Response model for qualification submission settings; Gson maps the snake_case JSON keys onto
 * the Kotlin properties through @SerializedName.
 */
package com.soltaren.news.model.main

import com.google.gson.annotations.SerializedName

class AppQualifyConfig constructor(val message: Any, val result: Result?, val status: Int) {

    /**
     * images has no default, so there is no no-arg constructor and Gson does not run this one;
     * keys absent from JSON leave fields null or zero, not these defaults.
     */
    class Result(
            @SerializedName("submit_qualification_start_time")
            val starttime: String = "",
            @SerializedName("submit_qualification_end_time")
            val endtime: String = "",
            @SerializedName("max_submit_qualification")
            val macSubmit: Int = 0,
            @SerializedName("surplus_qualification")
            val enable_count: Int = 0,
            @SerializedName("images")
            val images: List<String>?,
            @SerializedName("qualification_audit_input_prompt")
            val qualificationAuditInputPrompt: String = "",
            @SerializedName("wechat_number")
            val wechatNumber: String = "",
            @SerializedName("qualification_audit_upload_prompt")
            val submithint: String = "",
            @SerializedName("qualification_audit_title")
            val title: String = "",
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("qualification_audit_upload_number")
            val iamgeNumber: Int = 0)

}
