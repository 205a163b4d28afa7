/*
 * Row of pbrecords. The int fields map to NOT NULL columns and default to 0, while the Long and
 * String fields may be null.
 */
package com.syrovik.question.lcyxjianyanshi.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

// 全局做题记录
@Entity(tableName = "pbrecords")
public class PBRecords {
  @PrimaryKey(autoGenerate = true)
  public Long id;
  public Long userId;
  public Long questionId;
  public int qsType;
  public String userAnswer;
  public String itemCode;
  public String typeCode;
  public String rawAddTime;
  public int studyType;
  public String mkFlag;
}
