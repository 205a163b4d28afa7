package com.syrovik.question.lcyxjianyanshi.network.entity

// 我的订单
data class OrderBean(
    val name: String = "",
    val price: String = "",
    val time: String = ""
)
