/*
 * Stores, deletes and reads answer records in the SQLite table `records` through Room, with writes
 * exposed as RxJava Completables or blocking calls and reads as a Flowable or Single. The
 * constructor builds one insert adapter, one delete-by-id adapter and two reusable DELETE
 * statements over the same database. Each write runs inside a beginTransaction /
 * setTransactionSuccessful / endTransaction block. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, copies every cursor row column by column into a new Records object, and hands
 * the query back to the pool in finalize.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.Records;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordsDao_Impl implements RecordsDao {
  // The database that every adapter, shared statement and query in this class runs against; each
  // write also opens its transaction here.
  private final RoomDatabase __db;

  // Binds all eleven Records fields into an INSERT OR ABORT, so a row that breaks a table
  // constraint aborts the statement and the insert throws.
  private final EntityInsertionAdapter<Records> __insertionAdapterOfRecords;

  // Deletes by matching `id` only; the other fields of the Records passed in are not read.
  private final EntityDeletionOrUpdateAdapter<Records> __deletionAdapterOfRecords;

  // Reused statement: each acquire must be paired with a release, which both blocking delete
  // methods do in their finally blocks.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllRecord;

  // Takes two placeholders, user id then item code, bound by removeRecordByCode in that order.
  private final SharedSQLiteStatement __preparedStmtOfRemoveRecordByCode;

  public RecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecords = new EntityInsertionAdapter<Records>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order here fixes the bind indexes below: 1 is id, 2 is userId, and so on up
        // to 11 for mkFlag.
        return "INSERT OR ABORT INTO `records` (`id`,`userId`,`questionId`,`qsType`,`isRight`,`userAnswer`,`itemCode`,`typeCode`,`rawAddTime`,`studyType`,`mkFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Records value) {
        // Boxed fields get an explicit NULL, because passing a null Long to bindLong would fail
        // when it unboxes.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.userId);
        }
        if (value.questionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.questionId);
        }
        // qsType and isRight are bound with no null check, unlike the other fields around them.
        stmt.bindLong(4, value.qsType);
        stmt.bindLong(5, value.isRight);
        if (value.userAnswer == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userAnswer);
        }
        if (value.itemCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.itemCode);
        }
        if (value.typeCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.typeCode);
        }
        if (value.rawAddTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.rawAddTime);
        }
        // studyType is also bound directly, like qsType and isRight.
        stmt.bindLong(10, value.studyType);
        if (value.mkFlag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mkFlag);
        }
      }
    };
    this.__deletionAdapterOfRecords = new EntityDeletionOrUpdateAdapter<Records>(__db) {
      @Override
      public String createQuery() {
        // If the record's id is null it is bound as NULL, and `id = NULL` is never true in SQL, so
        // no row is deleted.
        return "DELETE FROM `records` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Records value) {
        // Same null rule as the insert binder, applied to the single key placeholder.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__preparedStmtOfRemoveAllRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this clears the rows of every user, not just one.
        final String _query = "DELETE FROM records";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveRecordByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null argument is bound as NULL and then matches no row, so the delete removes nothing.
        final String _query = "DELETE FROM records where userId = ? AND itemCode = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable generateQuestionRecord(final Records record) {
    // fromCallable defers the insert until subscription; nothing is written if the Completable is
    // never subscribed, and an aborted insert reaches onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecords.insert(record);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable removeRecord(final Records record) {
    // Deferred like generateQuestionRecord: the delete runs only when the Completable is
    // subscribed.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the delete-by-id statement; the number of rows removed is not returned to
          // the caller.
          __deletionAdapterOfRecords.handle(record);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void removeAllRecord() {
    // Room's guard against running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllRecord.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally, so the statement goes back to the shared
      // slot even when the delete throws.
      __preparedStmtOfRemoveAllRecord.release(_stmt);
    }
  }

  @Override
  public void removeRecordByCode(final String userId, final String chapterCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveRecordByCode.acquire();
    // Indexes follow the placeholder order in the query: 1 for userId, 2 for itemCode.
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (chapterCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chapterCode);
    }
    // Binding happens before the transaction opens; only the execution is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveRecordByCode.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Records>> getErrorQuestionList(final String userId, final int studyType,
      final String chapterCode) {
    // `isRight = 0` keeps only the answers stored with isRight 0; a row with isRight 1 for the
    // same user, study type and item is left out.
    final String _sql = "SELECT * FROM records WHERE userId = ? AND studyType = ? AND itemCode = ? AND isRight = 0";
    // Takes a query object from Room's pool sized for three arguments; finalize below returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // studyType is a primitive int, so it is always bound and never NULL.
    _statement.bindLong(_argIndex, studyType);
    _argIndex = 3;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    // The Flowable observes the `records` table and re-runs this callable each time that table is
    // marked changed, so an insert or delete emits a fresh list.
    return RxRoom.createFlowable(__db, false, new String[]{"records"}, new Callable<List<Records>>() {
      @Override
      public List<Records> call() throws Exception {
        // The same bound query is run again on each re-emission, which is why it is released in
        // finalize rather than after the first run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once by name before the loop; getColumnIndexOrThrow throws
          // if a column is absent from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qsType");
          final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfMkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "mkFlag");
          // No match gives an empty list, not an error, so subscribers still receive an emission.
          final List<Records> _result = new ArrayList<Records>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Records _item;
            _item = new Records();
            // Nullable columns are read through isNull first so a NULL stays null in the boxed
            // field.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.userId = null;
            } else {
              _item.userId = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _item.questionId = null;
            } else {
              _item.questionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            // qsType and isRight are read with getInt and no isNull check.
            _item.qsType = _cursor.getInt(_cursorIndexOfQsType);
            _item.isRight = _cursor.getInt(_cursorIndexOfIsRight);
            if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
              _item.userAnswer = null;
            } else {
              _item.userAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            }
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _item.itemCode = null;
            } else {
              _item.itemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _item.typeCode = null;
            } else {
              _item.typeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _item.rawAddTime = null;
            } else {
              _item.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
            _item.studyType = _cursor.getInt(_cursorIndexOfStudyType);
            if (_cursor.isNull(_cursorIndexOfMkFlag)) {
              _item.mkFlag = null;
            } else {
              _item.mkFlag = _cursor.getString(_cursorIndexOfMkFlag);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if mapping a row throws.
          _cursor.close();
        }
      }

      // Runs when the callable is garbage collected, after the Flowable can no longer re-run it,
      // and returns the query to Room's pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Records>> getQuestionListByItemCode(final String userId,
      final int studyType, final String chapterCode) {
    // Same filters as getErrorQuestionList minus `isRight = 0`, so correct and wrong answers are
    // both returned.
    final String _sql = "SELECT * FROM records WHERE userId = ? AND studyType = ? AND itemCode = ?";
    // Pooled query for three arguments, reused on every re-run and released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, studyType);
    _argIndex = 3;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    // Observes the `records` table, re-running the query after changes to it.
    return RxRoom.createFlowable(__db, false, new String[]{"records"}, new Callable<List<Records>>() {
      @Override
      public List<Records> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qsType");
          final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfMkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "mkFlag");
          // An empty result gives an empty list.
          final List<Records> _result = new ArrayList<Records>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Records _item;
            _item = new Records();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.userId = null;
            } else {
              _item.userId = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _item.questionId = null;
            } else {
              _item.questionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            _item.qsType = _cursor.getInt(_cursorIndexOfQsType);
            _item.isRight = _cursor.getInt(_cursorIndexOfIsRight);
            if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
              _item.userAnswer = null;
            } else {
              _item.userAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            }
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _item.itemCode = null;
            } else {
              _item.itemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _item.typeCode = null;
            } else {
              _item.typeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _item.rawAddTime = null;
            } else {
              _item.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
            _item.studyType = _cursor.getInt(_cursorIndexOfStudyType);
            if (_cursor.isNull(_cursorIndexOfMkFlag)) {
              _item.mkFlag = null;
            } else {
              _item.mkFlag = _cursor.getString(_cursorIndexOfMkFlag);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so an exception while mapping does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the shared query back to the pool once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<Records> getQuestionByUserIdAndQuestionId(final String userId,
      final String questionId) {
    // questionId is bound as a string here, while the insert binds the same column with bindLong.
    final String _sql = "SELECT * FROM records WHERE userId = ? AND questionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    // createSingle runs the query once per subscription and does not watch the table for later
    // changes.
    return RxRoom.createSingle(new Callable<Records>() {
      @Override
      public Records call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qsType");
          final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfMkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "mkFlag");
          final Records _result;
          // Only the first matching row is mapped; if several rows share this user and question,
          // the rest are ignored.
          if(_cursor.moveToFirst()) {
            _result = new Records();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _result.questionId = null;
            } else {
              _result.questionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            _result.qsType = _cursor.getInt(_cursorIndexOfQsType);
            _result.isRight = _cursor.getInt(_cursorIndexOfIsRight);
            if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
              _result.userAnswer = null;
            } else {
              _result.userAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            }
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _result.itemCode = null;
            } else {
              _result.itemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _result.typeCode = null;
            } else {
              _result.typeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _result.rawAddTime = null;
            } else {
              _result.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
            _result.studyType = _cursor.getInt(_cursorIndexOfStudyType);
            if (_cursor.isNull(_cursorIndexOfMkFlag)) {
              _result.mkFlag = null;
            } else {
              _result.mkFlag = _cursor.getString(_cursorIndexOfMkFlag);
            }
          } else {
            // A null result here is never returned; the check below turns it into an error.
            _result = null;
          }
          // An empty result becomes an EmptyResultSetException on onError, carrying the SQL text,
          // so callers must handle that error instead of testing for null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released in finalize because each new subscription to the Single runs the same bound query
      // again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, since every field maps straight to a long, int or string
  // column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
