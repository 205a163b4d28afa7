package com.syrovik.question.lcyxjianyanshi.network.entity

// 服务器的统一返回：code 为 0 时成功，否则 msg 是原因
data class BaseBean<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T? = null
)
