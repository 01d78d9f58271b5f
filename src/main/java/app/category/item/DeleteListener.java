package app.category.item;

/**
 * Callbacks for the steps of a delete task.
 */
public interface DeleteListener {
    /**
     * StorageDeleteFileTask calls this from the callable it submits to TaskRunner.
     */
    void deleteFiles();
    void onDeleteComplete();
    void onCancelled();
}
