/*
 * Holds the current subject for its fragments. onCreate restores it from preferences or falls back
 * to the first subject in the bank, and changeKeMu replaces it and notifies listening fragments.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syrovik.question.lcyxjianyanshi.database.question.DatabaseUtils
import com.syrovik.question.lcyxjianyanshi.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.lcyxjianyanshi.entity.KeMuBean
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import com.syrovik.question.lcyxjianyanshi.view.fragment.TabMyFragment

class MainActivity : AppCompatActivity() {
    // 当前科目：上次保存的科目，首次启动取题库的第一个科目
    var currentSecondKeMu: KeMuBean? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceUtils.getInstance()
        // A cached code with no saved name gives a KeMuBean with an empty name. With no cache and
        // an empty kemu table, the subject stays null.
        currentSecondKeMu = if (prefs.cacheKeMuCode.isNotEmpty()) {
            KeMuBean(prefs.cacheKeMuCode, prefs.defaultTypeName)
        } else {
            ListBeanDatabaseDao.getInstance().getFirstKeMu(DatabaseUtils.getInstance().getDatabase(this))
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, TabMyFragment()).commit()
        }
    }

    // 切换科目，通知监听的页面
    fun changeKeMu(keMu: KeMuBean) {
        currentSecondKeMu = keMu
        // Only fragments held directly by supportFragmentManager are notified, and preferences are
        // not written here.
        supportFragmentManager.fragments.filterIsInstance<IKeMuChangedListener>().forEach { it.onSecondKeMuChanged(keMu) }
    }

    interface IKeMuChangedListener {
        fun onSecondKeMuChanged(keMuBean: KeMuBean?)
    }
}
