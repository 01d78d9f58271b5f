/*
 * Scan progress listener: start, size and count per category with a completion flag, added items,
 * scanned paths, and finish.
 */
package app.clean.category;

import java.util.ArrayList;

/**
 * 扫描进度回调。
 */
public interface ScanProgressCallback {
    void onStart();
    void onProgress(int groupId, int subId, long size, long count, boolean complete);
    void onItemsAdded(int groupId, int subId, ArrayList<?> items);
    void onFinish();
    void onPath(int groupId, int subId, String path);
}
