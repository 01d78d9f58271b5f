/*
 * Reports selection changes by group and sub id: whole category selected, deselected, or a list of
 * items selected.
 */
package app.clean.category;

import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.util.List;

/**
 * 选择状态回调。
 */
public interface SelectionCallback {
    void onSelect(int groupId, int subId);
    void onDeselect(int groupId, int subId);
    void onItemsSelected(int groupId, int subId, List<TrashInfo> trashItems);
}
