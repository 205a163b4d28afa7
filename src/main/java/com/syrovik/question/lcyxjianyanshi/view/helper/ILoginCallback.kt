/*
 * LoginSingleton.loginSuccess calls onLoginSuccess on each registered implementation, passing the
 * user.
 */
package com.syrovik.question.lcyxjianyanshi.view.helper

import com.syrovik.question.lcyxjianyanshi.network.entity.UserBean

interface ILoginCallback {
    fun onLoginSuccess(user: UserBean)
}
