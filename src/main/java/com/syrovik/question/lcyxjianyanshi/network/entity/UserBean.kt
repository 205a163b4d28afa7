package com.syrovik.question.lcyxjianyanshi.network.entity

// 登录返回的用户信息
data class UserBean(
    val userId: String = "",
    val phone: String = "",
    val token: String = "",
    val vip: Boolean = false,
    val vipDueDate: String = ""
)
