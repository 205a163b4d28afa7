package com.syrovik.question.lcyxjianyanshi

import android.os.Looper
import org.robolectric.Shadows.shadowOf

// 主线程空转，直到条件成立（io 线程的结果回到主线程后才执行）
fun idleUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < deadline) { "condition not met within ${timeoutMs}ms" }
        Thread.sleep(5)
    }
}

fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    idleUntil(ms + 1_000) { System.currentTimeMillis() >= end }
}
