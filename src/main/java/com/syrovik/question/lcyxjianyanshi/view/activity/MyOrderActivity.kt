/*
 * Lists the current user's orders fetched from the server, one line per order with its name, price
 * and time, in the shared list layout.
 */
package com.syrovik.question.lcyxjianyanshi.view.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.network.NetworkRequestUtils
import com.syrovik.question.lcyxjianyanshi.network.api.APIService
import com.syrovik.question.lcyxjianyanshi.network.entity.BaseBean
import com.syrovik.question.lcyxjianyanshi.network.entity.OrderBean
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import com.syrovik.question.lcyxjianyanshi.utils.toast
import io.reactivex.rxjava3.observers.DisposableObserver

// 我的订单
class MyOrderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的订单"
        setContentView(R.layout.activity_list)
        val listView = findViewById<ListView>(R.id.listView)
        // The empty view shows while no adapter is set and again whenever the order list is empty.
        listView.emptyView = findViewById(R.id.tvListEmpty)
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .getOrders("wlcyxjyshi", PreferenceUtils.getInstance().userId)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : DisposableObserver<BaseBean<List<OrderBean>>>() {
                override fun onNext(t: BaseBean<List<OrderBean>>) {
                    // code and msg are not checked. Null data gives an empty list, and two orders
                    // give two lines such as "A  30 元  time".
                    val lines = t.data.orEmpty().map { "${it.name}  ${it.price} 元  ${it.time}" }
                    listView.adapter = ArrayAdapter(this@MyOrderActivity, android.R.layout.simple_list_item_1, lines)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    toast("加载失败，请检查网络")
                }

                override fun onComplete() {
                }
            }))
    }
}
