/*
 * Row of records holding one answer. The Long and String fields may be null, while qsType, isRight
 * and studyType are ints stored NOT NULL.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

// 做题记录
@Entity(tableName = "records")
public class Records {
  @PrimaryKey(autoGenerate = true)
  public Long id;
  public Long userId;
  public Long questionId;
  public int qsType;
  public int isRight;
  public String userAnswer;
  public String itemCode;
  public String typeCode;
  public String rawAddTime;
  public int studyType;
  public String mkFlag;
}
