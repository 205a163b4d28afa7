/*
 * Builds Retrofit services for the server API and connects their RxJava calls to threads. The
 * single instance from getInstance keeps one OkHttpClient for every service. Each getService call
 * builds a new Retrofit with Gson conversion and RxJava3 call adapting, and reads the base URL at
 * that moment, so a changed system property applies to services created afterwards.
 * schedulersTransform sets the threads and also subscribes the given observer.
 */
package com.syrovik.question.lcyxjianyanshi.network

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The constructor is private, so the companion's eagerly created instance is the only one.
 */
class NetworkRequestUtils private constructor() {
    // 所有请求共用一个客户端（连接池与线程池）
    private val client = OkHttpClient()

    // 服务器地址取自系统属性 api.base.url（设置），没有设置时用正式服务器
    fun <T> getService(klass: Class<T>): T = Retrofit.Builder()
        .baseUrl(System.getProperty("api.base.url", BASE_URL))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(klass)

    // 请求在 io 线程执行，结果回到主线程交给 observer
    fun <T : Any> schedulersTransform(observer: DisposableObserver<T>) = ObservableTransformer<T, T> { upstream ->
        upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .also { it.subscribe(observer) }
    }

    /**
     * The Observable returned by compose is already subscribed inside the transformer, so another
     * subscribe on it would start a second request.
     */
    companion object {
        private const val BASE_URL = "https://question-bank.example/"
        private val instance = NetworkRequestUtils()

        /**
         * JvmStatic lets Java callers use NetworkRequestUtils.getInstance() directly.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
