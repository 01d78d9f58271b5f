/*
 * Preview layout for the all-images item, which passes 1 as the fourth base-class argument. It
 * builds its count label from a plural resource and hands at most eight item names to the base
 * class for display.
 */
package com.samsung.android.sm.storage.torredor.ui

import android.content.Context
import android.util.AttributeSet
import app.files2.MediaItem
import com.samsung.android.sm_cn.R
import photopreview.PhotoPreviewLayout

class AllImageCategoryListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : PhotoPreviewLayout(
    context,
    attrs,
    defStyleAttr,
    1
) {
    /**
     * The count converted to Int selects the plural form, and the full count fills in the text.
     */
    override fun getTotalCountDesc(): String = mContext.resources.getQuantityString(
        R.plurals.photo_clean_images,
        totalCount.toInt(),
        totalCount
    )

    /**
     * 显示数据
     *
     * [PhotoPreviewLayout.setData]
     *
     * @param data 数据列表，会自动取前8
     */
    fun setRawData(data: List<MediaItem>) {
        // For example, 20 items pass only the first 8 names, and 3 items pass all 3.
        super.setData(data.take(8).map { it.name })
    }
}
