/*
 * Retrofit interface for the backend calls: login, common info, feedback, orders and a multipart
 * file upload. Each call returns an RxJava Observable and takes the app identifier as its first
 * argument.
 */
package com.syrovik.question.lcyxjianyanshi.network.api

import com.syrovik.question.lcyxjianyanshi.network.entity.BaseBean
import com.syrovik.question.lcyxjianyanshi.network.entity.CommonKotBean
import com.syrovik.question.lcyxjianyanshi.network.entity.OrderBean
import com.syrovik.question.lcyxjianyanshi.network.entity.UserBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface APIService {
    // 上传用户数据库文件（数据同步）
    @Multipart
    @POST("user/uploadDbFile")
    fun uploadUserDBFile(
        @Query("app") app: String,
        @Query("userId") userId: String,
        @Query("fileName") fileName: String,
        @Part part: MultipartBody.Part
    ): Observable<Any>

    // 登录注册：手机号第一次登录即注册
    @FormUrlEncoded
    @POST("user/login")
    fun login(
        @Field("app") app: String,
        @Field("phone") phone: String,
        @Field("password") password: String
    ): Observable<BaseBean<UserBean>>

    // 公共信息：产品介绍、关于我们、联系我们、会员套餐
    @GET("app/common")
    fun getCommonInfo(@Query("app") app: String): Observable<BaseBean<CommonKotBean>>

    // 意见反馈
    @FormUrlEncoded
    @POST("app/feedback")
    fun feedback(
        @Field("app") app: String,
        @Field("userId") userId: String,
        @Field("content") content: String
    ): Observable<BaseBean<Any>>

    // 用户的订单
    @GET("user/orders")
    fun getOrders(@Query("app") app: String, @Query("userId") userId: String): Observable<BaseBean<List<OrderBean>>>
}
