/*
 * Sends the phone and password to the login endpoint. On a zero code with user data, it saves the
 * session to PreferenceUtils, notifies LoginSingleton and closes the screen. Any other reply is
 * shown as a toast and the screen stays open.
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
import com.syrovik.question.lcyxjianyanshi.network.entity.UserBean
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import com.syrovik.question.lcyxjianyanshi.utils.toast
import com.syrovik.question.lcyxjianyanshi.view.helper.LoginSingleton
import io.reactivex.rxjava3.observers.DisposableObserver

// 登录注册
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        title = "登录注册"
        findViewById<View>(R.id.btnLogin).setOnClickListener { login() }
    }

    private fun login() {
        // Only the phone is trimmed, and the password is sent exactly as typed, spaces included.
        val phone = findViewById<EditText>(R.id.etLoginPhone).text.toString().trim()
        val password = findViewById<EditText>(R.id.etLoginPassword).text.toString()
        // Empty input stops here, before any network request.
        if (phone.isEmpty() || password.isEmpty()) {
            toast("请输入手机号和密码")
            return
        }
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .login("wlcyxjyshi", phone, password)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : DisposableObserver<BaseBean<UserBean>>() {
                override fun onNext(t: BaseBean<UserBean>) {
                    val user = t.data
                    // A non-zero code and a missing user both count as failure, and the server msg
                    // is shown.
                    if (t.code != 0 || user == null) {
                        toast(t.msg)
                        return
                    }
                    // 保存登录信息，我的页面从这里读取
                    PreferenceUtils.getInstance().apply {
                        setLogin(true)
                        setLoginUserId(user.userId)
                        setLoginToken(user.token)
                        setUserName(user.phone)
                        setVip(user.vip)
                        setVipDueDateStr(user.vipDueDate)
                    }
                    LoginSingleton.getInstance().loginSuccess(user)
                    finish()
                }

                // Network and parse errors end up here, and the activity stays open for another
                // try.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    toast("登录失败，请检查网络")
                }

                override fun onComplete() {
                }
            }))
    }
}
