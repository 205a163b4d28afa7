/*
 * Concrete BusinessDatabase that Room builds. createOpenHelper gives the SQLite helper callbacks
 * that create the four tables and store a schema identity. onOpen then starts the invalidation
 * tracker over the tables listed in createInvalidationTracker. The DAO getters each build one DAO
 * lazily, and each DAO runs its statements through this object's transactions.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.ListNumDao;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.ListNumDao_Impl;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.MkQuestionDao;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.MkQuestionDao_Impl;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.PBRecordsDao;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.PBRecordsDao_Impl;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.RecordsDao;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.RecordsDao_Impl;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessDatabase_Impl extends BusinessDatabase {
  // Each DAO field is volatile and is filled at most once under synchronized(this), so all callers
  // share one DAO object per database.
  private volatile ListNumDao _listNumDao;

  private volatile RecordsDao _recordsDao;

  private volatile PBRecordsDao _pBRecordsDao;

  private volatile MkQuestionDao _mkQuestionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate schema version 1 must match the version in @Database. Room compares the two hash
    // strings after the delegate with the row stored in room_master_table, and refuses to open a
    // file whose stored hash differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Primitive int fields map to INTEGER NOT NULL columns, while Long and String fields stay
        // nullable. id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a null id makes SQLite
        // assign the next id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `listnum` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `typeCode` TEXT, `readyNum` INTEGER NOT NULL, `errorNum` INTEGER NOT NULL, `noteNum` INTEGER NOT NULL, `collectNum` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `studyType` INTEGER NOT NULL, `pbErrorNum` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER, `qsType` INTEGER NOT NULL, `isRight` INTEGER NOT NULL, `userAnswer` TEXT, `itemCode` TEXT, `typeCode` TEXT, `rawAddTime` TEXT, `studyType` INTEGER NOT NULL, `mkFlag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pbrecords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER, `qsType` INTEGER NOT NULL, `userAnswer` TEXT, `itemCode` TEXT, `typeCode` TEXT, `rawAddTime` TEXT, `studyType` INTEGER NOT NULL, `mkFlag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `mkquestion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER)");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores the identity hash that later opens read back. INSERT OR REPLACE keeps a single
        // row however often the tables are created.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'wlcyxjyshi-business-1')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops the same four tables that createAllTables makes. A new table has to be added here
        // as well as in createAllTables, createInvalidationTracker and clearAllTables.
        db.execSQL("DROP TABLE IF EXISTS `listnum`");
        db.execSQL("DROP TABLE IF EXISTS `records`");
        db.execSQL("DROP TABLE IF EXISTS `pbrecords`");
        db.execSQL("DROP TABLE IF EXISTS `mkquestion`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before internalInitInvalidationTracker installs the tracker on
        // this handle. The tracker is what lets Flowable queries such as getListNum emit again
        // after writes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "wlcyxjyshi-business-1", "wlcyxjyshi-business-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "listnum", "records", "pbrecords", "mkquestion");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread. The four deletes run in one transaction, and endTransaction in
    // finally rolls all of them back unless every delete finished and setTransactionSuccessful
    // ran.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `listnum`");
      _db.execSQL("DELETE FROM `records`");
      _db.execSQL("DELETE FROM `pbrecords`");
      _db.execSQL("DELETE FROM `mkquestion`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ListNumDao getListNumDao() {
    // The fast path reads the volatile field without locking. The second null check inside the
    // lock stops two threads from each building a ListNumDao_Impl, and the other three getters
    // follow the same pattern.
    if (_listNumDao != null) {
      return _listNumDao;
    } else {
      synchronized(this) {
        if(_listNumDao == null) {
          _listNumDao = new ListNumDao_Impl(this);
        }
        return _listNumDao;
      }
    }
  }

  @Override
  public RecordsDao getRecordsDao() {
    if (_recordsDao != null) {
      return _recordsDao;
    } else {
      synchronized(this) {
        if(_recordsDao == null) {
          _recordsDao = new RecordsDao_Impl(this);
        }
        return _recordsDao;
      }
    }
  }

  @Override
  public PBRecordsDao getPbRecordsDao() {
    if (_pBRecordsDao != null) {
      return _pBRecordsDao;
    } else {
      synchronized(this) {
        if(_pBRecordsDao == null) {
          _pBRecordsDao = new PBRecordsDao_Impl(this);
        }
        return _pBRecordsDao;
      }
    }
  }

  @Override
  public MkQuestionDao getMkQuestionDao() {
    if (_mkQuestionDao != null) {
      return _mkQuestionDao;
    } else {
      synchronized(this) {
        if(_mkQuestionDao == null) {
          _mkQuestionDao = new MkQuestionDao_Impl(this);
        }
        return _mkQuestionDao;
      }
    }
  }
}
