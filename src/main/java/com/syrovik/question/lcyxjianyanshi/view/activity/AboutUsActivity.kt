/*
 * Shows the product introduction and the about-us text from the common info request, separated by
 * a blank line.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

// 关于我们：产品介绍与关于我们
class AboutUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "关于我们"
        showCommonInfo { "${it.productIntr}\n\n${it.aboutUs}" }
    }
}
