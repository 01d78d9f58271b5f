/*
 * Collects TrashInfo items under a numeric group id. totalSize is kept as the running sum of each
 * added item's d, and null items are skipped. isAllSelected checks every item's c flag and returns
 * true for an empty group.
 */
package com.samsung.android.sm.storage.imappclean.data;

import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.util.ArrayList;
import java.util.List;

public class TrashGroup extends TrashInfo {
    public long groupId = 0;
    public long totalSize = 0;
    public List trashes;

    public TrashGroup(long groupId) {
        this.groupId = groupId;
        this.trashes = new ArrayList();
    }

    public void addTrash(TrashInfo trashInfo) {
        if (trashInfo != null) {
            this.trashes.add(trashInfo);
            this.totalSize += trashInfo.d;
        }
    }

    public boolean isAllSelected() {
        for (TrashInfo trashInfo : (List<TrashInfo>) this.trashes) {
            if (!trashInfo.c) {
                return false;
            }
        }
        return true;
    }
}
