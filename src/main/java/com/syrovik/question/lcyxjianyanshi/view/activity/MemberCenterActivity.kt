/*
 * Shows the VIP state stored in preferences above the package list from the common info request,
 * one "name  price 元" line per package. A null package list leaves only the heading.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils

// 会员中心：会员状态与会员套餐
class MemberCenterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "会员中心"
        val prefs = PreferenceUtils.getInstance()
        val state = if (prefs.isVip) "会员，到期时间：${prefs.vipDueDateStr}" else "非会员"
        showCommonInfo { info ->
            "会员状态：$state\n\n会员套餐：\n" + info.vips.orEmpty().joinToString("\n") { "${it.name}  ${it.price} 元" }
        }
    }
}
