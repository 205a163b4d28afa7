/*
 * Sends the user's feedback text to the server and closes the page on success. onCreate sets the
 * layout and hooks the submit button. submit trims the input and refuses empty text locally.
 * Otherwise it calls the feedback endpoint with the stored user id and lets schedulersTransform
 * run the request on an io thread and deliver the reply on the main thread. A non-zero reply code
 * shows the server's msg and keeps the page open, and a transport error shows a network hint.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.network.NetworkRequestUtils
import com.syrovik.question.lcyxjianyanshi.network.api.APIService
import com.syrovik.question.lcyxjianyanshi.network.entity.BaseBean
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import com.syrovik.question.lcyxjianyanshi.utils.toast
import io.reactivex.rxjava3.observers.DisposableObserver

// 意见反馈
class FeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        title = "意见反馈"
        findViewById<View>(R.id.btnFeedbackSubmit).setOnClickListener { submit() }
    }

    /**
     * Trimming makes input of only spaces count as empty, so no request is sent for it.
     */
    private fun submit() {
        val content = findViewById<EditText>(R.id.etFeedbackContent).text.toString().trim()
        if (content.isEmpty()) {
            toast("请输入反馈内容")
            return
        }
        // A new service is fetched on each click, so the base URL in effect at the click is used;
        // compose subscribes the observer itself, which starts the request here.
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .feedback("wlcyxjyshi", PreferenceUtils.getInstance().userId, content)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : DisposableObserver<BaseBean<Any>>() {
                override fun onNext(t: BaseBean<Any>) {
                    // A refusal leaves the typed text in place, so pressing submit again resends
                    // it.
                    if (t.code != 0) {
                        toast(t.msg)
                        return
                    }
                    toast("提交成功，感谢您的反馈")
                    finish()
                }

                // Network and parsing failures end here, and the page and its text stay as they
                // are.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    toast("提交失败，请检查网络")
                }

                // Nothing happens here because onNext already handled the single reply.
                override fun onComplete() {
                }
            }))
    }
}
