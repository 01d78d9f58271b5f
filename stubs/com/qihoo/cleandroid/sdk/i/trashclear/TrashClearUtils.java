/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils (not served
 * by any registry): scan roots, selection changes and category totals.
 */
package com.qihoo.cleandroid.sdk.i.trashclear;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrashClearUtils {
    /** The storage roots a scan walks: primary external storage first, then other volumes. */
    public static List<String> getScanList(Context context) {
        List<String> roots = new ArrayList<>();
        roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = context == null ? null : context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                String p = dir == null ? null : dir.getAbsolutePath();
                int cut = p == null ? -1 : p.indexOf("/Android/data/");
                if (cut > 0 && !roots.contains(p.substring(0, cut))) {
                    roots.add(p.substring(0, cut));
                }
            }
        }
        return roots;
    }

    /** Sets the item and all its sub-items to the given state. */
    public static void onSelectedChanged(TrashInfo info, boolean selected) {
        info.isSelected = selected;
        ArrayList<TrashInfo> sub = info.bundle.getParcelableArrayList("subList");
        if (sub != null) {
            for (TrashInfo s : sub) {
                s.isSelected = selected;
            }
        }
    }

    /** Selects every item unless all are already selected, in which case all are cleared. */
    public static void onSelectedChanged(TrashCategory category) {
        boolean all = true;
        for (TrashInfo info : category.trashInfoList) {
            all &= info.isSelected || info.isInWhiteList;
        }
        for (TrashInfo info : category.trashInfoList) {
            onSelectedChanged(info, !all);
        }
    }

    /** Recomputes count, size and the selected (non-whitelisted) totals from the item list. */
    public static void refresh(TrashCategory category) {
        if (category == null) {
            return;
        }
        category.count = 0;
        category.size = 0;
        category.selectedCount = 0;
        category.selectedSize = 0;
        if (category.trashInfoList == null) {
            return;
        }
        for (TrashInfo info : category.trashInfoList) {
            category.count++;
            category.size += info.size;
            if (info.isSelected && !info.isInWhiteList) {
                category.selectedCount++;
                category.selectedSize += info.size;
            }
        }
    }
}
