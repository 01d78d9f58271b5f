/*
 * List item view on the photo preview layout that shows its total count as a plain number and
 * previews at most the first eight items, passing their names and positions as two lists in
 * matching order.
 */
package com.samsung.android.sm.storage.userfile.ui

import android.content.Context
import android.util.AttributeSet
import app.files2.MediaItem
import photopreview.PhotoPreviewLayout

class UserFileDetailCategoryListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : PhotoPreviewLayout(context, attrs, defStyleAttr, 2) {
    override fun getTotalCountDesc(): String {
        return totalCount.toString()
    }
    
    fun setRawData(data: List<MediaItem>) {
        val previewData = data.take(8)
        val names = previewData.map { it.name }
        val positions = previewData.map { it.position }
        super.setPreviewData(names, positions)
    }
}
