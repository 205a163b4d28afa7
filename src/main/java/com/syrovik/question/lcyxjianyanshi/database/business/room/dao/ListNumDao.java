/*
 * Declares the operations on listnum, the table of per-chapter ready, error, note, collection and
 * pbError counters, kept per user and study mode.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.dao;

import androidx.room.Dao;

import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

// 章节做题统计，SQL 见 ListNumDao_Impl
@Dao
public interface ListNumDao {
  Single<Long> addListNum(ListNum listNum);

  Completable updateListNum(ListNum listNum);

  /**
   * Methods taking listNumId address one row by its id. Methods taking typeCode address rows by
   * chapter code, study mode and user. Each Completable does nothing until it is subscribed.
   */
  Completable updateCollectionCountByDeleteQuestion(String listNumId, String userId);

  Completable updateCollectionCountByDeleteQuestionParent(String typeCode, int studyMode, String userId);

  Completable updateCollectionCountByAddQuestionParent(String typeCode, int studyMode, String userId);

  Completable updateReadyCountByDeleteQuestion(String typeCode, int studyMode, String userId);

  Completable updateNoteCountByDeleteQuestion(String listNumId, String userId);

  Completable updateNoteCountByDeleteQuestionParent(String typeCode, int studyMode, String userId);

  Completable updateMistakeCountByDeleteQuestion(String listNumId, String userId);

  Completable updateMistakeCountByDeleteQuestionParent(String typeCode, int studyMode, String userId);

  /**
   * Synchronous, unlike the reactive methods, so it runs on the caller's thread.
   */
  void removeAllListNum();

  /**
   * The argument order here is userId, studyMode, typeCode. The other typeCode methods put
   * typeCode first and userId last.
   */
  Completable updateListNumByCode(String userId, int studyMode, String typeCode);

  Flowable<List<ListNum>> getListNum(int studyMode, String userId);

  Single<ListNum> getListNumByChapterCode(String chapterCode, int studyMode, String userId);
}
