/*
 * Runs raw queries on the read-only question bank handle that DatabaseUtils provides. getFirstKeMu
 * returns its subject directly, while chapter lists and question counts come back as Observables.
 */
package com.syrovik.question.lcyxjianyanshi.database.question.room.dao

import android.database.sqlite.SQLiteDatabase
import com.syrovik.question.lcyxjianyanshi.database.question.room.entity.ListBean
import com.syrovik.question.lcyxjianyanshi.entity.KeMuBean
import io.reactivex.rxjava3.core.Observable

// 题库查询：科目、章节、题数
class ListBeanDatabaseDao private constructor() {

    // 题库中的第一个科目，首次启动时作为当前科目
    fun getFirstKeMu(db: SQLiteDatabase): KeMuBean? =
        db.rawQuery("SELECT typeCode, typeDesc FROM kemu ORDER BY typeCode LIMIT 1", null).use {
            // Returns null when kemu has no rows, and use closes the cursor in both cases.
            if (it.moveToFirst()) KeMuBean(it.getString(0), it.getString(1)) else null
        }

    // 科目下的章节列表
    fun getChapterListByTypeCode(db: SQLiteDatabase, typeCode: String): Observable<List<ListBean>> =
        Observable.fromCallable {
            db.rawQuery("SELECT code, name, flag FROM chapter WHERE typeCode = ? ORDER BY code", arrayOf(typeCode)).use {
                val list = ArrayList<ListBean>()
                while (it.moveToNext()) {
                    // Columns are read in the order of the SELECT: code, name, then flag as an
                    // int.
                    list.add(ListBean(it.getString(0), it.getString(1), it.getInt(2)))
                }
                list
            }
        }

    // 科目的题目总数
    fun getQuestionList(db: SQLiteDatabase, typeCode: String): Observable<Int> =
        Observable.fromCallable {
            db.rawQuery("SELECT COUNT(*) FROM question WHERE typeCode = ?", arrayOf(typeCode)).use {
                // COUNT(*) always yields exactly one row, so moveToFirst succeeds and an unknown
                // typeCode gives 0.
                it.moveToFirst()
                it.getInt(0)
            }
        }

    companion object {
        private val instance = ListBeanDatabaseDao()

        @JvmStatic
        fun getInstance() = instance
    }
}
