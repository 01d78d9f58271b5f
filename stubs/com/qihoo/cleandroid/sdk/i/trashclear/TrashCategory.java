/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory (not served by
 * any registry): the items of one junk type and their totals (TrashClearUtils.refresh sums them).
 */
package com.qihoo.cleandroid.sdk.i.trashclear;

import java.util.ArrayList;

public class TrashCategory {
    public int type;
    public String desc;
    public long count;
    public long size;
    public long selectedCount;
    public long selectedSize;
    public ArrayList<TrashInfo> trashInfoList = new ArrayList<>();

    public TrashCategory(int type) {
        this.type = type;
    }
}
