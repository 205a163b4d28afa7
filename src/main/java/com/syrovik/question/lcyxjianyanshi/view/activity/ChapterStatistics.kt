/*
 * Joins the chapter rows of one subject from the question bank with the user's listnum rows using
 * Observable.zip. The result is one text line per matched chapter in a ListView, with the queries
 * on the io scheduler and the adapter set on the main thread.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.database.business.room.BusinessDatabase
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum
import com.syrovik.question.lcyxjianyanshi.database.question.DatabaseUtils
import com.syrovik.question.lcyxjianyanshi.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import com.syrovik.question.lcyxjianyanshi.utils.generateStudyMode
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

// 列出科目 subjectCode 的章节中，当前用户在当前学习模式下 line 给出内容的那些（章节名 + 内容）
fun AppCompatActivity.showChapterStatistics(subjectCode: String, line: (ListNum) -> String?) {
    setContentView(R.layout.activity_list)
    val listView = findViewById<ListView>(R.id.listView)
    listView.emptyView = findViewById(R.id.tvListEmpty)
    // getDatabase runs here on the calling thread, so on first launch the asset copy happens
    // before the screen appears.
    val chapters = ListBeanDatabaseDao.getInstance().getChapterListByTypeCode(DatabaseUtils.getInstance().getDatabase(this), subjectCode)
    val listNum = BusinessDatabase.getInstance(this).listNumDao
        .getListNum(generateStudyMode(), PreferenceUtils.getInstance().userId).firstElement().toObservable()
    Observable.zip(chapters, listNum) { chapterList, numList ->
        chapterList.mapNotNull { chapter ->
            numList.firstOrNull { it.typeCode == chapter.code }?.let(line)?.let { "${chapter.name}  $it" }
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, it) }, { it.printStackTrace() })
}
