/*
 * Single-method size listener; CleanScanner registers one to refresh its CategoryInfo entries.
 */
package app.clean.category;

/**
 * 大小更新监听。
 */
public interface SizeUpdateCallback {
    void onSizeUpdate(int groupId, int subId, long size, long time);
}
