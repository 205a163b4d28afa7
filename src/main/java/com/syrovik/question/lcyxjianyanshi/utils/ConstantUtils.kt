package com.syrovik.question.lcyxjianyanshi.utils

object ConstantUtils {
    // 当前学习模式：1 自学模式，2 刷题模式，3 背景模式
    @JvmField
    var DEFAULT_QUESTION_TYPE_CURRENT_MODE = 2
}

// 做题统计所属的学习模式
fun generateStudyMode(): Int = ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE
