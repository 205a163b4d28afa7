/*
 * Wraps one SharedPreferences file holding the login, membership and current subject values.
 * App.onCreate must call init before anything calls getInstance, and each getter reads the stored
 * value again on every access.
 */
package com.syrovik.question.lcyxjianyanshi.utils

import android.content.Context
import android.content.SharedPreferences

// 本地配置：登录信息、会员信息、当前科目
class PreferenceUtils private constructor(private val sp: SharedPreferences) {

    /**
     * Boolean flags read as false until they are first written.
     */
    val isLogin: Boolean get() = sp.getBoolean(KEY_IS_LOGIN, false)
    val userId: String get() = getString(KEY_USER_ID)
    val userName: String get() = getString(KEY_USER_NAME)
    val isVip: Boolean get() = sp.getBoolean(KEY_IS_VIP, false)
    val vipDueDateStr: String get() = getString(KEY_VIP_DUE_DATE)

    // 当前科目编码，setDefaultTypeCode 写入
    val cacheKeMuCode: String get() = getString(KEY_TYPE_CODE)
    val defaultTypeName: String get() = getString(KEY_TYPE_NAME)

    fun setLogin(login: Boolean) = sp.edit().putBoolean(KEY_IS_LOGIN, login).apply()
    fun setLoginUserId(userId: String) = putString(KEY_USER_ID, userId)
    fun setLoginToken(token: String) = putString(KEY_TOKEN, token)
    fun setUserName(userName: String) = putString(KEY_USER_NAME, userName)
    fun setVip(vip: Boolean) = sp.edit().putBoolean(KEY_IS_VIP, vip).apply()
    fun setVipDueDateStr(dueDate: String) = putString(KEY_VIP_DUE_DATE, dueDate)
    fun setDefaultTypeCode(typeCode: String) = putString(KEY_TYPE_CODE, typeCode)
    fun setDefaultTypeName(typeName: String) = putString(KEY_TYPE_NAME, typeName)

    /**
     * A missing key and a stored null both come back as an empty string, so callers test with
     * isEmpty instead of checking for null.
     */
    private fun getString(key: String) = sp.getString(key, "") ?: ""
    /**
     * Each setter opens its own editor and calls apply, which updates memory at once and writes to
     * disk in the background. The six setters run during a login are six separate writes.
     */
    private fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    companion object {
        private const val KEY_IS_LOGIN = "isLogin"
        private const val KEY_USER_ID = "userId"
        private const val KEY_TOKEN = "token"
        private const val KEY_USER_NAME = "userName"
        private const val KEY_IS_VIP = "isVip"
        private const val KEY_VIP_DUE_DATE = "vipDueDate"
        private const val KEY_TYPE_CODE = "defaultTypeCode"
        private const val KEY_TYPE_NAME = "defaultTypeName"

        // Reading this through getInstance before init has run throws
        // UninitializedPropertyAccessException.
        private lateinit var instance: PreferenceUtils

        // Application 启动时调用
        fun init(context: Context) {
            instance = PreferenceUtils(context.getSharedPreferences("wlcyxjyshi", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
