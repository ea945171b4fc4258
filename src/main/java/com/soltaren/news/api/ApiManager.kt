/*
 * Wraps each backend call on ApiClient.service in a function that takes a Kotlin callback instead
 * of returning a raw Observable. Every request goes through one of three private extensions. The
 * two generic netCallBack overloads compose RxSchedulers.ioMain(), subscribe a NetCallBack built
 * with the expected result class, and cast the payload to that type before calling the caller's
 * lambda. noCallBack subscribes but ignores the result. The request is subscribed as soon as a
 * public function is called, so each call sends a new request.
 */
package com.soltaren.news.api

import com.soltaren.news.model.main.AppConfigLink
import com.soltaren.news.model.main.AppImageList
import com.soltaren.news.model.main.AppLink
import com.soltaren.news.model.main.AppQualifyConfig
import com.soltaren.news.model.main.AppUpdate
import com.soltaren.news.model.main.JustMsgBean
import com.soltaren.news.model.main.QuestionListBean
import com.soltaren.news.model.task.TaskListBean
import com.soltaren.news.model.task.TaskProcess
import com.soltaren.news.model.task.TaskRecordList
import com.soltaren.news.model.user.IDCardBean
import com.soltaren.news.model.user.MoneyChangeList
import com.soltaren.news.model.user.MoneyConfigBean
import com.soltaren.news.model.user.ReadTimeAndTodayMoney
import com.soltaren.news.model.user.TakeMoneyRecordList
import com.soltaren.news.model.user.User
import com.soltaren.news.model.user.UserInviteList
import com.soltaren.news.model.user.VerifyResult

import io.reactivex.Observable

import java.util.UUID

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Holds no state apart from uuid, and no function here keeps the subscription after returning it,
 * so these functions can be called from any caller without setup.
 */
object ApiManager {
    /**
     * Generated once per process on first read and reused after that; nothing here saves it, so a
     * restarted process gets a different value.
     */
    val uuid: String by lazy { UUID.randomUUID().toString() }

    /**
     * Two-argument form for callers that ignore the server message. T is reified so that
     * T::class.java can be passed to NetCallBack up front. The lambda is crossinline because it is
     * invoked from inside the anonymous NetCallBack object, not directly in the inlined body.
     */
    private inline fun <reified T : Any> Observable<ResponseBody>.netCallBack(
        crossinline action: (code: Int, t: T) -> Unit
    ) =
        compose(RxSchedulers.ioMain()).subscribe(object : NetCallBack(T::class.java) {
            // The cast is checked at runtime against the reified T, so a null payload or one of
            // another type throws here and never reaches the lambda.
            override fun onResponse(code: Int, msg: String, t: Any?) {
                action(code, t as T)
            }
        })

    /**
     * Same as the form above, but it also forwards msg. Kotlin picks this overload when the
     * function passed in has three parameters; for example, getUserInfo's (Int, String, User) ->
     * Unit resolves T to User.
     */
    private inline fun <reified T : Any> Observable<ResponseBody>.netCallBack(
        crossinline action: (code: Int, msg: String, t: T) -> Unit
    ) =
        compose(RxSchedulers.ioMain()).subscribe(object : NetCallBack(T::class.java) {
            override fun onResponse(code: Int, msg: String, t: Any?) {
                action(code, msg, t as T)
            }
        })


    // 只发请求，不处理返回结果
    private fun Observable<ResponseBody>.noCallBack() =
        compose(RxSchedulers.ioMain()).subscribe(object : NetCallBack(Any::class.java) {
            // The body is empty, so the caller never learns the outcome of the request.
            // Any::class.java asks for no particular payload type because the payload is dropped.
            override fun onResponse(code: Int, msg: String, t: Any?) {
            }
        })

    //登出
    fun logout() = ApiClient.service.logout().noCallBack()

    //检测更新
    fun getAppUpdate(action: (Int, AppUpdate) -> Unit) =
        ApiClient.service.getUpdateInfo().netCallBack(action)

    //第三方登录
    fun loginOauth(website: String, token: String, callBack: (code: Int, msg: String, user: User) -> Unit) =
        ApiClient.service.loginoauth(mapOf("website" to website, "token" to token))
            .netCallBack(callBack)

    //邀请码注册
    fun logoinvifer(
        map: Map<String, String>,
        action: (code: Int, msg: String, user: User) -> Unit
    ) =
        ApiClient.service.logoinvifer(map)
            .netCallBack(action)

    //获取题库信息
    fun getQuestionList(action: (code: Int, info: QuestionListBean) -> Unit) =
        ApiClient.service.getQuestionList()
            .netCallBack(action)

    //获取提现配置
    fun getDrawConfig(action: (code: Int, info: MoneyConfigBean) -> Unit) =
        ApiClient.service.getDrawConfig()
            .netCallBack(action)

    //获取验证码
    fun getPhonevifer(phone: String, action: String, callBack: (Int, String, Any?) -> Unit) =
        ApiClient.service.phonevifer(mapOf("phone" to phone, "action" to action))
            .netCallBack<Any>(callBack)

    //注册
    fun registerUser(map: Map<String, String>, callBack: (Int, String, User) -> Unit) =
        ApiClient.service.registerUser(map)
            .netCallBack(callBack)

    //账号登录
    fun loginPassword(phone: String, password: String, func: (Int, String, User) -> Unit) =
        ApiClient.service.loginPassword(mapOf("phone" to phone, "password" to password))
            .netCallBack(func)

    //意见反馈
    fun toFeedBack(
        map: Map<String, String>,
        func: (Int, String, JustMsgBean) -> Unit
    ) = ApiClient.service.toFeedBack(map)
        .netCallBack(func)

    //重置密码
    fun resetpwd(
        phone: String,
        password: String,
        phonevifer: String,
        func: (Int, String, User) -> Unit
    ) =
        ApiClient.service.resetpwd(
            mapOf(
                "phone" to phone,
                "password" to password,
                "phonevifer" to phonevifer
            )
        )
            .netCallBack(func)

    /**
     * Sends the map's pairs exactly as given, with no keys added. The callback gets the code, the
     * message and the payload cast to User.
     */
    fun userUpdate(map: Map<String, String>, func: (Int, String, User) -> Unit) =
        ApiClient.service.userUpdate(map)
            .netCallBack(func)

    //提现
    fun takeMoney(
        map: Map<String, String>,
        func: (Int, String, JustMsgBean) -> Unit
    ) = ApiClient.service.takeMoney(map)
        .netCallBack(func)

    //获取个人信息
    fun getUserInfo(func: (Int, String, User) -> Unit) =
        ApiClient.service.getUserInfo()
            .netCallBack(func)

    //获取阅读时长和收入
    fun getReadTimeAndMoney(func: (Int, String, ReadTimeAndTodayMoney) -> Unit) =
        ApiClient.service.getReadTimeAndMoney()
            .netCallBack(func)

    //获取链接
    fun getAppConfig(mark: String, func: (Int, String, AppConfigLink) -> Unit) =
        ApiClient.service.getAppconfig(mark)
            .netCallBack(func)

    //获取认证审核状况
    fun getUserVerification(func: (Int, String, VerifyResult) -> Unit) =
        ApiClient.service.getUserVerification()
            .netCallBack(func)

    //提交资质认证材料
    fun putUserQualify(body: RequestBody, action: (Int, String, JustMsgBean) -> Unit) =
        ApiClient.service.publicUserQualify(body)
            .netCallBack(action)

    //提交任务
    fun postTaskReport(body: RequestBody, action: (Int, String, JustMsgBean) -> Unit) =
        ApiClient.service.postTaskReport(body)
            .netCallBack(action)

    //获取可接的任务
    fun getTaskListsBean(type: String, func: (Int, String, TaskListBean) -> Unit) =
        ApiClient.service.getTaskListsBean(type)
            .netCallBack(func)

    /**
     * Overload without the type argument. Callers choose between the two overloads only by whether
     * they pass a type string, and both parse the payload as TaskListBean.
     */
    fun getTaskListsBean(
        func: (
            Int,
            String,
            TaskListBean
        ) -> Unit
    ) = ApiClient.service.getTaskListsBean()
        .netCallBack(func)

    /**
     * The status string is sent unchanged, and nothing here checks which values are accepted.
     */
    fun getTaskListsBeanByMy(status: String, func: (Int, String, TaskListBean) -> Unit) =
        ApiClient.service.getTaskListsBeanByMy(status)
            .netCallBack(func)

    //任务历史记录
    fun getTaskHistroy(page: Int, func: (Int, String, TaskRecordList) -> Unit) =
        ApiClient.service.getTaskHistroy(page)
            .netCallBack(func)

    //获取提现记录
    fun getTakeMoneyList(func: (Int, String, TakeMoneyRecordList) -> Unit) =
        ApiClient.service.getTakeMoneyList()
            .netCallBack(func)

    //获取账户明细
    fun getMoneyDetailsList(page: Int, func: (Int, String, MoneyChangeList) -> Unit) =
        ApiClient.service.getMoneyDetailsList(page)
            .netCallBack(func)

    //接受任务
    fun receiveTask(taskId: String, func: (Int, String, Any?) -> Unit) =
        ApiClient.service.receiveTask(taskId)
            .netCallBack<Any>(func)

    //获取任务详情
    fun getTaskDetails(taskId: String, func: (Int, String, TaskListBean) -> Unit) =
        ApiClient.service.getTaskDetails(taskId)
            .netCallBack(func)

    //获取分享链接
    fun getUserShareLink(func: (Int, String, AppLink) -> Unit) =
        ApiClient.service.getUserShareLink()
            .netCallBack(func)

    //获取图片列表
    fun getPhotoLists(pid: String, func: (Int, String, AppImageList) -> Unit) =
        ApiClient.service.getPhotoLists(pid)
            .netCallBack(func)

    //获取任务进度
    fun getTaskProcess(func: (Int, String, TaskProcess) -> Unit) =
        ApiClient.service.getTaskProcess()
            .netCallBack(func)


    //获取资质认证配置
    fun getQualifyConfig(func: (Int, String, AppQualifyConfig) -> Unit) =
        ApiClient.service.getQualifyConfig()
            .netCallBack(func)

    //更新用户资料
    fun updateUserInfo(
        file: MultipartBody.Part,
        action: (Int, String, JustMsgBean) -> Unit
    ) = ApiClient.service.postUserReset(file)
        .netCallBack(action)

    //提交认证信息
    fun postVerify(
        fileFront: MultipartBody.Part,
        fileBack: MultipartBody.Part,
        name: MultipartBody.Part,
        idnumber: MultipartBody.Part,
        action: (Int, String, JustMsgBean) -> Unit
    ) = ApiClient.service.postVerify(fileFront, fileBack, name, idnumber)
        .netCallBack(action)

    /**
     * The caller builds the RequestBody; this layer adds no fields and only fixes JustMsgBean as
     * the result type.
     */
    fun bindQrCode(body: RequestBody, action: (Int, String, JustMsgBean) -> Unit) =
        ApiClient.service.bindQrCode(body)
            .netCallBack(action)


    /**
     * Takes no arguments and parses the payload as IDCardBean. The callback also receives the
     * server message alongside the code.
     */
    fun getVerifyData(action: (Int, String, IDCardBean) -> Unit) =
        ApiClient.service.getVerifyData()
            .netCallBack(action)

    //获取邀请好友
    fun getInviteFriendList(page: Int, func: (Int, String, UserInviteList) -> Unit) =
        ApiClient.service.getInviteFriendList(page)
            .netCallBack(func)
}
