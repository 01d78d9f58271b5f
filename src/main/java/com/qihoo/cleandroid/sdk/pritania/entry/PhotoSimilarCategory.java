/*
 * Collects the groups of similar photos found for one similarity type, keyed by group id in a
 * Hashtable and mirrored into a list kept sorted by ascending group id. addGroupInfo and
 * removeGroupInfo change the table under mLockObject and then rebuild the list. getSingleList
 * reads that list under the same lock to flatten it into items. The counters, select-all flags and
 * totalSize are public fields that this class only resets in clear.
 */
package com.qihoo.cleandroid.sdk.pritania.entry;

import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述：
 * 1.记录当前的扫描情况：多少组，每组信息
 * 2.记录选中分类的个数和大小
 */

public class PhotoSimilarCategory {

    /**
     * 相似类型
     */
    public IPhotoSimilar.EnumPhotoSimilarType similarType;
    /**
     * 组个数
     */
    public int count = 0;
    /**
     * 选中项总数
     */
    public int selectedCount = 0;

    /**
     * 是否全选
     */
    public boolean isSelectAll = false;

    /**
     * 是否是在脏环境中
     */
    public Boolean isSelectAllDirty = false;

    /**
     * Sorted view of mGroupInfos that is rebuilt from the table on every add or remove, so changes
     * made directly to this list are lost at the next rebuild.
     */
    public List<PhotoSimilarGroupInfo> mGroupList = new CopyOnWriteArrayList<>();
    public Object mLockObject = new Object();

    public Hashtable<Integer, PhotoSimilarGroupInfo> mGroupInfos = new Hashtable<>();
    /**
     * 相似照片的空间大小
     */
    public long totalSize;

    public PhotoSimilarCategory(IPhotoSimilar.EnumPhotoSimilarType type) {
        similarType = type;
    }

    /**
     * 按组id重新排序分组列表
     */
    public final void sortGroupList() {
        // The list is emptied and refilled from the table values sorted by GroupIdComparator, so
        // ids 7, 3, 5 come out as 3, 5, 7. addGroupInfo and removeGroupInfo call this while
        // holding mLockObject.
        mGroupList.clear();
        List twitterList = new ArrayList(mGroupInfos.values());
        Collections.sort(twitterList, new GroupIdComparator());
        mGroupList.addAll(twitterList);
    }

    public void addGroupInfo(PhotoSimilarGroupInfo mGroupInfo) {
        synchronized (mLockObject) {
            if (mGroupInfo == null) {
                return;
            }
            // Groups without items are dropped. A group whose idGroup is already present replaces
            // the older one, since put overwrites the key.
            if (mGroupInfo.mItemList.size() < 1) {
                return;
            }
            mGroupInfos.put(mGroupInfo.idGroup, mGroupInfo);
            sortGroupList();
        }

    }

    /**
     * Resets counters and both collections, holding mLockObject while the collections are emptied.
     */
    public void clear() {
        count = 0;
        selectedCount = 0;
        isSelectAll = false;
        isSelectAllDirty = false;
        synchronized (mLockObject) {
            mGroupList.clear();
            mGroupInfos.clear();
        }
        totalSize = 0;
    }

    public boolean containsGroupInfo(int idGroup) {
        return mGroupInfos.containsKey(idGroup);
    }

    public PhotoSimilarGroupInfo getGroupInfo(int idGroup) {
        if (mGroupInfos.containsKey(idGroup)) {
            return mGroupInfos.get(idGroup);
        }
        return null;
    }

    public Hashtable<Integer, PhotoSimilarGroupInfo> getGroupInfos() {
        return mGroupInfos;
    }

    /**
     * 获得扁平结构的List
     */
    public CopyOnWriteArrayList<PhotoSimilarItemInfo> getSingleList() {
        synchronized (mLockObject) {
            CopyOnWriteArrayList<PhotoSimilarItemInfo> list = new CopyOnWriteArrayList<>();
            // Items appear group by group in ascending group id order. The result is a new list,
            // but it holds the same item objects as the groups.
            for (PhotoSimilarGroupInfo groupInfo : mGroupList) {
                list.addAll(groupInfo.mItemList);
            }
            return list;
        }
    }

    /**
     * 删除一个分组
     */
    public void removeGroupInfo(PhotoSimilarGroupInfo mGroupInfo) {
        synchronized (mLockObject) {
            if (mGroupInfo == null) {
                return;
            }
            // Removal goes by idGroup, so any stored group with that id is removed even if it is a
            // different object.
            mGroupInfos.remove(mGroupInfo.idGroup);
            sortGroupList();
        }
    }

    public class GroupIdComparator implements Comparator {

        public int compareById(PhotoSimilarGroupInfo a, PhotoSimilarGroupInfo b) {
            return a.idGroup - b.idGroup;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareById((PhotoSimilarGroupInfo) lhs, (PhotoSimilarGroupInfo) rhs);
        }
    }

    @Override
    public String toString() {
        return "PhotoSimilarCategory{" +
                "count=" + count +
                ", selectedCount=" + selectedCount +
                ", isSelectAll=" + isSelectAll +
                ", isSelectAllDirty=" + isSelectAllDirty +
                ", similarType=" + similarType +
                ", mGroupList=" + mGroupList +
                ", mLockObject=" + mLockObject +
                ", mGroupInfos=" + mGroupInfos +
                ", totalSize=" + totalSize +
                '}';
    }
}
