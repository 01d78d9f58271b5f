/*
 * Preview row for groups of similar photos: setRawData flattens each group's item list into image
 * paths, keeps only the first eight, and passes them to PhotoPreviewLayout.setData, while the
 * count label picks a plural string by getTotalCount.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarGroupInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photopreview.PhotoPreviewLayout;

public class TorreDorCategoryListItemView extends PhotoPreviewLayout {
    public TorreDorCategoryListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TorreDorCategoryListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 14);
    }

    @Override
    public String getTotalCountDesc() {
        // getTotalCount both selects the plural form and fills the format argument.
        return this.context.getResources().getQuantityString(R.plurals.photo_clean_images, getTotalCount().intValue(), getTotalCount());
    }

    /**
     * Walks the groups in order and the items within each; a shared index stops both loops at
     * eight. Groups of 5 and 6 items give all 5 paths from the first and 3 from the second, and
     * empty input gives an empty list.
     */
    public void setRawData(List<PhotoSimilarGroupInfo> rawData) {
        ArrayList arrayList = new ArrayList();
        int index = 0;
        Iterator iter = rawData.iterator();
        while (iter.hasNext()) {
            Iterator groupInfo = ((PhotoSimilarGroupInfo) iter.next()).mItemList.iterator();
            while (groupInfo.hasNext()) {
                arrayList.add(((PhotoSimilarItemInfo) groupInfo.next()).imagePath);
                index++;
                if (index == 8) {
                    break;
                }
            }

            if (index == 8) {
                break;
            }
        }

        super.setData(arrayList);
    }
}
