/*
 * Detail variant of VideoDurationView that swaps in its own layout. Overriding initView makes the
 * base constructor inflate UserFileVideoDurationBinding instead of the base layout, and setData
 * fills that layout's text.
 */
package com.samsung.android.sm.storage.userfile.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.UserFileVideoDurationBinding
import app.util5.StorageUtils

class VideoDurationDetailView(context: Context, attrs: AttributeSet?) :
    VideoDurationView(context, attrs) {
    private lateinit var mContext: Context
    private lateinit var binding: UserFileVideoDurationBinding

    private val mBinding: UserFileVideoDurationBinding
        get() = binding

    override fun initView(context: Context) {
        this.mContext = context
        binding = UserFileVideoDurationBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Overridden together with initView, since the base binding is never assigned once the base
     * initView is replaced.
     */
    override fun setData(duration: Int) {
        mBinding.durationText.setText(
            StorageUtils.formatDuration(
                mContext,
                duration,
                StorageUtils.DETAIL_TIME_FORMATS
            )
        )
    }
}
