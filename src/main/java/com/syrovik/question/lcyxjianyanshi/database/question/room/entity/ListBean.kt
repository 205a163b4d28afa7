package com.syrovik.question.lcyxjianyanshi.database.question.room.entity

// 题库章节；flag 为 1 的章节计入我的页面的做题统计
data class ListBean(
    val code: String,
    val name: String,
    val flag: Int
)
