/*
 * Picks one listnum counter according to the typeListNum extra and lists each chapter of the
 * chapterCode subject whose counter is positive.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

// 我的收藏（typeListNum 1）、我的笔记（2）、我的错题（3）：有对应数量的章节
class ListNumActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("pageTitle")
        val typeListNum = intent.getIntExtra("typeListNum", 3)
        showChapterStatistics(intent.getStringExtra("chapterCode") ?: "") {
            // Any value other than 1 or 2, including the default 3, picks errorNum. A count of 0
            // returns null, which drops the chapter.
            val count = when (typeListNum) {
                1 -> it.collectNum
                2 -> it.noteNum
                else -> it.errorNum
            }
            if (count > 0) count.toString() else null
        }
    }
}
