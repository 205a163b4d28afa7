// 替代品：androidx.room:room-rxjava3 在这里的仓库中没有，这里只写项目调用的成员，基于 RxJava 3 与真实的 Room 运行库。
package androidx.room.rxjava3;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {
  private RxRoom() {
  }

  /** 先发出一次查询结果，之后 tableNames 中的表每次变化（InvalidationTracker 通知）再查询并发出。 */
  public static <T> Flowable<T> createFlowable(final RoomDatabase db, final boolean inTransaction,
      final String[] tableNames, final Callable<T> callable) {
    final Flowable<Object> changes = Flowable.create(emitter -> {
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          emitter.onNext(tables);
        }
      };
      db.getInvalidationTracker().addObserver(observer);
      emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
      emitter.onNext(tableNames);
    }, BackpressureStrategy.LATEST);
    // Queries run on Schedulers.io(), inside runInTransaction when inTransaction is set; Room
    // instead runs them on the database's query or transaction executor.
    return changes.observeOn(Schedulers.io()).concatMapMaybe(tables -> Maybe.fromCallable(
        () -> inTransaction ? db.runInTransaction(callable) : callable.call()));
  }

  /** 查询一次；查询抛出的 EmptyResultSetException 作为 onError 发出。 */
  public static <T> Single<T> createSingle(final Callable<T> callable) {
    return Single.fromCallable(callable);
  }
}
