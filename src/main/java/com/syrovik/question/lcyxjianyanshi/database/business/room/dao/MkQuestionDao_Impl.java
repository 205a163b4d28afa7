/*
 * Implements MkQuestionDao with one reusable DELETE statement that runs inside a database
 * transaction.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MkQuestionDao_Impl implements MkQuestionDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllMkQuestion;

  public MkQuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // SharedSQLiteStatement compiles the query once and hands the same statement out again
    // whenever it is not in use.
    this.__preparedStmtOfRemoveAllMkQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mkquestion";
        return _query;
      }
    };
  }

  @Override
  public void removeAllMkQuestion() {
    // Throws if called inside a suspending transaction. release in finally returns the statement
    // even when the delete throws, and endTransaction rolls back unless setTransactionSuccessful
    // ran.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllMkQuestion.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllMkQuestion.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
