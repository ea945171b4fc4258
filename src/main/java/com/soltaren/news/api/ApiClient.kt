/*
 * Builds the single ApiService, pointed at baseHost, whose HTTP client adds the stored token to
 * each request.
 */
package com.soltaren.news.api

import com.soltaren.news.common.UserManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ApiClient {
    /**
     * The system property, when set, overrides the local fallback host.
     */
    val baseHost: String = System.getProperty("soltaren.host") ?: "http://127.0.0.1:8080/"

    val service: ApiService by lazy {
        // The token is read on each request, so login and logout take effect without rebuilding
        // the client; an empty token sends no header.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = UserManager.token
            val request = chain.request()
            chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("token", token).build())
        }.build()
        // No converter factory is added, so every call yields a raw ResponseBody.
        Retrofit.Builder().baseUrl(baseHost).client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java)
    }
}
