/*
 * Drives login, logout and account closing from the My page of MainActivity against the local stub
 * server. Each test builds a new MainActivity controller after resetting the business database.
 * The server starts when the test instance is created, so its address is set before any request,
 * and it stops after each test. Login goes through the real LoginActivity opened by a click.
 * Results are awaited by idling the main looper until the page finishes or a toast appears.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.businessDatabase
import com.syrovik.question.lcyxjianyanshi.clickDialog
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum
import com.syrovik.question.lcyxjianyanshi.idleUntil
import com.syrovik.question.lcyxjianyanshi.io
import com.syrovik.question.lcyxjianyanshi.logIn
import com.syrovik.question.lcyxjianyanshi.open
import com.syrovik.question.lcyxjianyanshi.resetBusinessDatabase
import com.syrovik.question.lcyxjianyanshi.startServer
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, started before
     * setUp runs.
     */
    private val server = startServer()
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        resetBusinessDatabase()
        // The controller is only built, not set up, so a test can store login state or seed data
        // before the page first reads them.
        main = Robolectric.buildActivity(MainActivity::class.java)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * These helpers read from the activity currently held by the controller.
     */
    private fun text(id: Int) = main.get().findViewById<TextView>(id).text.toString()

    private fun visibility(id: Int) = main.get().findViewById<View>(id).visibility

    // 从我的页面点 id，打开它启动的登录页并提交
    private fun loginFrom(id: Int, phone: String, password: String): LoginActivity {
        // The cast fails if the clicked item starts a page other than the login page.
        val login = main.get().open(id) as LoginActivity
        login.findViewById<EditText>(R.id.etLoginPhone).setText(phone)
        login.findViewById<EditText>(R.id.etLoginPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        return login
    }

    @Test
    fun loginShowsUserAndTheirFigures() {
        // 替代品给第一个注册的用户 10001
        io { businessDatabase().listNumDao.addListNum(ListNum(null, "100101", 4, 1, 0, 0, 10001, 2, 0)).blockingGet() }
        // The statistics row is seeded before setup: 4 done and 1 wrong in mode 2.
        main.setup()
        val login = loginFrom(R.id.clMyLogin, "13800000001", "secret")
        // The login page finishes only on a successful reply from the stub.
        idleUntil { login.isFinishing }
        // The test relies on this pause and resume to refresh the page for the new user; the
        // counts arrive later, so the next line waits.
        main.pause().resume()
        idleUntil { text(R.id.tvMyAlreadyQuestionCount) == "4" }
        // Right is 4 done minus 1 wrong, which gives 3.
        assertEquals("3", text(R.id.tvMyRightQuestionCount))
        assertEquals("13800000001", text(R.id.tvTabMyUserName))
        assertEquals(View.VISIBLE, visibility(R.id.btnTabMyLoginOut))
        assertEquals(View.VISIBLE, visibility(R.id.itemViewMyCloseAccount))
        // The user id from the login reply is stored in preferences.
        assertEquals("10001", PreferenceUtils.getInstance().userId)
    }

    @Test
    fun loginRefusesEmptyFieldAndWrongPassword() {
        main.setup()
        // An empty phone is refused before any request, so the toast is there right after the
        // click without idling.
        val empty = loginFrom(R.id.clMyLogin, "", "secret")
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)

        // The first login with this phone succeeds; logging out afterwards lets the same phone be
        // tried with another password.
        loginFrom(R.id.clMyLogin, "13800000002", "secret").also { idleUntil { it.isFinishing } }
        logOut()
        val wrong = loginFrom(R.id.clMyLogin, "13800000002", "other")
        idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertFalse(wrong.isFinishing)
        // A wrong password leaves the stored login state unset.
        assertFalse(PreferenceUtils.getInstance().isLogin)
    }

    private fun logOut() {
        main.get().findViewById<View>(R.id.btnTabMyLoginOut).performClick()
        // Confirming with the positive button is what logs the user out.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
    }

    private fun assertGuest() {
        assertEquals("登录注册", text(R.id.tvTabMyUserName))
        assertEquals(View.GONE, visibility(R.id.btnTabMyLoginOut))
        assertEquals(View.GONE, visibility(R.id.itemViewMyCloseAccount))
        assertFalse(PreferenceUtils.getInstance().isLogin)
    }

    @Test
    fun logoutAfterConfirmOnly() {
        // The login state is stored before setup, so the page opens as logged in.
        logIn("7", "13800000007")
        main.setup()
        main.get().findViewById<View>(R.id.btnTabMyLoginOut).performClick()
        // The negative button keeps the user logged in.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("13800000007", text(R.id.tvTabMyUserName))

        logOut()
        assertGuest()
        // 未登录时我的订单打开登录页
        main.get().findViewById<View>(R.id.itemViewMyOrder).performClick()
        // Only the started intent is checked; the login page itself is not built.
        assertEquals(LoginActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun closeAccount() {
        logIn("7", "13800000007")
        main.setup()
        main.get().findViewById<View>(R.id.itemViewMyCloseAccount).performClick()
        // The guest state is checked right after confirming, with no idling beyond the one in
        // clickDialog.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertGuest()
    }
}
