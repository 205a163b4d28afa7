/*
 * Shared helpers for the Robolectric tests. They run the main looper until a condition holds, run
 * database work off the main thread, reset the business database singleton and write a fake login.
 * They also click dialog buttons, point the app at a local stub server and open the activity that
 * a click starts. The base URL and login state are read when a request or screen runs, so tests
 * set them before the action that uses them.
 */
package com.syrovik.question.lcyxjianyanshi

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.syrovik.question.lcyxjianyanshi.database.business.room.BusinessDatabase
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.QuestionBankServer
import java.io.FileNotFoundException
import java.net.URL

// 主线程空转，直到条件成立（io 线程的结果回到主线程后才执行）
fun idleUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
    // With 5 ms sleeps, the default 10 000 ms allows roughly two thousand rounds of idling and
    // checking.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // The condition is tested before the deadline, so a condition that becomes true on the
        // last round still passes; otherwise an IllegalStateException ends the test.
        check(System.currentTimeMillis() < deadline) { "condition not met within ${timeoutMs}ms" }
        Thread.sleep(5)
    }
}

fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    // The condition is only the clock, so this idles for ms. The extra second keeps the inner
    // timeout from firing first; for example idleFor(300) polls until 300 ms have passed, with a
    // 1300 ms limit.
    idleUntil(ms + 1_000) { System.currentTimeMillis() >= end }
}

// 数据库不能在主线程（测试线程）访问：在 io 线程执行并等待结果
fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

// BusinessDatabase 是单例，每个测试都有新的应用目录：关闭旧实例
fun resetBusinessDatabase() {
    // The private static field instance is reached by reflection.
    val field = BusinessDatabase::class.java.getDeclaredField("instance")
    field.isAccessible = true
    (field.get(null) as BusinessDatabase?)?.close()
    // After the old Room instance is closed and the field is set to null, the next getInstance
    // builds a database on the current test's application.
    field.set(null, null)
}

/**
 * This always goes through getInstance, so after a reset it opens the database of the current
 * application.
 */
fun businessDatabase(): BusinessDatabase = BusinessDatabase.getInstance(RuntimeEnvironment.getApplication())

// 以 PreferenceUtils 记录登录状态，同登录页一样
fun logIn(userId: String, userName: String) {
    PreferenceUtils.getInstance().setLogin(true)
    PreferenceUtils.getInstance().setLoginUserId(userId)
    PreferenceUtils.getInstance().setUserName(userName)
}

// 点最近弹出的对话框的按钮（DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE）
fun clickDialog(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    // Idling runs the work that click handlers post, before the caller checks the results.
    shadowOf(Looper.getMainLooper()).idle()
}

// 在本机启动服务器替代品，并把应用的服务器地址设置指向它
fun startServer(): QuestionBankServer = QuestionBankServer.start(0).also {
    // Port 0 lets the system pick a free port, and the property is the one getService reads, so
    // services created afterwards reach the stub.
    System.setProperty("api.base.url", "http://127.0.0.1:${it.port()}/")
}

// 从服务器替代品读回数据；没有时为 null
fun QuestionBankServer.read(path: String): ByteArray? = try {
    // URL.readBytes throws FileNotFoundException when the stub answers not found, and that becomes
    // null; other IO errors still propagate.
    URL("http://127.0.0.1:${port()}/$path").readBytes()
} catch (e: FileNotFoundException) {
    null
}

fun QuestionBankServer.post(path: String) {
    // The body is empty and the query string carries the data; the response is closed without
    // reading it.
    val request = Request.Builder().url("http://127.0.0.1:${port()}/$path").post(RequestBody.create(null, ByteArray(0))).build()
    OkHttpClient().newCall(request).execute().close()
}

// 点页面上的 id，打开它启动的页面
fun Activity.open(id: Int): Activity {
    // The click only records the intent in the shadow, and a click that starts nothing leaves a
    // null intent, which fails on the next lines.
    findViewById<View>(id).performClick()
    val intent = shadowOf(this).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
