/*
 * Shows only the contact-us text from the common info request.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

// 联系客服
class ContactServiceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "联系客服"
        showCommonInfo { it.contactUs }
    }
}
