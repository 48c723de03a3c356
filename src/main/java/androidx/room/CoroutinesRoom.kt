package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

public class CoroutinesRoom {
  public companion object {
    @JvmStatic
    @Suppress("BanSuspendingMemberFunction")
    public suspend fun <R> execute(
      db: RoomDatabase,
      inTransaction: Boolean,
      callable: Callable<R>,
    ): R {
      // Already inside an open transaction: run the callable directly on the current thread.
      if (db.isOpen && db.inTransaction()) {
        return callable.call()
      }
      // If we have a transaction element on the coroutineContext, we can always share the same
      // underlying Transaction dispatcher
      val transactionElement = coroutineContext[TransactionElement.Key]
      // Reuse an enclosing transaction's dispatcher so the callable stays on the thread holding
      // that transaction; otherwise pick by the inTransaction flag.
      val context =
        transactionElement?.transactionDispatcher
          ?: if (inTransaction) db.getTransactionDispatcher() else db.getQueryDispatcher()
      // The callable blocks, so it runs on the chosen database dispatcher, not the caller's.
      return withContext(context) { callable.call() }
    }
  }
}
