/*
 * Sets the title, then passes the cached subject code and a label function to
 * showChapterStatistics.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils

// 我的历史：当前科目中做过题的章节
class PractiseHistoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的历史"
        showChapterStatistics(PreferenceUtils.getInstance().cacheKeMuCode) {
            // Gives null when readyNum is 0 or below; readyNum 5 with errorNum 2 gives 已答 5 题，答错 2
            // 题.
            if (it.readyNum > 0) "已答 ${it.readyNum} 题，答错 ${it.errorNum} 题" else null
        }
    }
}
