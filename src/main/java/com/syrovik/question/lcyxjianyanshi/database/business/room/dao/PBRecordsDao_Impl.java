/*
 * Inserts and deletes rows of the pbrecords table through a Room database. The constructor builds
 * one insertion adapter and two reusable delete statements, all tied to the same database, and the
 * methods borrow them. The insert is wrapped in an RxJava Completable and runs only when
 * subscribed, while both deletes run at once on the caller's thread. Each write runs in its own
 * transaction, which commits only if the statement finishes without throwing.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.PBRecords;

import io.reactivex.rxjava3.core.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PBRecordsDao_Impl implements PBRecordsDao {
  private final RoomDatabase __db;

  // Binds a PBRecords object's fields to the ten placeholders, in the same order as the column
  // list in the insert query.
  private final EntityInsertionAdapter<PBRecords> __insertionAdapterOfPBRecords;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllPbRecord;

  private final SharedSQLiteStatement __preparedStmtOfRemovePbRecordByCode;

  public PBRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPBRecords = new EntityInsertionAdapter<PBRecords>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict makes the insert throw instead of replacing the
        // existing row, so the Completable ends with an error.
        return "INSERT OR ABORT INTO `pbrecords` (`id`,`userId`,`questionId`,`qsType`,`userAnswer`,`itemCode`,`typeCode`,`rawAddTime`,`studyType`,`mkFlag`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PBRecords value) {
        // Fields that can be null are checked and bound as SQL NULL, while qsType and studyType
        // are bound directly without a check.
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
        stmt.bindLong(4, value.qsType);
        if (value.userAnswer == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userAnswer);
        }
        if (value.itemCode == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.itemCode);
        }
        if (value.typeCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.typeCode);
        }
        if (value.rawAddTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.rawAddTime);
        }
        stmt.bindLong(9, value.studyType);
        if (value.mkFlag == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mkFlag);
        }
      }
    };
    // A SharedSQLiteStatement compiles its query once and hands out the same statement on each
    // acquire, so every acquire must be paired with a release.
    this.__preparedStmtOfRemoveAllPbRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pbrecords";
        return _query;
      }
    };
    this.__preparedStmtOfRemovePbRecordByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pbrecords where itemCode = ? AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable generateGlobalQuestionRecord(final PBRecords globalRecord) {
    // Nothing is written until the Completable is subscribed, and each new subscription inserts
    // the row again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPBRecords.insert(globalRecord);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // If the insert throws, setTransactionSuccessful is skipped, so ending the transaction
          // rolls back and the exception reaches the subscriber.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void removeAllPbRecord() {
    // Throws if the current thread is inside a suspending transaction, before any statement is
    // acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllPbRecord.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release is in the finally block, so the shared statement is returned even when the
      // delete fails.
      __preparedStmtOfRemoveAllPbRecord.release(_stmt);
    }
  }

  @Override
  public void removePbRecordByCode(final String chapterCode, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemovePbRecordByCode.acquire();
    int _argIndex = 1;
    // A null code binds NULL, but `itemCode = NULL` is never true in SQL, so such a call deletes
    // nothing.
    if (chapterCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chapterCode);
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
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemovePbRecordByCode.release(_stmt);
    }
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
