/*
 * Reads and writes rows of the listnum table through Room and RxJava 3; each row holds one user's
 * ready, error, note, collect and pbError counters for a typeCode and studyType. The constructor
 * builds one insertion adapter, one update adapter and ten reusable SQL statements over the shared
 * RoomDatabase. Each write method later acquires one of them, binds its arguments, runs it inside
 * a transaction and releases it. Most methods return a deferred Completable, Single or Flowable,
 * so no SQL runs until subscription, and each new subscription runs it again. removeAllListNum
 * runs at once on the caller's thread, and the two reads map cursor columns by name into ListNum
 * objects.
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

import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ListNumDao_Impl implements ListNumDao {
  /**
   * Database shared by every adapter, statement and query below; all transactions begin and end on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole ListNum row; its bind order must match the column list in its INSERT text.
   */
  private final EntityInsertionAdapter<ListNum> __insertionAdapterOfListNum;

  private final EntityDeletionOrUpdateAdapter<ListNum> __updateAdapterOfListNum;

  /**
   * Each SharedSQLiteStatement below compiles its SQL once and hands the same statement back on
   * later acquire calls while it is free, so every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByDeleteQuestion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByAddQuestionParent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadyCountByDeleteQuestion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCountByDeleteQuestion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCountByDeleteQuestionParent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMistakeCountByDeleteQuestion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllListNum;

  /**
   * Resets the same three counters as the ready-count statement, but takes its arguments in the
   * order userId, studyType, typeCode.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateListNumByCode;

  public ListNumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfListNum = new EntityInsertionAdapter<ListNum>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a key clash fail the statement with an exception instead of replacing the
        // row; the surrounding transaction then rolls back.
        return "INSERT OR ABORT INTO `listnum` (`id`,`typeCode`,`readyNum`,`errorNum`,`noteNum`,`collectNum`,`userId`,`studyType`,`pbErrorNum`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListNum value) {
        // id is a nullable Long, so a null id is bound as SQL NULL and SQLite may assign the row
        // id itself.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTypeCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeCode());
        }
        // Counter fields are primitives read without null checks, so positions 3 to 9 always
        // receive a number.
        stmt.bindLong(3, value.getReadyNum());
        stmt.bindLong(4, value.getErrorNum());
        stmt.bindLong(5, value.getNoteNum());
        stmt.bindLong(6, value.getCollectNum());
        stmt.bindLong(7, value.getUserId());
        stmt.bindLong(8, value.getStudyType());
        stmt.bindLong(9, value.getPbErrorNum());
      }
    };
    this.__updateAdapterOfListNum = new EntityDeletionOrUpdateAdapter<ListNum>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new value and once in the WHERE clause, so the row is
        // matched by its current id and keeps it.
        return "UPDATE OR ABORT `listnum` SET `id` = ?,`typeCode` = ?,`readyNum` = ?,`errorNum` = ?,`noteNum` = ?,`collectNum` = ?,`userId` = ?,`studyType` = ?,`pbErrorNum` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListNum value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTypeCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeCode());
        }
        stmt.bindLong(3, value.getReadyNum());
        stmt.bindLong(4, value.getErrorNum());
        stmt.bindLong(5, value.getNoteNum());
        stmt.bindLong(6, value.getCollectNum());
        stmt.bindLong(7, value.getUserId());
        stmt.bindLong(8, value.getStudyType());
        stmt.bindLong(9, value.getPbErrorNum());
        // With a null id the WHERE clause becomes id = NULL, which matches no row in SQL, so such
        // an update changes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Decrements by one with no lower bound in the SQL, so a row at 0 becomes -1; a null id or
        // userId argument matches no row.
        String _query = "UPDATE listnum SET collectNum = collectNum - 1  WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same decrement as the per-id form, but it hits every row matching typeCode, studyType
        // and userId, so several rows can change at once.
        String _query = "UPDATE listnum SET collectNum = collectNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByAddQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The only statement that increases a counter; it mirrors the parent-level collect
        // decrement with the same WHERE clause.
        String _query = "UPDATE listnum SET collectNum = collectNum + 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadyCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets readyNum, errorNum and pbErrorNum to zero instead of decrementing; noteNum and
        // collectNum are left untouched.
        String _query = "UPDATE listnum SET readyNum = 0,errorNum=0,pbErrorNum=0  WHERE typeCode = ? AND studyType = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Per-id note decrement; like the collect decrement, it has no floor.
        String _query = "UPDATE listnum SET noteNum = noteNum - 1  WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE listnum SET noteNum = noteNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMistakeCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Decrements both errorNum and pbErrorNum for one id, while the parent-level form below
        // decrements errorNum alone.
        String _query = "UPDATE listnum SET errorNum = errorNum - 1, pbErrorNum = pbErrorNum - 1 WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMistakeCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE listnum SET errorNum = errorNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllListNum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row for every user; there is no WHERE clause.
        String _query = "DELETE FROM listnum";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateListNumByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument order here is userId, studyType, typeCode, unlike the ready-count statement, so
        // callers must bind accordingly.
        String _query = "UPDATE listnum SET readyNum = 0,errorNum=0,pbErrorNum=0 WHERE userId = ? and studyType = ? AND typeCode = ?";
        return _query;
      }
    };
  }

  /**
   * Emits the row id returned by SQLite for the new row; a constraint failure is emitted as an
   * error and the transaction is rolled back.
   */
  @Override
  public Single<Long> addListNum(final ListNum listNum) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction makes the insert atomic; if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfListNum.insertAndReturnId(listNum);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Updates the row whose id equals listNum's id; the affected-row count from handle is discarded,
   * so a missing row still completes normally.
   */
  @Override
  public Completable updateListNum(final ListNum listNum) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfListNum.handle(listNum);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Both keys are Strings bound as text, and a null for either binds NULL so no row matches; the
   * Completable then still completes.
   */
  @Override
  public Completable updateCollectionCountByDeleteQuestion(final String listNumId,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Arguments are bound before the transaction starts; binding touches only the statement
        // object and not the database.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        // Marking success only after executeUpdateDelete returns means a failed update is rolled
        // back and reported as onError.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // The statement is released after the transaction ends, even on failure, so the next
          // call can reuse it instead of compiling a new one.
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionCountByDeleteQuestion.release(_stmt);
        }
      }
    });
  }

  /**
   * studyMode goes to the studyType column as a long; typeCode and userId may be null, which makes
   * the statement match nothing.
   */
  @Override
  public Completable updateCollectionCountByDeleteQuestionParent(final String typeCode,
      final int studyMode, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        // The int studyMode widens to long for bindLong, so every int value binds unchanged.
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent.release(_stmt);
        }
      }
    });
  }

  /**
   * Increments collectNum by one on every row matching typeCode, studyType and userId; with no
   * match it completes without changing anything.
   */
  @Override
  public Completable updateCollectionCountByAddQuestionParent(final String typeCode,
      final int studyMode, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByAddQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionCountByAddQuestionParent.release(_stmt);
        }
      }
    });
  }

  /**
   * Despite the name it does not decrement: it resets the ready, error and pbError counters to
   * zero for the matching rows.
   */
  @Override
  public Completable updateReadyCountByDeleteQuestion(final String typeCode, final int studyMode,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadyCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateReadyCountByDeleteQuestion.release(_stmt);
        }
      }
    });
  }

  /**
   * Decrements noteNum by one for the row with this id and user; repeated subscriptions decrement
   * again each time.
   */
  @Override
  public Completable updateNoteCountByDeleteQuestion(final String listNumId, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNoteCountByDeleteQuestion.release(_stmt);
        }
      }
    });
  }

  /**
   * Parent-level note decrement over every row matching typeCode, studyType and userId.
   */
  @Override
  public Completable updateNoteCountByDeleteQuestionParent(final String typeCode,
      final int studyMode, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNoteCountByDeleteQuestionParent.release(_stmt);
        }
      }
    });
  }

  /**
   * Decrements both errorNum and pbErrorNum; for example, a row with errorNum 3 and pbErrorNum 1
   * ends with 2 and 0.
   */
  @Override
  public Completable updateMistakeCountByDeleteQuestion(final String listNumId,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMistakeCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMistakeCountByDeleteQuestion.release(_stmt);
        }
      }
    });
  }

  /**
   * Decrements errorNum only; pbErrorNum on the matching rows is left as it was.
   */
  @Override
  public Completable updateMistakeCountByDeleteQuestionParent(final String typeCode,
      final int studyMode, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent.release(_stmt);
        }
      }
    });
  }

  /**
   * Synchronous, unlike the other writes: the delete happens before this method returns.
   */
  @Override
  public void removeAllListNum() {
    // Fails fast if called from inside a suspending Room transaction, where a blocking transaction
    // here could deadlock.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllListNum.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllListNum.release(_stmt);
    }
  }

  /**
   * Same reset as updateReadyCountByDeleteQuestion, but with userId as the first parameter;
   * swapping the String arguments would silently match no rows.
   */
  @Override
  public Completable updateListNumByCode(final String userId, final int studyMode,
      final String typeCode) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateListNumByCode.acquire();
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateListNumByCode.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits the full list of rows for one studyType and userId, then emits again whenever the
   * listnum table changes.
   */
  @Override
  public Flowable<List<ListNum>> getListNum(final int studyMode, final String userId) {
    // No ORDER BY, so list order is whatever SQLite returns, and an empty match emits an empty
    // list, not an error.
    final String _sql = "SELECT * FROM listnum WHERE studyType = ? AND userId = ?";
    // The query and its bound arguments are built once here and reused by every re-run of the
    // callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studyMode);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Room watches the listed table; each invalidation re-runs call() and the Flowable emits the
    // new list, without wrapping the read in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"listnum"}, new Callable<List<ListNum>>() {
      @Override
      public List<ListNum> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfReadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readyNum");
          final int _cursorIndexOfErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "errorNum");
          final int _cursorIndexOfNoteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNum");
          final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfPbErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pbErrorNum");
          // Pre-sizing to the row count avoids growing the list while rows are added.
          final List<ListNum> _result = new ArrayList<ListNum>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ListNum _item;
            final Long _tmpId;
            // Only id and typeCode are read as nullable; the counter columns are read straight
            // into primitives.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _tmpTypeCode = null;
            } else {
              _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            final int _tmpReadyNum;
            _tmpReadyNum = _cursor.getInt(_cursorIndexOfReadyNum);
            final int _tmpErrorNum;
            _tmpErrorNum = _cursor.getInt(_cursorIndexOfErrorNum);
            final int _tmpNoteNum;
            _tmpNoteNum = _cursor.getInt(_cursorIndexOfNoteNum);
            final int _tmpCollectNum;
            _tmpCollectNum = _cursor.getInt(_cursorIndexOfCollectNum);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpStudyType;
            _tmpStudyType = _cursor.getInt(_cursorIndexOfStudyType);
            final int _tmpPbErrorNum;
            _tmpPbErrorNum = _cursor.getInt(_cursorIndexOfPbErrorNum);
            // Constructor arguments follow the table's column order; changing ListNum's
            // constructor means changing this call to match.
            _item = new ListNum(_tmpId,_tmpTypeCode,_tmpReadyNum,_tmpErrorNum,_tmpNoteNum,_tmpCollectNum,_tmpUserId,_tmpStudyType,_tmpPbErrorNum);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query object is released only when this callable is garbage-collected, because
      // every emission reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the single row matching chapterCode as typeCode, with studyMode and userId; chapterCode
   * binds to the typeCode column.
   */
  @Override
  public Single<ListNum> getListNumByChapterCode(final String chapterCode, final int studyMode,
      final String userId) {
    final String _sql = "SELECT * FROM listnum WHERE typeCode = ? AND studyType = ? AND userId = ?";
    // Three placeholders, bound in the order typeCode, studyType, userId to match the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, studyMode);
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // createSingle defers the query until subscription, and the Single emits either one ListNum or
    // an error.
    return RxRoom.createSingle(new Callable<ListNum>() {
      @Override
      public ListNum call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfReadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readyNum");
          final int _cursorIndexOfErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "errorNum");
          final int _cursorIndexOfNoteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNum");
          final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfPbErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pbErrorNum");
          final ListNum _result;
          // Only the first row is read; if several rows match, the rest are ignored.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _tmpTypeCode = null;
            } else {
              _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            final int _tmpReadyNum;
            _tmpReadyNum = _cursor.getInt(_cursorIndexOfReadyNum);
            final int _tmpErrorNum;
            _tmpErrorNum = _cursor.getInt(_cursorIndexOfErrorNum);
            final int _tmpNoteNum;
            _tmpNoteNum = _cursor.getInt(_cursorIndexOfNoteNum);
            final int _tmpCollectNum;
            _tmpCollectNum = _cursor.getInt(_cursorIndexOfCollectNum);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpStudyType;
            _tmpStudyType = _cursor.getInt(_cursorIndexOfStudyType);
            final int _tmpPbErrorNum;
            _tmpPbErrorNum = _cursor.getInt(_cursorIndexOfPbErrorNum);
            _result = new ListNum(_tmpId,_tmpTypeCode,_tmpReadyNum,_tmpErrorNum,_tmpNoteNum,_tmpCollectNum,_tmpUserId,_tmpStudyType,_tmpPbErrorNum);
          } else {
            // No matching row leaves the result null, which the next check turns into an error
            // instead of emitting null.
            _result = null;
          }
          if(_result == null) {
            // A Single cannot emit null, so an empty result fails with EmptyResultSetException
            // carrying the SQL text; subscribers must handle it as the no-row case.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query when the callable is collected, since it can be re-run on each
      // new subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column maps to a String, Long, int or long and needs no
   * type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
