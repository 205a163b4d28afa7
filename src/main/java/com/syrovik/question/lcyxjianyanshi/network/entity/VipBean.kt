package com.syrovik.question.lcyxjianyanshi.network.entity

// 会员套餐
data class VipBean(
    val name: String = "",
    val price: String = ""
)
