/*
 * LinearLayout that shows one video duration as text, formatted by StorageUtils.formatDuration
 * with the detail time formats. The init block calls the open initView to inflate and attach the
 * layout, so a subclass can replace the layout by overriding initView and setData together.
 */
package com.samsung.android.sm.storage.userfile.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.UserFileVideoDurationBinding2
import app.util5.StorageUtils

open class VideoDurationView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mContext: Context
    private var binding: UserFileVideoDurationBinding2? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Runs during construction, so an overriding initView executes before the subclass's own
     * property initializers.
     */
    init {
        initView(context)
    }

    private val mBinding: UserFileVideoDurationBinding2
        get() = binding!!

    open fun initView(context: Context) {
        this.mContext = context
        binding = UserFileVideoDurationBinding2.inflate(LayoutInflater.from(context), this, true)
    }

    open fun setData(duration: Int) {
        mBinding.durationText.setText(
            StorageUtils.formatDuration(
                mContext, duration,
                StorageUtils.DETAIL_TIME_FORMATS
            )
        )
    }
}
