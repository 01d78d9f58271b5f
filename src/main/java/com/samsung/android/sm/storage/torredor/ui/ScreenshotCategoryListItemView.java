/*
 * Photo preview layout whose total-count text is a plural image-count string, with the form chosen
 * by the current total and that same total filled into the text.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.sm_cn.R;

import photopreview.PhotoPreviewLayout;

public class ScreenshotCategoryListItemView extends PhotoPreviewLayout {
    public ScreenshotCategoryListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getTotalCountDesc() {
        // The int value picks the plural form and the total itself fills the format argument.
        return context.getResources().getQuantityString(R.plurals.photo_clean_images, getTotalCount().intValue(), getTotalCount());
    }
}
