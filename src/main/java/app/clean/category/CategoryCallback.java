/*
 * Callbacks for a category query: start, per-id progress, each CategoryInfo found, end, a success
 * flag and cancel.
 */
package app.clean.category;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

/**
 * 分类查询回调。
 */
public interface CategoryCallback {
    void onStart();
    void onProgress(int groupId, int subId, long size, long delta, boolean complete);
    void onCategory(CategoryInfo info);
    void onEnd();
    void onResult(boolean ok);
    void onCancel();
}
