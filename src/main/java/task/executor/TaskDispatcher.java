package task.executor;

public interface TaskDispatcher {

    /**
     * Runs the runnable off the caller's thread.
     */
    void dispatch(Runnable runnable);

    /**
     * Runs the task's callbacks in order and returns compute's result.
     */
    Object runTask(BaseTask task);

    /**
     * Runs the task's callbacks off the caller's thread; its result goes only to its callbacks.
     */
    void postTask(BaseTask task);
}
