/*
 * Holds the memory data of background apps, keyed by PkgUid, and works out how much a clean would
 * free. updateCheckSet reads appInfoMap, so appInfoMap must be set first. It syncs checkSet for
 * restricted apps with the caller's choice, then rebuilds cleanableSize and essentialAppCheckSize
 * from each entry's getDuration value. getCleanableSize and filterCleanable then use
 * includeEssential and checkSet to decide what counts. checkSet is handed out and replaced by
 * reference, so callers and this object share one set.
 */
package cleanup;

import android.util.Log;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BgAppMemInfo {
    public long cleanableSize;
    public Map<PkgUid, BgAppData> appInfoMap = new HashMap<>();
    public long totalSize;
    public boolean checked = false;
    public Set<PkgUid> checkSet = new HashSet<>();
    public boolean includeEssential = false;// 是否勾选白名单
    public long essentialAppCheckSize; // 白名单勾选大小

    public List<BgAppData> getAppDataList() {
        // The list follows HashMap iteration order, which is not defined, so callers must not rely
        // on item positions.
        Iterator it = appInfoMap.entrySet().iterator();
        List<BgAppData> list = new ArrayList<BgAppData>();
        while (it.hasNext()) {
            Map.Entry<PkgUid, BgAppData> entry = (Map.Entry<PkgUid, BgAppData>) it.next();
            list.add(entry.getValue());
        }
        return list;
    }

    public Map<PkgUid, BgAppData> getAppInfoMap() {
        return appInfoMap;
    }

    // 过滤不可清理的应用
    public List<BgAppData> filterCleanable(List<BgAppData> appDataList) {
        // An app in checkSet is dropped even when includeEssential is true. A restricted app not
        // in checkSet is kept only when includeEssential is true, and an unrestricted app not in
        // checkSet is always kept.
        List<BgAppData> cleanList = new ArrayList<BgAppData>();
        for (BgAppData appData : appDataList) {
            // checkSet 中的应用不清理
            if (checkSet.contains(appData.toPkgUid())) {
                continue;
            }
            if (appData.isRestricted()) {
                if (!includeEssential) {
                // 未勾选白名单时跳过
                continue;
                }
            }
            cleanList.add(appData);
        }
        return cleanList;
    }

    // 过滤出白名单应用
    public List<BgAppData> filterEssential(List<BgAppData> appDataList) {
        List<BgAppData> cleanList = new ArrayList<BgAppData>();
        for (BgAppData appData : appDataList) {
            if (appData.isRestricted()) {
                cleanList.add(appData);
            }
        }
        return cleanList;
    }

    /**
     * Returns the live set, so a change made by the caller also changes what filterCleanable and
     * updateCheckSet see.
     */
    public Set<PkgUid> getCheckSet() {
        return checkSet;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAppInfoMap(Map<PkgUid, BgAppData> appInfoMap) {
        this.appInfoMap = appInfoMap;
    }

    public void setCleanableSize(long size) {
        this.cleanableSize = size;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Example: with cleanableSize 150 and essentialAppCheckSize 100, the result is 150 when
     * includeEssential is true and 50 when it is false.
     */
    public long getCleanableSize() {
        // 未包含白名单时扣除白名单勾选大小
        return includeEssential ? cleanableSize : (cleanableSize - essentialAppCheckSize);
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setIncludeEssential(boolean checked) {
        this.includeEssential = checked;
    }

    public void setEssentialAppCheckSize(long size) {
        this.essentialAppCheckSize = size;
    }

    public long getEssentialAppCheckSize() {
        return essentialAppCheckSize;
    }

    public void updateCheckSet(HashSet<PkgUid> id) {
        // Both sums restart at zero, so each call recomputes them from appInfoMap instead of
        // adding to earlier results.
        essentialAppCheckSize = 0;
        cleanableSize = 0;
        Iterator<Map.Entry<PkgUid, BgAppData>> iterator = appInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PkgUid, BgAppData> entry = iterator.next();
            // Only restricted apps have their checkSet membership synced with id; every other
            // entry keeps whatever membership it already had.
            if (entry.getValue().isRestricted()) {
                if (id.contains(entry.getKey())) {
                    checkSet.add(entry.getKey());
                } else {
                    checkSet.remove(entry.getKey());
                }
                // A restricted app left out of checkSet is added here and again to cleanableSize
                // below, which is what lets getCleanableSize subtract it back out.
                if (!checkSet.contains(entry.getKey())) {
                    essentialAppCheckSize += entry.getValue().getDuration();
                }
            }
            // Example: restricted A at 100 not in id and unrestricted B at 50 not in checkSet give
            // essentialAppCheckSize 100 and cleanableSize 150. Any app still to be cleaned sets
            // checked to false.
            if (!checkSet.contains(entry.getKey())) {
                cleanableSize += entry.getValue().getDuration();
                checked = false;
            }
        }
        Log.i("BgAppMemInfo", "setCheckSet:  mCleanableSize:" + cleanableSize + "   mEssentialAppCheckSize:" + essentialAppCheckSize);
    }

    /**
     * The given set is stored without a copy, so later changes made by the caller show up here.
     */
    public void setCheckSet(Set<PkgUid> id) {
        this.checkSet = id;
    }
}
