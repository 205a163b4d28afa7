/*
 * Checks the My page's list screens (mistakes, collections, notes and history) and the clearing of
 * all records, against seeded statistics. setUp seeds four mode-2 ListNum rows: two chapters of
 * user 7 in one subject, one chapter of user 7 in another subject and one chapter of user 8. It
 * then sets up MainActivity. Each list is expected to show only user 7's chapters of the current
 * subject that have a non-zero count of its kind, labelled with the chapter name.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.businessDatabase
import com.syrovik.question.lcyxjianyanshi.clickDialog
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.PBRecords
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.Records
import com.syrovik.question.lcyxjianyanshi.idleUntil
import com.syrovik.question.lcyxjianyanshi.io
import com.syrovik.question.lcyxjianyanshi.logIn
import com.syrovik.question.lcyxjianyanshi.open
import com.syrovik.question.lcyxjianyanshi.resetBusinessDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordScreensTest {
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        resetBusinessDatabase()
        logIn("7", "13800000007")
        // The rows are seeded before setup so the page reads them on its first load.
        val dao = businessDatabase().listNumDao
        listOf(
            ListNum(null, "100101", 10, 3, 0, 2, 7, 2, 0),
            ListNum(null, "100102", 5, 0, 1, 0, 7, 2, 0),
            ListNum(null, "100201", 9, 4, 4, 4, 7, 2, 0), // 另一科目
            ListNum(null, "100102", 9, 4, 4, 4, 8, 2, 0) // 另一用户
        ).forEach { io { dao.addListNum(it).blockingGet() } }
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    // 点我的页面的 id，打开它启动的页面，等列表出来
    private fun open(id: Int): Activity = main.get().open(id).also { activity ->
        idleUntil { activity.findViewById<ListView>(R.id.listView).adapter != null }
    }

    private fun items(activity: Activity): List<String> {
        // Each item is compared through its toString text.
        val adapter = activity.findViewById<ListView>(R.id.listView).adapter
        return (0 until adapter.count).map { adapter.getItem(it).toString() }
    }

    @Test
    fun listScreensShowChaptersOfTheirKind() {
        // Chapter 100101 has 3 mistakes and 2 collections and 100102 has 1 note; a chapter with 0
        // of a kind is left out of that list.
        mapOf(
            R.id.tvTabMyMistakes to listOf("我的错题", "临床检验基础  3"),
            R.id.tvTabMyCollection to listOf("我的收藏", "临床检验基础  2"),
            R.id.tvTabMyNotes to listOf("我的笔记", "临床血液学检验  1")
        ).forEach { (id, expected) ->
            val activity = open(id)
            assertEquals(expected, listOf(activity.title.toString()) + items(activity))
        }
    }

    @Test
    fun historyShowsPractisedChapters() {
        // Both of user 7's chapters in the subject show their done and wrong counts; 100201 is
        // left out by subject and user 8's row by user.
        assertEquals(listOf("临床检验基础  已答 10 题，答错 3 题", "临床血液学检验  已答 5 题，答错 0 题"),
            items(open(R.id.tvTabMyPractiseHistory)))
    }

    @Test
    fun clearRecordsAfterConfirmOnly() {
        val db = businessDatabase()
        // One row is seeded in each of the three record tables; mkquestion is filled with raw SQL
        // because no DAO for it is used here.
        io { db.recordsDao.generateQuestionRecord(Records().apply { userId = 7; itemCode = "100101" }).blockingAwait() }
        io { db.pbRecordsDao.generateGlobalQuestionRecord(PBRecords().apply { userId = 7; itemCode = "100101" }).blockingAwait() }
        io { db.openHelper.writableDatabase.execSQL("INSERT INTO mkquestion (userId, questionId) VALUES (7, 101)") }
        fun rows() = io {
            // The tables are counted in a fixed order; listnum holds the 4 rows from setUp.
            listOf("records", "pbrecords", "mkquestion", "listnum").map { table ->
                db.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }
            }
        }

        main.get().findViewById<View>(R.id.itemViewMyClearRecord).performClick()
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        // After the negative button, every table keeps its rows.
        assertEquals(listOf(1, 1, 1, 4), rows())

        main.get().findViewById<View>(R.id.itemViewMyClearRecord).performClick()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // The toast shows right after confirming while the deletion finishes later, hence the wait
        // on the counts.
        assertEquals("清空完成", ShadowToast.getTextOfLatestToast())
        // listnum empties completely, including user 8's row, so clearing does not stop at the
        // logged-in user.
        idleUntil { rows() == listOf(0, 0, 0, 0) }
        listOf(R.id.tvTabMyMistakes, R.id.tvTabMyCollection, R.id.tvTabMyNotes, R.id.tvTabMyPractiseHistory).forEach {
            val activity = open(it)
            assertEquals(emptyList<String>(), items(activity))
            // Each list screen shows its empty hint.
            assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tvListEmpty).visibility)
        }
        main.pause().resume()
        // After resume the figures reload; with nothing answered the rate reads 0 %.
        idleUntil { main.get().findViewById<TextView>(R.id.tvMyRightPercent).text == "0 %" }
        assertEquals("0", main.get().findViewById<TextView>(R.id.tvMyAlreadyQuestionCount).text)
    }
}
