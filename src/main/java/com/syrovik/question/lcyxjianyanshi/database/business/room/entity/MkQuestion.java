/*
 * Row of mkquestion that pairs a user with a question id. A null id lets SQLite assign one on
 * insert.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

// 模拟考试题目
@Entity(tableName = "mkquestion")
public class MkQuestion {
  @PrimaryKey(autoGenerate = true)
  public Long id;
  public Long userId;
  public Long questionId;
}
