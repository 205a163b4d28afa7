/*
 * Gives out one read-only handle to the bundled question bank. The asset file is copied into the
 * app's databases folder once, and the file is reopened whenever the cached handle has been
 * closed.
 */
package com.syrovik.question.lcyxjianyanshi.database.question

import android.content.Context
import android.database.sqlite.SQLiteDatabase

// 题库数据库：随应用打包在 assets/question.db，首次使用时复制到 databases/ 后只读打开
class DatabaseUtils private constructor() {
    private var database: SQLiteDatabase? = null

    @Synchronized
    fun getDatabase(context: Context): SQLiteDatabase {
        database?.takeIf { it.isOpen }?.let { return it }
        val file = context.getDatabasePath(DB_NAME)
        // Only a missing file triggers the copy, so an existing file is kept as it is.
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            context.assets.open(DB_NAME).use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).also { database = it }
    }

    companion object {
        private const val DB_NAME = "question.db"
        private val instance = DatabaseUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
