package com.syrovik.question.lcyxjianyanshi.entity

// 科目
data class KeMuBean(
    val typeCode: String,
    val typeDesc: String
)
