/*
 * Models a user reply parsed by Gson: a status, a message and a nullable result with account data,
 * verification state and a nested Info profile. Every property is a var, so an instance can be
 * changed in place after parsing.
 */
package com.soltaren.news.model.user

import com.google.gson.annotations.SerializedName

/**
 * result has no default, so Gson fills this object without a constructor, and absent keys leave
 * message null and status 0.
 */
class User(
        @SerializedName("result")
        var result: Result?,
        @SerializedName("message")
        var message: String? = "",
        @SerializedName("status")
        var status: Int = 0
) {
        /**
         * info has no default, so absent keys give null even for non-null types like phone, and id
         * becomes 0. verifyStatus is a String although its codes are numbers.
         */
        class Result(
//                累计收益 金额
                @SerializedName("amount")
                var amount: String? = "",
                @SerializedName("updated_at")
                var updatedAt: String = "",
                @SerializedName("phone")
                var phone: String = "",
                @SerializedName("created_at")
                var createdAt: String = "",
//                id
                @SerializedName("id")
                var id: Long = 0,
//                token
                @SerializedName("token")
                var token: String? = "",
//                openId 用户唯一标识
                @SerializedName("oauth_id")
                var oauth_id: String = "",
                @SerializedName("access_token")
                var access_token: String = "",
                @SerializedName("verifyStatus")
                var verifyStatus: String? = "",  //0 = 未提交实名认证 ,1 = 等待系统审核 ,2 = 人工审核中 ,3 = 审核通过, 不可以再提交修改 ,4 = 审核失败, 可以继续提交一次修改数据
                @SerializedName("verifyMsg")
                var verifyMsg: String? = "",   //审核提示信息,之前提交过数据就会返回

                @SerializedName("info")
                var info: Info?
        )

        /**
         * Every parameter has a default, so absent keys keep these values. bindvx_is is a nullable
         * Int, so a JSON null stays null rather than 0.
         */
        class Info(
//        * 个人信息
//        * gender 0 = 男, 1 = 女

                @SerializedName("gender")
                var gender: Int = 0,
//        * nickname string 用户昵称
                @SerializedName("nickname")
                var nickname: String? = "",
//        * qr_code string 个人二维码
                @SerializedName("qr_code")
                var qr_code: String? = "",
//        * created_at string 注册时间  （空：未生成）
                @SerializedName("created_at")
                var createdAt: String = "",
//        * picture string 用户头像
                @SerializedName("picture")
                var picture: String? = "",
//        * age int 年龄  0=>未设置
                @SerializedName("age")
                var age: Int = 0,
//                //我的邀请码
                @SerializedName("invite_code")
                var invite_code: String? = "",
                @SerializedName("bindvx_is")
                var bindvx_is: Int? = 0,
//        微信昵称
                @SerializedName("bindvx_name")
                var bindvx_name: String? = ""
        )
}
