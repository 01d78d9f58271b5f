/*
 * Abstract task with lifecycle hooks, a volatile state and a cancel flag, optionally chained to a
 * parent task. Cancelling marks this task, runs onCancel and propagates up to a parent that is not
 * yet cancelled. isCancelled also reports true when the state is CANCELLED or any ancestor is
 * cancelled.
 */
package task.executor;

import app.observe.ObservableTask;

public abstract class BaseTask implements ObservableTask {
    public final ObservableTask parent;

    public volatile TaskState state = TaskState.IDLE;
    public volatile boolean cancelled = false;

    public BaseTask(final ObservableTask parent) {
        this.parent = parent;
    }

    public abstract boolean isReady();

    public abstract Object compute();

    public abstract void onResult(final Object result);

    public abstract void onCancel();

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onPrepare();

    public final void publishProgress(final int progress, final Object... values) {

    }

    /**
     * The method is synchronized on this task only. The early return keeps onCancel from running
     * twice. The parent must be a BaseTask, or the cast throws ClassCastException.
     */
    public synchronized final void cancel() {
        if (cancelled) return;

        cancelled = true;
        onCancel();
        if (parent != null && !((BaseTask) parent).isCancelled()) {
            ((BaseTask) parent).cancel();
        }
        if (state != TaskState.WAITING && state == TaskState.STARTED) {
            isReady();
        }
    }

    public final boolean isCancelled() {
        return (cancelled || state == TaskState.CANCELLED
                || parent != null && ((BaseTask) parent).isCancelled());
    }

    public enum TaskState {
        IDLE(0),
        WAITING(1),
        STARTED(2),
        SUCCESS(3),
        CANCELLED(4),
        ERROR(5);

        public final int code;

        TaskState(int code) {
            this.code = code;
        }
    }
}
