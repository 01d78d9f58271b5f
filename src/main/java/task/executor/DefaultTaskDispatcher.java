/*
 * Runs BaseTask lifecycles on background threads. dispatch uses HandlerTask's shared pool while
 * its active thread count is below the core size, and otherwise starts a new thread. postTask
 * wraps runTask in dispatch and discards exceptions. runTask calls onPrepare, onStart, compute and
 * onResult in order, and always finishes with onFinish.
 */
package task.executor;

import app.core.HttpRequestTask;
import app.observe.Subscription;

public final class DefaultTaskDispatcher implements TaskDispatcher {

    public static volatile TaskDispatcher instance;

    @Override
    public void dispatch(Runnable runnable) {
        PriorityThreadPool backgroundExecutor = HandlerTask.backgroundExecutor;
        // With the shared pool's core size of 5, a sixth concurrent dispatch gets its own unpooled
        // thread instead of waiting in the queue.
        if (backgroundExecutor.pool.getActiveCount() >= backgroundExecutor.pool.getCorePoolSize()) {
            new Thread(runnable).start();
        } else {
            backgroundExecutor.execute(runnable);
        }
    }

    @Override
    public void postTask(final BaseTask task) {
        dispatch(() -> {
            try {
                runTask(task);
            } catch (Exception e) {
                // already handed to the task's callbacks by runTask
            }
        });
    }

    @Override
    public Object runTask(final BaseTask task) {
        Object result = null;
        try {
            task.onPrepare();
            task.onStart();
            result = task.compute();
            task.onResult(result);
        } catch (final Subscription subscription) {
            if (task instanceof HttpRequestTask) {
                final HttpRequestTask req_task = (HttpRequestTask) task;
                if (req_task.listener != null) {
                    req_task.listener.onFinish(req_task);
                }
                req_task.callback.onCancel(subscription);
            }
        } catch (final Exception e) {
            if (task instanceof HttpRequestTask) {
                final HttpRequestTask req_task = (HttpRequestTask) task;
                if (req_task.listener != null) {
                    req_task.listener.onError(req_task, e, false);
                }
                req_task.callback.onError(e, false);
            }
            throw e;
        } finally {
            task.onFinish();
        }
        return result;
    }
}
