/*
 * Holds one group of similar photos: its query and group ids, type, time, best item id, total size
 * and a copy-on-write item list. It also keeps a selection summary (selectedCount, isSelectAll)
 * derived from the items' isSelected flags. updateSelectionState recomputes that summary, and
 * addNewScannedItems calls it after appending, so the summary is current only after such a call.
 */
package com.qihoo.cleandroid.sdk.pritania.entry;

import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述：每组的信息管理，包括动态更新
 */

public class PhotoSimilarGroupInfo {
    /**
     * 查询id
     */
    public int idQuery;
    /**
     * 查询路径
     */
    public String pathQuery;
    /**
     * 分组id
     */
    public int idGroup;
    /**
     * 相似类型
     */
    public IPhotoSimilar.EnumPhotoSimilarType similarType;
    /**
     * 组的时间
     */
    public long time;
    /**
     * 选中个数
     */
    public int selectedCount = 0;
    /**
     * 是否全选
     */
    public Boolean isSelectAll = false;

    /**
     * 组中的最佳项ID
     */
    public int bestId;
    /**
     * 每个分组的照片集合
     */
    public CopyOnWriteArrayList<PhotoSimilarItemInfo> mItemList = new CopyOnWriteArrayList<>();
    /**
     * 总大小
     */
    public long totalSize;

    public PhotoSimilarGroupInfo(int idQuery, String pathQuery, int idGroup, IPhotoSimilar.EnumPhotoSimilarType similarType, long time, int bestId, long totalSize) {
        this.idQuery = idQuery;
        this.pathQuery = pathQuery;
        this.idGroup = idGroup;
        this.similarType = similarType;
        this.time = time;
        this.bestId = bestId;
        this.totalSize = totalSize;
    }

    public PhotoSimilarGroupInfo(int idQuery, String pathQuery, int idGroup, IPhotoSimilar.EnumPhotoSimilarType similarType, long time, int bestId, boolean isNegativeScreenGroup, long totalSize) {
        this(idQuery, pathQuery, idGroup, similarType, time, bestId, totalSize);
        // This preset select-all value stands until updateSelectionState runs, for example through
        // addNewScannedItems, which overwrites it from the items. selectedCount stays 0 until
        // then.
        this.isSelectAll = isNegativeScreenGroup;
    }

    /**
     * 根据各项的选中状态更新组的全选状态和选中个数
     */
    public final void updateSelectionState() {
        // Starting at true means an empty group reports isSelectAll true with selectedCount 0.
        // With three items of which two are selected, the result is selectedCount 2 and
        // isSelectAll false.
        boolean allSelected = true;
        int count = 0;
        for (PhotoSimilarItemInfo item : mItemList) {
            if (item.isSelected == true) {
                count++;
            } else {
                allSelected = false;
            }
        }
        isSelectAll = allSelected;
        selectedCount = count;
    }

    /**
     * 添入新扫描对象队列
     */
    public void addNewScannedItems(List<PhotoSimilarItemInfo> newScannedList) {
        // A null or empty batch returns early, leaving both the list and the selection summary
        // untouched.
        if (newScannedList == null || newScannedList.size() <= 0) {
            return;
        }
        mItemList.addAll(newScannedList);
        updateSelectionState();
    }

    /**
     * 获得列表个数
     */
    public int getCount() {
        return mItemList.size();
    }

    /**
     * 获得某一项的信息
     */
    public PhotoSimilarItemInfo getItemInfo(int position) {
        try {
            // Positions past the end return null. A negative position makes get throw, and the
            // catch turns that into null as well.
            if (position < mItemList.size()) {
                return mItemList.get(position);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @return 是否选中
     */
    public boolean hasSelectItem() {
        // Unlike updateSelectionState, this skips null entries and stops at the first selected
        // item, without reading or changing selectedCount.
        for (PhotoSimilarItemInfo itemInfo : mItemList) {
            if (itemInfo != null && itemInfo.isSelected) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "PhotoSimilarGroupInfo{" +
                "idQuery=" + idQuery +
                ", pathQuery='" + pathQuery + '\'' +
                ", idGroup=" + idGroup +
                ", similarType=" + similarType +
                ", time=" + time +
                ", selectedCount=" + selectedCount +
                ", isSelectAll=" + isSelectAll +
                ", bestId=" + bestId +
                ", mItemList=" + mItemList +
                ", totalSize=" + totalSize +
                '}';
    }
}
