/*
 * Declares the server's endpoints for Retrofit. Each returns an Observable of the raw body, which
 * NetCallBack parses into a model class; ApiClient.service holds the implementation. Paths are
 * relative to baseHost. Form endpoints take a map of fields, upload endpoints take multipart
 * parts, and the rest carry query, path or raw body arguments.
 */
package com.soltaren.news.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("api/logout")
    fun logout(): Observable<ResponseBody>

    @GET("api/app/update")
    fun getUpdateInfo(): Observable<ResponseBody>

    /**
     * FieldMap requires FormUrlEncoded; each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("api/login/oauth")
    fun loginoauth(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/login/bind")
    fun logoinvifer(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    @GET("api/question")
    fun getQuestionList(): Observable<ResponseBody>

    @GET("api/draw/config")
    fun getDrawConfig(): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/sms")
    fun phonevifer(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/register")
    fun registerUser(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/login/password")
    fun loginPassword(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/feedback")
    fun toFeedBack(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/password/reset")
    fun resetpwd(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/user/update")
    fun userUpdate(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/withdraw")
    fun takeMoney(@FieldMap map: Map<String, String>): Observable<ResponseBody>

    /**
     * GET endpoints with no arguments rely only on the token header that ApiClient adds.
     */
    @GET("api/user/info")
    fun getUserInfo(): Observable<ResponseBody>

    @GET("api/user/money")
    fun getReadTimeAndMoney(): Observable<ResponseBody>

    /**
     * mark is encoded into the path, so mark "about" requests api/config/about.
     */
    @GET("api/config/{mark}")
    fun getAppconfig(@Path("mark") mark: String): Observable<ResponseBody>

    @GET("api/user/verification")
    fun getUserVerification(): Observable<ResponseBody>

    /**
     * The RequestBody is sent as is, with its own content type.
     */
    @POST("api/user/qualify")
    fun publicUserQualify(@Body body: RequestBody): Observable<ResponseBody>

    @POST("api/task/report")
    fun postTaskReport(@Body body: RequestBody): Observable<ResponseBody>

    /**
     * Two overloads hit the same path: this one adds ?type=, and the one below sends no query.
     */
    @GET("api/task/list")
    fun getTaskListsBean(@Query("type") type: String): Observable<ResponseBody>

    @GET("api/task/list")
    fun getTaskListsBean(): Observable<ResponseBody>

    @GET("api/task/mine")
    fun getTaskListsBeanByMy(@Query("status") status: String): Observable<ResponseBody>

    /**
     * page is sent as a query parameter, so page 2 requests api/task/history?page=2.
     */
    @GET("api/task/history")
    fun getTaskHistroy(@Query("page") page: Int): Observable<ResponseBody>

    @GET("api/withdraw/list")
    fun getTakeMoneyList(): Observable<ResponseBody>

    @GET("api/money/list")
    fun getMoneyDetailsList(@Query("page") page: Int): Observable<ResponseBody>

    /**
     * Sends a single form field, taskId, instead of a map.
     */
    @FormUrlEncoded
    @POST("api/task/receive")
    fun receiveTask(@Field("taskId") taskId: String): Observable<ResponseBody>

    @GET("api/task/detail")
    fun getTaskDetails(@Query("taskId") taskId: String): Observable<ResponseBody>

    @GET("api/user/share")
    fun getUserShareLink(): Observable<ResponseBody>

    @GET("api/photos")
    fun getPhotoLists(@Query("pid") pid: String): Observable<ResponseBody>

    @GET("api/task/process")
    fun getTaskProcess(): Observable<ResponseBody>

    @GET("api/qualify/config")
    fun getQualifyConfig(): Observable<ResponseBody>

    @Multipart
    @POST("api/user/avatar")
    fun postUserReset(@Part file: MultipartBody.Part): Observable<ResponseBody>

    /**
     * Sends four parts in one multipart request, in the order given.
     */
    @Multipart
    @POST("api/user/idcard")
    fun postVerify(
        @Part front: MultipartBody.Part,
        @Part back: MultipartBody.Part,
        @Part name: MultipartBody.Part,
        @Part idnumber: MultipartBody.Part
    ): Observable<ResponseBody>

    /**
     * As with publicUserQualify, the body is sent unchanged.
     */
    @POST("api/user/qrcode")
    fun bindQrCode(@Body body: RequestBody): Observable<ResponseBody>

    @GET("api/user/idcard")
    fun getVerifyData(): Observable<ResponseBody>

    @GET("api/user/invite")
    fun getInviteFriendList(@Query("page") page: Int): Observable<ResponseBody>
}
