/*
 * Creates the PreferenceUtils singleton when the process starts, before any activity can call
 * getInstance.
 */
package com.syrovik.question.lcyxjianyanshi

import android.app.Application
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // 本地配置，PreferenceUtils.getInstance() 不再需要 context
        PreferenceUtils.init(this)
    }
}
