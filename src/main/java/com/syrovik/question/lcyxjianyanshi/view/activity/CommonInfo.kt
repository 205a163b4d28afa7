/*
 * Sets the text layout, requests the common info for this app and writes the caller's chosen text
 * into tvContent. If the reply has no data, the server message is shown as a toast instead.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.network.NetworkRequestUtils
import com.syrovik.question.lcyxjianyanshi.network.api.APIService
import com.syrovik.question.lcyxjianyanshi.network.entity.BaseBean
import com.syrovik.question.lcyxjianyanshi.network.entity.CommonKotBean
import com.syrovik.question.lcyxjianyanshi.utils.toast
import io.reactivex.rxjava3.observers.DisposableObserver

// 从服务器取公共信息，显示 text 给出的内容
fun AppCompatActivity.showCommonInfo(text: (CommonKotBean) -> String) {
    // The layout is set before the request so that tvContent already exists when onNext runs.
    setContentView(R.layout.activity_text)
    NetworkRequestUtils.getInstance().getService(APIService::class.java)
        .getCommonInfo("wlcyxjyshi")
        .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : DisposableObserver<BaseBean<CommonKotBean>>() {
            override fun onNext(t: BaseBean<CommonKotBean>) {
                // When data is null, msg is shown as a toast and the text view keeps its previous
                // content.
                t.data?.let { findViewById<TextView>(R.id.tvContent).text = text(it) } ?: toast(t.msg)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                toast("加载失败，请检查网络")
            }

            override fun onComplete() {
            }
        }))
}
