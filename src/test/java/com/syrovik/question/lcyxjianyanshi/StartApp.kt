/*
 * Starts the app under Robolectric from its launcher entry and prints the visible text of the
 * first screen. start finds the launch intent's activity class and takes it through setup. It lets
 * the main looper run for two seconds so that background loads can post their results. printViews
 * then walks the view tree depth-first, printing each non-empty TextView with its resource entry
 * name.
 */
package com.syrovik.question.lcyxjianyanshi

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// 启动命令（见 README）：按清单的启动入口打开应用，打印我的页面显示的内容
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The non-null assertions fail the run at once if the manifest declares no launcher
        // activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val klass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(klass, intent).setup().get()
        idleFor(2_000)
        println("== ${activity.javaClass.simpleName}")
        printViews(activity.window.decorView)
    }

    private fun printViews(view: View) {
        // A hidden view is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) {
            // A view without an id prints as a dash instead of a resource name.
            val name = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "-"
            println("$name: ${view.text}")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it)) }
    }
}
