/*
 * Fills the screen with a WebView built in code, which loads the URL passed in the webViewUrl
 * intent extra.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

// 网页：用户协议、隐私政策
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("webViewUrl") ?: "") })
    }
}
