/*
 * Declares the single statement that empties mkquestion.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.dao;

import androidx.room.Dao;

// 模拟考试题目
@Dao
public interface MkQuestionDao {
  void removeAllMkQuestion();
}
