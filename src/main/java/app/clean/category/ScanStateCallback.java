/*
 * Listener for category size events keyed by parent and child ids, plus the start and the finish,
 * with total size, of a delete-all pass.
 */
package app.clean.category;

/**
 * 扫描状态变化回调。
 */
public interface ScanStateCallback {
    void onAdd(int parent1, int child1, long size);
    void onDeleteAllStart();
    void onUpdate(int parent1, int child1, long size);
    void onCategoryDeleteStart(int parent1, int child1);
    void onSize(int parent1, int child1, long size, long time);
    void onDeleteAllFinish(long size);
    void onChange(int parent1, int child1, long size);
    void onRemove(int parent1, int child1);
}
