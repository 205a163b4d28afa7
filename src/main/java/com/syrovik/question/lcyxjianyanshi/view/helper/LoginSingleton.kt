/*
 * Holds one shared list of callbacks: setLoginCallback adds to it, destroy removes from it, and
 * loginSuccess passes the user to each callback in the list.
 */
package com.syrovik.question.lcyxjianyanshi.view.helper

import com.syrovik.question.lcyxjianyanshi.network.entity.UserBean

// 登录成功回调的登记处
class LoginSingleton private constructor() {
    private val callbacks = ArrayList<ILoginCallback>()

    fun setLoginCallback(callback: ILoginCallback) {
        // Duplicates are skipped, so each callback is called once per loginSuccess.
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun destroy(callback: ILoginCallback) {
        callbacks.remove(callback)
    }

    // 通知所有登记的页面登录成功
    fun loginSuccess(user: UserBean) {
        // Iterates over a copy, so a callback may call destroy on itself during notification.
        callbacks.toList().forEach { it.onLoginSuccess(user) }
    }

    companion object {
        private val instance = LoginSingleton()

        @JvmStatic
        fun getInstance() = instance
    }
}
