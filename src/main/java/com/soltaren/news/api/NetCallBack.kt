package com.soltaren.news.api

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.kotlin.basiclib.utils.EventBusUtil
import com.soltaren.news.common.UserManager
import com.soltaren.news.model.Logout
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Reads the envelope's status and message and hands the body parsed into clazz to onResponse.
 * Failures still arrive there, with an instance parsed from "{}", so callers' casts hold.
 */
abstract class NetCallBack(private val clazz: Class<*>) : Observer<ResponseBody> {
    private val gson = Gson()

    abstract fun onResponse(code: Int, msg: String, t: Any?)

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    override fun onNext(body: ResponseBody) = handle(body.string())

    override fun onError(e: Throwable) {
        val body = (e as? HttpException)?.response()?.errorBody()?.string()
        if (body != null) handle(body) else onResponse(-1, "网络连接失败", parse("{}"))
    }

    private fun handle(text: String) {
        var code = -1
        var msg = "数据解析失败"
        var t: Any
        try {
            val json = JsonParser.parseString(text).asJsonObject
            code = json.get("status")?.asInt ?: -1
            msg = json.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            t = parse(text)
        } catch (e: Exception) {
            code = -1
            msg = "数据解析失败"
            t = parse("{}")
        }
        // 401: the token is missing or ended, so the session has expired
        if (code == 401 && UserManager.isLogin) EventBusUtil.post(Logout())
        onResponse(code, msg, t)
    }

    private fun parse(text: String): Any = gson.fromJson(text, clazz) ?: gson.fromJson("{}", clazz)
}
