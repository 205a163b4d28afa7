/*
 * Checks the information pages reached from the My page: about, contact, VIP centre, feedback,
 * orders, and the agreement and privacy web pages. Before each test, user 7 is logged in and a new
 * MainActivity is set up. The stub server starts with the test instance and stops after each test.
 * Server-driven pages are awaited by idling until their text or list adapter appears. The feedback
 * test switches the base URL between the stub and a server that refuses, to cover both kinds of
 * reply.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.idleFor
import com.syrovik.question.lcyxjianyanshi.idleUntil
import com.syrovik.question.lcyxjianyanshi.logIn
import com.syrovik.question.lcyxjianyanshi.open
import com.syrovik.question.lcyxjianyanshi.post
import com.syrovik.question.lcyxjianyanshi.read
import com.syrovik.question.lcyxjianyanshi.resetBusinessDatabase
import com.syrovik.question.lcyxjianyanshi.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {
    private val server = startServer()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        resetBusinessDatabase()
        logIn("7", "13800000007")
        // MainActivity is built after logIn, so it starts logged in as user 7.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun commonInfoScreensShowServerTexts() {
        // Each entry opens its page and waits for tvContent; the expected text is what the stub
        // serves.
        mapOf(
            R.id.itemViewMyAboutUs to "临床医学检验技术士题库收录考试大纲各章节的练习题与历年真题，支持刷题、错题、收藏与笔记。\n\n我们专注于医学考试题库，为考生提供章节练习与模拟考试。",
            R.id.itemViewMyContactService to "客服微信：wlcyxjyshi-kefu，工作日 9:00-18:00",
            R.id.itemViewMyVipCenter to "会员状态：非会员\n\n会员套餐：\n月度会员  30 元\n年度会员  128 元"
        ).forEach { (id, expected) ->
            val text = main.open(id).findViewById<TextView>(R.id.tvContent)
            // The text stays empty until the server's reply is shown.
            idleUntil { text.text.isNotEmpty() }
            assertEquals(expected, text.text.toString())
        }
    }

    @Test
    fun feedbackIsSentWithUserIdAndEmptyIsRefused() {
        val feedback = main.open(R.id.itemViewMyFeedback)
        feedback.findViewById<View>(R.id.btnFeedbackSubmit).performClick()
        // Empty content is refused locally, so the toast is there right after the click.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // The short idle gives a request that should not have been sent time to reach the stub
        // before the check.
        idleFor(300)
        // The stub's stored feedback list is empty, so nothing was sent.
        assertEquals("""{"code":0,"msg":"成功","data":[]}""", String(server.read("app/feedback?app=wlcyxjyshi")!!))

        // 服务器以错误码拒绝时提示原因，留在本页
        val refusing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val reply = """{"code":1,"msg":"服务器繁忙"}""".toByteArray()
                // The HTTP status is 200, so Retrofit passes the body to onNext and the refusal is
                // only in the code field.
                ex.sendResponseHeaders(200, reply.size.toLong())
                ex.responseBody.use { it.write(reply) }
            }
            start()
        }
        // The page does not need reopening because submit asks for a new service on each click.
        System.setProperty("api.base.url", "http://127.0.0.1:${refusing.address.port}/")
        feedback.findViewById<EditText>(R.id.etFeedbackContent).setText("希望增加更多真题")
        feedback.findViewById<View>(R.id.btnFeedbackSubmit).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "服务器繁忙" }
        // On a refusal the page stays open.
        assertFalse(feedback.isFinishing)
        // A delay of 0 stops the refusing server at once.
        refusing.stop(0)

        // Switching back to the stub, the typed text is still in the field, so the next click
        // resends it.
        System.setProperty("api.base.url", "http://127.0.0.1:${server.port()}/")
        feedback.findViewById<View>(R.id.btnFeedbackSubmit).performClick()
        idleUntil { feedback.isFinishing }
        // The stub holds a single entry with user id 7, because the refused attempt went to the
        // other server.
        assertEquals("""{"code":0,"msg":"成功","data":[{"userId":"7","content":"希望增加更多真题"}]}""",
            String(server.read("app/feedback?app=wlcyxjyshi")!!))
    }

    @Test
    fun ordersOfTheLoggedInUserOnly() {
        // The order data for user 7 travels in the query string of an empty POST.
        server.post("user/orders?app=wlcyxjyshi&userId=7&name=年度会员&price=128&time=2026-12-01")
        val list = main.open(R.id.itemViewMyOrder).findViewById<ListView>(R.id.listView)
        idleUntil { list.adapter != null }
        // The item text is name, price with its unit and time, separated by two spaces.
        assertEquals("年度会员  128 元  2026-12-01", list.adapter.getItem(0))
        assertEquals(1, list.adapter.count)

        // The login switches without rebuilding MainActivity; the order page reads the user id
        // when it is opened.
        logIn("8", "13800000008")
        val other = main.open(R.id.itemViewMyOrder)
        idleUntil { other.findViewById<ListView>(R.id.listView).adapter != null }
        assertEquals(0, other.findViewById<ListView>(R.id.listView).adapter.count)
        // User 8 has no orders, so the list is empty and the empty hint shows.
        assertEquals(View.VISIBLE, other.findViewById<View>(R.id.tvListEmpty).visibility)
    }

    @Test
    fun agreementAndPrivacyPagesLoadTheirAddresses() {
        mapOf(
            R.id.itemViewMyYhxy to "http://question-bank.example/register_wlcyxjyshi.html",
            R.id.itemViewMyYszc to "http://question-bank.example/yszc_wlcyxjyshi.html"
        ).forEach { (id, url) ->
            val web = main.open(id).window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as WebView }
            // The shadow records the last URL passed to the WebView, so no network load is
            // involved.
            assertEquals(url, shadowOf(web).lastLoadedUrl)
        }
    }
}
