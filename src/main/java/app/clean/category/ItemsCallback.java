package app.clean.category;

import java.util.ArrayList;

/**
 * 分类项目回调。
 */
public interface ItemsCallback {
    /**
     * groupId and subId together name one category, as in CategoryKeys.buildKey.
     */
    void onItems(int groupId, int subId, ArrayList<?> children);
}
