/*
 * Declares the insert and deletes on pbrecords, whose rows carry the same fields as Records except
 * isRight.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.dao;

import androidx.room.Dao;

import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.PBRecords;

import io.reactivex.rxjava3.core.Completable;

// 全局做题记录，SQL 见 PBRecordsDao_Impl
@Dao
public interface PBRecordsDao {
  Completable generateGlobalQuestionRecord(PBRecords globalRecord);

  void removeAllPbRecord();

  /**
   * Takes chapterCode before userId, the reverse of RecordsDao.removeRecordByCode.
   */
  void removePbRecordByCode(String chapterCode, String userId);
}
