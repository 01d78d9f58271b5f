/*
 * Inflates the detail duration layout in place of the base one and writes the same formatted
 * duration into it, with both steps overriding VideoDurationView.
 */
package com.samsung.android.sm.storage.userfiledetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.samsung.android.sm.common.util.StorageUtils
import com.samsung.android.sm.databinding.VideoDurationDetailBinding

class VideoDurationDetailView(context: Context, attrs: AttributeSet?) : VideoDurationView(context, attrs) {
    /**
     * lateinit with no initializer because initBinding assigns it from inside the superclass
     * constructor; an initializer would run afterwards and overwrite that value.
     */
    private lateinit var mContext: Context
    private lateinit var mBinding : VideoDurationDetailBinding

    override fun initBinding(context: Context) {
        mContext = context
        mBinding = VideoDurationDetailBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun setData(duration: Int) {
        mBinding.durationText.text = StorageUtils.formatDuration(
            mContext,
            duration,
            StorageUtils.DURATION_FORMAT
        )
    }
}
