/*
 * Receives the TrashInfo children of one category, identified by group and sub id.
 */
package app.clean.category;

import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.util.ArrayList;

/**
 * 分类项目回调。
 */
public interface ItemsCallback {
    void onItems(int groupId, int subId, ArrayList<TrashInfo> children);
}
