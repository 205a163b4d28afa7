/*
 * Writes info-level messages to Logcat under one fixed tag.
 */
package com.syrovik.question.lcyxjianyanshi.utils

import android.util.Log

object LogUtils {
    fun logInfo(msg: String) {
        Log.i("wlcyxjyshi", msg)
    }
}
