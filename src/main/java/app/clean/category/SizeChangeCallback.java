/*
 * Reports either a new size with its time, or an old-to-new size change, per category.
 */
package app.clean.category;

/**
 * 大小变化监听。
 */
public interface SizeChangeCallback {
    void onSizeUpdate(int groupId, int subId, long size, long time);
    void onSizeChange(int groupId, int subId, long oldSize, long newSize);
}
