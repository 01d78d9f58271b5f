package app.observe;

/**
 * A task that can be the parent of another task.
 */
public interface ObservableTask {
}
