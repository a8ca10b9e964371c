/*
 * Retrofit endpoints that mark a message displayed by id, list messages, and fetch configuration
 * by OS type, app version and SDK version. Retrofit leaves null query values out of the URL.
 */
package com.cyvotia.inapp

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.InAppConfigResponse
import unnamed.InAppMessagesResponse

internal interface Service {
    @POST("/v4/inapp/messages/{messageId}/displayed")
    fun markDisplayed(@Path("messageId") messageId: String?): Call<Unit>

    @GET("/v4/inapp/messages")
    fun getMessages(): Call<InAppMessagesResponse>

    @GET("/v4/inapp/config/")
    fun getConfig(
        @Query("osType") osType: String?,
        @Query("appVersion") appVersion: String?,
        @Query("sdkVersion") sdkVersion: String?
    ): Call<InAppConfigResponse>
}
