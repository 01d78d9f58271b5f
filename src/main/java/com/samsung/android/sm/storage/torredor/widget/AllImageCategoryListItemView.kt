/*
 * A storage category view for images that passes at most eight image paths to its base view as
 * previews and describes the total image count with a plural string.
 */
package com.samsung.android.sm.storage.torredor.widget

import android.content.Context
import android.util.AttributeSet
import com.samsung.android.sm.storage.StorageCategoryView
import com.samsung.android.sm_cn.R
import app.media.MediaItem

/**
 * All image category list item view.
 */
class AllImageCategoryListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) : StorageCategoryView(context, attrs, defStyleAttr, 1) {

    override fun getTotalCountDesc(): String {
        // totalCount is converted with toInt() only to pick the plural form, while the unconverted
        // value fills the string's format argument.
        return mContext.resources.getQuantityString(
            R.plurals.photo_clean_images,
            totalCount.toInt(),
            totalCount,
        )
    }

    // Only the first eight images are shown as previews.
    fun setRawData(data: List<MediaItem>) {
        val finalPaths = data.take(8).map { it.path }
        super.setData(finalPaths)
    }
}
