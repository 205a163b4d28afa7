package com.syrovik.question.lcyxjianyanshi.database.business.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// 章节做题统计：已做、错题、笔记、收藏数
@Entity(tableName = "listnum")
data class ListNum(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var typeCode: String? = null,
    var readyNum: Int = 0,
    var errorNum: Int = 0,
    var noteNum: Int = 0,
    var collectNum: Int = 0,
    var userId: Long = 0,
    var studyType: Int = 0,
    var pbErrorNum: Int = 0
)
