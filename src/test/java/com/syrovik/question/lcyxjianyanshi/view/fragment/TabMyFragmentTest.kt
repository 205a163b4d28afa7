/*
 * Checks the figures and state on the My tab of MainActivity. A new user sees the first subject
 * and zero figures. For a logged-in user, the done and right counts add up only the flag-1
 * chapters of the saved subject, for that user and mode 2. The sync item uploads the database file
 * only after the user confirms. The figures load in the background, so each test idles until the
 * text it waits for appears.
 */
package com.syrovik.question.lcyxjianyanshi.view.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.businessDatabase
import com.syrovik.question.lcyxjianyanshi.clickDialog
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.Records
import com.syrovik.question.lcyxjianyanshi.idleFor
import com.syrovik.question.lcyxjianyanshi.idleUntil
import com.syrovik.question.lcyxjianyanshi.io
import com.syrovik.question.lcyxjianyanshi.logIn
import com.syrovik.question.lcyxjianyanshi.read
import com.syrovik.question.lcyxjianyanshi.resetBusinessDatabase
import com.syrovik.question.lcyxjianyanshi.startServer
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import com.syrovik.question.lcyxjianyanshi.view.activity.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabMyFragmentTest {
    @Before
    fun setUp() = resetBusinessDatabase()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun newUserSeesFirstSubjectAndZeroFigures() {
        // No login and no saved subject are set before setup.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The total and the rate arrive separately, so the wait covers both; 7 is the total
        // expected for the default first subject.
        idleUntil { activity.text(R.id.tvMyTotalQuestionCount) == "7" && activity.text(R.id.tvMyRightPercent).isNotEmpty() }
        assertEquals("基础知识", activity.text(R.id.tvMyCurrentKeMuName))
        assertEquals("刷题模式", activity.text(R.id.tvMyCurrentStudyMode))
        assertEquals("0", activity.text(R.id.tvMyAlreadyQuestionCount))
        assertEquals("0", activity.text(R.id.tvMyRightQuestionCount))
        assertEquals("0 %", activity.text(R.id.tvMyRightPercent))
        assertEquals("登录注册", activity.text(R.id.tvTabMyUserName))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnTabMyLoginOut).visibility)
        // The first subject's code is saved to preferences.
        assertEquals("1001", PreferenceUtils.getInstance().cacheKeMuCode)
    }

    @Test
    fun figuresCountOnlyFlagOneChaptersOfSavedSubjectForUser() {
        logIn("7", "13800000007")
        // The subject is saved before setup so the page opens on it.
        PreferenceUtils.getInstance().setDefaultTypeCode("1002")
        PreferenceUtils.getInstance().setDefaultTypeName("专业知识")
        val dao = businessDatabase().listNumDao
        listOf(
            ListNum(null, "100201", 8, 2, 0, 0, 7, 2, 0),
            ListNum(null, "100202", 4, 1, 0, 0, 7, 2, 0),
            ListNum(null, "100203", 30, 30, 0, 0, 7, 2, 0), // flag 0
            ListNum(null, "100101", 50, 0, 0, 0, 7, 2, 0), // 另一科目
            ListNum(null, "100201", 100, 0, 0, 0, 8, 2, 0), // 另一用户
            ListNum(null, "100201", 100, 0, 0, 0, 7, 1, 0) // 另一学习模式
        ).forEach { io { dao.addListNum(it).blockingGet() } }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Done is 8 + 4 = 12 from 100201 and 100202; 100203 (flag 0), the other subject, the other
        // user and mode 1 all stay out.
        idleUntil { activity.text(R.id.tvMyAlreadyQuestionCount) == "12" && activity.text(R.id.tvMyTotalQuestionCount).isNotEmpty() }
        // Wrong is 2 + 1 = 3, so right is 12 − 3 = 9.
        assertEquals("9", activity.text(R.id.tvMyRightQuestionCount))
        // 9 / 12 = 0.75, shown with two decimals as 75.00 %.
        assertEquals("75.00 %", activity.text(R.id.tvMyRightPercent))
        // The total is expected to be 5 and does not come from the seeded done counts.
        assertEquals("5", activity.text(R.id.tvMyTotalQuestionCount))
        // The subject name comes from the saved preference.
        assertEquals("专业知识", activity.text(R.id.tvMyCurrentKeMuName))
        assertEquals("13800000007", activity.text(R.id.tvTabMyUserName))
    }

    @Test
    fun syncUploadsBusinessDatabaseOnlyOnYes() {
        val server = startServer()
        logIn("7", "13800000007")
        val record = Records().apply { userId = 7; questionId = 101; itemCode = "100101"; studyType = 2 }
        // One record is written so that the database file has content to upload.
        io { businessDatabase().recordsDao.generateQuestionRecord(record).blockingAwait() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This is the stub path where the uploaded file is read back.
        val path = "user/dbFile?app=wlcyxjyshi&userId=7&fileName=wlcyxjyshi_business.db"

        activity.findViewById<View>(R.id.itemViewSynchronized).performClick()
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        idleFor(500)
        // Nothing was uploaded after the negative button.
        assertNull(server.read(path))

        activity.findViewById<View>(R.id.itemViewSynchronized).performClick()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        idleUntil { server.read(path) != null }
        // The stored upload equals, byte for byte, the database file of that name on disk.
        assertArrayEquals(activity.getDatabasePath("wlcyxjyshi.db").readBytes(), server.read(path))
        server.stop()
    }
}
