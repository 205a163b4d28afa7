package com.syrovik.question.lcyxjianyanshi.network.api

import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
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
}
