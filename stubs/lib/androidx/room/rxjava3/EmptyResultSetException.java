// 替代品：androidx.room:room-rxjava3 的 EmptyResultSetException（查询 Single 没有结果时抛出）。
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
  public EmptyResultSetException(String message) {
    super(message);
  }
}
