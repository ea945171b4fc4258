/*
 * Gson model for stored identity card details: name, idnumber, front and back, the same names as
 * the parts postVerify sends.
 */
package com.soltaren.news.model.user

import com.google.gson.annotations.SerializedName

class IDCardBean(
        @SerializedName("result")
        val result: Result? = null,
        @SerializedName("status")
        val status: Int = 0
) {
        /**
         * Fields default to empty strings, but result itself stays null when its key is absent.
         */
        class Result(
                @SerializedName("name")
                val name: String = "",
                @SerializedName("idnumber")
                val idnumber: String = "",
                @SerializedName("front")
                val front: String = "",
                @SerializedName("back")
                val back: String = ""
        )
}
