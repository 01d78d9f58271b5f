package com.samsung.android.sm.datausage.wrapper.NetworkLoader;

import android.util.SparseBooleanArray;

/**
 * One row of the per-app usage list: the key it is grouped under (a uid, or a per-user key from
 * UidDetailProvider.buildKeyForUser), every uid counted under it and their summed bytes.
 */
public class AppItem implements Comparable<AppItem> {
    public final int key;
    public int category;
    public boolean restricted;
    public String restrictedPackageName;
    public SparseBooleanArray uids = new SparseBooleanArray();
    public long total;

    public AppItem(int key) {
        this.key = key;
    }

    public void addUid(int uid) {
        uids.put(uid, true);
    }

    /** Category first, then larger totals first. */
    @Override
    public int compareTo(AppItem another) {
        int result = Integer.compare(category, another.category);
        return result != 0 ? result : Long.compare(another.total, total);
    }
}
