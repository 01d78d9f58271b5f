/*
 * Preview card that shows up to eight photo paths taken from a list of similar-photo groups, built
 * on PreviewCardView with the constant 14. Its description string is the plural form for the
 * card's total count.
 */
package com.samsung.android.sm.storage.torredor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarGroupInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo;
import com.samsung.android.sm.storage.PreviewCardView;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

public class TorreDorCategoryListItemView extends PreviewCardView {
    public TorreDorCategoryListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TorreDorCategoryListItemView(Context context, AttributeSet attrs, int defStyle) {
        // The constant 14 is passed unchanged to the superclass.
        super(context, attrs, defStyle, 14);
    }

    @Override
    public String getTotalCountDesc() {
        // The total count both picks the plural form and fills the format argument.
        return context.getResources().getQuantityString(R.plurals.photo_clean_images, getTotalCount().intValue(), getTotalCount());
    }

    /**
     * Walks the groups in order and stops at eight paths; groups of 5 and 6 items give all 5 from
     * the first and 3 from the second. The inner break ends only the current group, so the outer
     * check is needed to stop the walk.
     */
    public void setRawData(List<PhotoSimilarGroupInfo> groups) {
        int count = 0;
        ArrayList<String> imageUrls = new ArrayList<>();
        for(PhotoSimilarGroupInfo group : groups) {
            for(PhotoSimilarItemInfo item : group.mItemList) {
                imageUrls.add(item.imagePath);
                count++;
                if(count == 8) {
                    break;
                }
            }
            if(count == 8) {
                break;
            }
        }
        super.setData(imageUrls);
    }
}
