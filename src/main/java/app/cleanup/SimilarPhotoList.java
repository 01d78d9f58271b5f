/*
 * Presents one group of similar photos from a scanner category as RiskFlag rows and keeps that
 * category in step when rows are removed. It shares the PhotoCleaner singleton and passes
 * listeners through to it. loadGroup must run before removeItem, which otherwise leaves everything
 * unchanged.
 */
package app.cleanup;

import android.app.Application;

import riskmodel.GalleryLaunchArgs;
import riskmodel.RiskFlag;

import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarCategory;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarGroupInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo;

import java.util.ArrayList;
import java.util.List;

public class SimilarPhotoList {
    public List items = new ArrayList();
    public PhotoCleaner helper;
    public GalleryLaunchArgs currentGroup;
    public int categoryIndex;

    public SimilarPhotoList(Application application) {
        helper = PhotoCleaner.getInstance(application);
    }

    public void addListener(PhotoCleaner.Listener listener) {
        helper.addListener(listener);
    }

    /**
     * Rebuilds the rows for the group at group.groupIndex in the category at categoryIndex; each
     * row carries the item's best mark and image path. If no scanner exists yet, the list comes
     * back empty.
     */
    public List loadGroup(GalleryLaunchArgs group, int categoryIndex) {
        items.clear();
        currentGroup = group;
        this.categoryIndex = categoryIndex;

        PhotoSimilarCategory category = helper.getCategory(categoryIndex);
        if (category != null) {
            PhotoSimilarGroupInfo photoGroup = category.mGroupList.get(group.groupIndex);

            for (int i = 0; i < photoGroup.mItemList.size(); i++) {
                PhotoSimilarItemInfo photoItem = photoGroup.mItemList.get(i);
                items.add(new RiskFlag(photoItem.isBest, photoItem.imagePath));
            }
        }
        return items;
    }

    public void removeListener(PhotoCleaner.Listener listener) {
        helper.removeListener(listener);
    }

    /**
     * Removes the row and the SDK item at the same position and records that position in the
     * group's launch args. bestId is kept pointing at the same item: if the best item was removed
     * it becomes -1, and if it came after the removed one it shifts down, e.g. bestId 3 with
     * position 1 becomes 2. An emptied group is dropped, and the category count and total size
     * shrink by the removed item.
     */
    public List removeItem(int position) {
        if (currentGroup == null) {
            return items;
        }
        items.remove(position);
        currentGroup.removedPositions.add(position);

        PhotoSimilarCategory category = helper.getCategory(categoryIndex);
        if (category != null) {
            PhotoSimilarGroupInfo photoGroup = category.mGroupList.get(currentGroup.groupIndex);
            if (photoGroup != null && photoGroup.mItemList != null) {
                PhotoSimilarItemInfo photoItem = photoGroup.mItemList.get(position);

                photoGroup.mItemList.remove(photoItem);
                if (photoGroup.bestId == position) {
                    photoGroup.bestId = -1;
                } else if (photoGroup.bestId != -1 && photoGroup.bestId > position) {
                    photoGroup.bestId--;
                }

                if (photoGroup.mItemList.size() == 0) {
                    category.mGroupList.remove(photoGroup);
                }

                category.count--;
                category.totalSize -= photoItem.fileSize;
            }
        }

        return items;
    }
}
