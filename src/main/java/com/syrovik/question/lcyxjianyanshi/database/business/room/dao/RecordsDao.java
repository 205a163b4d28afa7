/*
 * Declares writes, deletes and reactive reads of the per-question answer rows in records.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.dao;

import androidx.room.Dao;

import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.Records;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

// 做题记录，SQL 见 RecordsDao_Impl
@Dao
public interface RecordsDao {
  Completable generateQuestionRecord(Records record);

  Completable removeRecord(Records record);

  /**
   * The void removal methods run synchronously on the caller's thread, so Room's main-thread check
   * applies to them.
   */
  void removeAllRecord();

  void removeRecordByCode(String userId, String chapterCode);

  /**
   * Flowable results are emitted again each time the invalidation tracker sees records change.
   */
  Flowable<List<Records>> getErrorQuestionList(String userId, int studyType, String chapterCode);

  Flowable<List<Records>> getQuestionListByItemCode(String userId, int studyType, String chapterCode);

  Single<Records> getQuestionByUserIdAndQuestionId(String userId, String questionId);
}
