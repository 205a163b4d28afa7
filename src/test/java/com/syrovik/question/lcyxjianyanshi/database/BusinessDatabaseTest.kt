/*
 * Checks the business database's Room DAOs directly: answer records, global records and
 * per-chapter statistics. Each DAO call goes through io and blocks for its result. Each test
 * resets the singleton first, so it works on the database of its own fresh application. The
 * expected values follow the SQL effects step by step, so a change to a DAO query means changing
 * the numbers here.
 */
package com.syrovik.question.lcyxjianyanshi.database

import androidx.room.rxjava3.EmptyResultSetException
import com.syrovik.question.lcyxjianyanshi.businessDatabase
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.PBRecords
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.Records
import com.syrovik.question.lcyxjianyanshi.io
import com.syrovik.question.lcyxjianyanshi.resetBusinessDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusinessDatabaseTest {
    @Before
    fun setUp() = resetBusinessDatabase()

    /**
     * Every record answers A; studyType defaults to 2, the mode the chapter queries below ask for.
     */
    private fun record(userId: Long, questionId: Long, itemCode: String, isRight: Int, studyType: Int = 2) = Records().apply {
        this.userId = userId
        this.questionId = questionId
        this.itemCode = itemCode
        this.isRight = isRight
        this.studyType = studyType
        userAnswer = "A"
    }

    @Test
    fun answerRecords() {
        val dao = businessDatabase().recordsDao
        // Five rows. User 7 has questions 101 and 102 in chapter 100101 with mode 2, question 103
        // in 100102, and question 104 in 100101 with mode 1; user 8 has question 101 in 100101.
        listOf(record(7, 101, "100101", 1), record(7, 102, "100101", 0), record(7, 103, "100102", 0),
            record(8, 101, "100101", 0), record(7, 104, "100101", 0, studyType = 1))
            .forEach { io { dao.generateQuestionRecord(it).blockingAwait() } }
        // The query asks for mode 2, so the mode-1 row 104 stays out; the assertions expect the
        // rows in insertion order.
        fun byChapter(user: String) = io { dao.getQuestionListByItemCode(user, 2, "100101").blockingFirst() }.map { it.questionId }

        assertEquals(listOf(101L, 102L), byChapter("7"))
        // Of user 7's mode-2 rows in 100101, only 102 has isRight 0.
        assertEquals(listOf(102L), io { dao.getErrorQuestionList("7", 2, "100101").blockingFirst() }.map { it.questionId })
        // The user id and question id are passed as strings.
        val found = io { dao.getQuestionByUserIdAndQuestionId("7", "103").blockingGet() }
        assertEquals("100102", found.itemCode)
        assertEquals("A", found.userAnswer)

        io { dao.removeRecord(found).blockingAwait() }
        // Once the row is removed, the Single fails instead of emitting; materialize turns that
        // failure into a value so that its type can be checked.
        val missing = io { dao.getQuestionByUserIdAndQuestionId("7", "103").materialize().blockingGet().error!! }
        assertTrue(missing is EmptyResultSetException)

        // Only user 7's rows in the chapter go, so user 8's question 101 is still found below.
        io { dao.removeRecordByCode("7", "100101") }
        assertEquals(emptyList<Long>(), byChapter("7"))
        assertEquals(listOf(101L), byChapter("8"))
        // removeAllRecord clears the rows of every user.
        io { dao.removeAllRecord() }
        assertEquals(emptyList<Long>(), byChapter("8"))
    }

    @Test
    fun globalRecords() {
        val db = businessDatabase()
        listOf(7L to "100101", 7L to "100102", 8L to "100101").forEach { (user, code) ->
            val pb = PBRecords().apply { userId = user; questionId = 1; itemCode = code; studyType = 2 }
            io { db.pbRecordsDao.generateGlobalQuestionRecord(pb).blockingAwait() }
        }
        fun rows() = io {
            // A raw query reads the table without a DAO; ordering by id gives insertion order.
            db.query("SELECT userId, itemCode FROM pbrecords ORDER BY id", null).use { c ->
                generateSequence { if (c.moveToNext()) "${c.getLong(0)}:${c.getString(1)}" else null }.toList()
            }
        }
        assertEquals(listOf("7:100101", "7:100102", "8:100101"), rows())
        // Here the chapter code comes before the user id, the reverse of removeRecordByCode; only
        // the row for user 7 in 100101 is removed.
        io { db.pbRecordsDao.removePbRecordByCode("100101", "7") }
        assertEquals(listOf("7:100102", "8:100101"), rows())
        io { db.pbRecordsDao.removeAllPbRecord() }
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun chapterStatistics() {
        val dao = businessDatabase().listNumDao
        fun read(user: String = "7") = io { dao.getListNumByChapterCode("100101", 2, user).blockingGet() }
        // Constructor order is id, typeCode, readyNum, errorNum, noteNum, collectNum, userId,
        // studyType, pbErrorNum; addListNum emits the generated id.
        val id = io { dao.addListNum(ListNum(null, "100101", 10, 4, 3, 5, 7, 2, 4)).blockingGet() }
        // User 8 has a row for the same chapter and mode, which checks that the updates below
        // touch only user 7.
        io { dao.addListNum(ListNum(null, "100101", 1, 1, 1, 1, 8, 2, 1)).blockingGet() }
        assertEquals(ListNum(id, "100101", 10, 4, 3, 5, 7, 2, 4), read())

        io { dao.updateListNum(read().copy(readyNum = 12)).blockingAwait() }
        io { dao.updateCollectionCountByAddQuestionParent("100101", 2, "7").blockingAwait() } // 收藏 6
        // The ByDeleteQuestion variants find the row by its id passed as a string; the Parent
        // variants find it by chapter, mode and user.
        io { dao.updateCollectionCountByDeleteQuestion(id.toString(), "7").blockingAwait() } // 5
        io { dao.updateCollectionCountByDeleteQuestionParent("100101", 2, "7").blockingAwait() } // 4
        io { dao.updateNoteCountByDeleteQuestion(id.toString(), "7").blockingAwait() } // 笔记 2
        io { dao.updateNoteCountByDeleteQuestionParent("100101", 2, "7").blockingAwait() } // 1
        // Deleting a mistake by id lowers both errorNum and pbErrorNum, while the Parent variant
        // below lowers only errorNum, which is why pbErrorNum ends at 3 and errorNum at 2.
        io { dao.updateMistakeCountByDeleteQuestion(id.toString(), "7").blockingAwait() } // 错题 3，pb 3
        io { dao.updateMistakeCountByDeleteQuestionParent("100101", 2, "7").blockingAwait() } // 错题 2
        // Done is 12 from the copy, wrong 2, notes 1, collections 4 and pb wrong 3.
        assertEquals(ListNum(id, "100101", 12, 2, 1, 4, 7, 2, 3), read())
        // User 8's row is exactly as inserted.
        assertEquals(ListNum(read("8").id, "100101", 1, 1, 1, 1, 8, 2, 1), read("8"))

        // This resets readyNum, errorNum and pbErrorNum to 0 and leaves notes and collections
        // alone.
        io { dao.updateReadyCountByDeleteQuestion("100101", 2, "7").blockingAwait() }
        assertEquals(ListNum(id, "100101", 0, 0, 1, 4, 7, 2, 0), read())
        // The counts are set non-zero again so the next call is seen to clear them.
        io { dao.updateListNum(read().copy(readyNum = 5, errorNum = 1, pbErrorNum = 1)).blockingAwait() }
        // Its arguments are user, mode and chapter; it leaves the same zeros as the reset above.
        io { dao.updateListNumByCode("7", 2, "100101").blockingAwait() }
        assertEquals(ListNum(id, "100101", 0, 0, 1, 4, 7, 2, 0), read())
        // Listing by mode and user returns user 7's single row.
        assertEquals(listOf(id), io { dao.getListNum(2, "7").blockingFirst() }.map { it.id })

        io { dao.removeAllListNum() }
        // With the table empty, the lookup fails with EmptyResultSetException instead of emitting.
        val missing = io { dao.getListNumByChapterCode("100101", 2, "7").materialize().blockingGet().error!! }
        assertTrue(missing is EmptyResultSetException)
    }
}
