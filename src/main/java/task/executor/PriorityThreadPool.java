/*
 * Wraps a ThreadPoolExecutor whose work queue is a PriorityBlockingQueue, ordered by one of two
 * comparators chosen by the high flag. Every pool shares one thread factory, so thread names are
 * numbered across all pools.
 */
package task.executor;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadPool implements Executor {

    public static final AtomicLong idCounter = new AtomicLong(0);

    public static final Comparator highPriorityComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            Runnable first = (Runnable) lhs;
            Runnable second = (Runnable) rhs;

            return 0;
        }
    };

    public static final Comparator lowPriorityComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            Runnable first = (Runnable) lhs;
            Runnable second = (Runnable) rhs;

            return 0;
        }
    };

    public static final ThreadFactory threadFactory = new ThreadFactory() {

        public final AtomicInteger threadId = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter starts at 1 and is shared by all pools, so threads are named xTID#1,
            // xTID#2 and so on, in creation order.
            return new Thread(runnable, "xTID#" + threadId.getAndIncrement());
        }
    };

    public final ThreadPoolExecutor pool;

    public PriorityThreadPool(final int core, final boolean high) {


        // 256 serves as both the queue's initial capacity and the pool's maximum size. Because
        // PriorityBlockingQueue is unbounded, the executor queues extra work instead of adding
        // threads beyond core, and idle threads above core would expire after one second.
        final int max = 256;
        final PriorityBlockingQueue priorityQueue = new PriorityBlockingQueue<>(max, high ? highPriorityComparator : lowPriorityComparator);
        this.pool = new ThreadPoolExecutor(core, max, 1, TimeUnit.SECONDS, priorityQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
