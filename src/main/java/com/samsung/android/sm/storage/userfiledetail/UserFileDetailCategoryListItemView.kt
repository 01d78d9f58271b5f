package com.samsung.android.sm.storage.userfiledetail

import android.content.Context
import android.util.AttributeSet
import com.samsung.android.sm.storage.StorageCategoryView
import app.media.MediaItem

/**
 * User file detail category list item view.
 */
class UserFileDetailCategoryListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) : StorageCategoryView(
    context,
    attrs,
    defStyleAttr,
    2,
) {

    /**
     * A bare number, with no plural wording.
     */
    override fun getTotalCountDesc(): String = "$totalCount"

    // Only the first eight files are shown as previews.
    fun setRawData(data: List<MediaItem>) {
        val finalPaths = data.take(8).map { it.path }
        // Paths and indexes come from the same first eight items, so they pair up by position. Ten
        // files give eight of each.
        val finalIdx = data.take(8).map { it.index }
        setPreviewItems(finalPaths, finalIdx)
    }
}
