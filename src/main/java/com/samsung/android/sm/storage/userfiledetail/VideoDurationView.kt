/*
 * Compound LinearLayout that inflates a duration layout into itself during construction and shows
 * a duration formatted by StorageUtils with DURATION_FORMAT. The layout is chosen by the open
 * initBinding, which the constructor calls, so a subclass can swap in its own layout before any
 * setData call.
 */
package com.samsung.android.sm.storage.userfiledetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.samsung.android.sm.common.util.StorageUtils
import com.samsung.android.sm.databinding.VideoDurationBinding

open class VideoDurationView : LinearLayout {
    /**
     * Delegates with defStyleAttr 0, so both constructors reach initBinding.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding(context)
    }

    private lateinit var mContext: Context
    private lateinit var mBinding : VideoDurationBinding

    open fun initBinding(context: Context) {
        mContext = context
        mBinding = VideoDurationBinding.inflate(LayoutInflater.from(context), this, true)
    }

    open fun setData(duration: Int) {
        mBinding.durationText.text = StorageUtils.formatDuration(
            mContext,
            duration,
            StorageUtils.DURATION_FORMAT
        )
    }
}
