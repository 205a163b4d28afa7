/*
 * Room database holding answer records, global records, mock exam questions and per-chapter
 * counters. Callers reach it through one process-wide instance, and its four abstract DAO getters
 * are implemented in BusinessDatabase_Impl.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.ListNumDao;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.MkQuestionDao;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.PBRecordsDao;
import com.syrovik.question.lcyxjianyanshi.database.business.room.dao.RecordsDao;
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum;
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.MkQuestion;
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.PBRecords;
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.Records;

// 业务数据库：做题记录与统计，文件 databases/wlcyxjyshi.db（数据同步上传的就是它）
@Database(entities = {ListNum.class, Records.class, PBRecords.class, MkQuestion.class}, version = 1, exportSchema = false)
public abstract class BusinessDatabase extends RoomDatabase {
  public static final String DB_NAME = "wlcyxjyshi.db";

  // Volatile, so a thread that skips the lock still sees an instance that another thread has fully
  // built.
  private static volatile BusinessDatabase instance;

  public static BusinessDatabase getInstance(Context context) {
    if (instance == null) {
      synchronized (BusinessDatabase.class) {
        if (instance == null) {
          // Uses the application context so the singleton keeps no activity alive. The builder
          // does not allow main-thread queries, so Room rejects any query run on the main thread.
          instance = Room.databaseBuilder(context.getApplicationContext(), BusinessDatabase.class, DB_NAME).build();
        }
      }
    }
    return instance;
  }

  public abstract ListNumDao getListNumDao();

  public abstract RecordsDao getRecordsDao();

  public abstract PBRecordsDao getPbRecordsDao();

  public abstract MkQuestionDao getMkQuestionDao();
}
