/*
 * Gson model of a verification answer: an outer request status and, inside result, a separate
 * verification status code.
 */
package com.soltaren.news.model.user

import com.google.gson.annotations.SerializedName

class VerifyResult(
        @SerializedName("result")
        val result: Result = Result(),
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * status: 0 未验证, 1 审核中, 2 已通过, 3 未通过
         */
        class Result(
                @SerializedName("status")
                val status: Int = 0
        )
}
