/*
 * Shows one "all images" summary item that starts in a scanning state, fills in its title, size,
 * count and thumbnails from the view model's pages data, and opens ImageActivity when tapped.
 * onCreate keeps the context, onCreateView inflates the binding, and onViewCreated registers the
 * observer and then sets up the item, so the binding exists before any other method touches it.
 */
package com.samsung.android.sm.storage.torredor.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.clean.AllImageCategoryViewModel
import app.databinding.AllImageCategoryBinding
import app.files2.MediaItem
import app.files2.VideoRecorderData
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

/** 所有图片类别 */
class AllImageCategoryFragment : Fragment() {
    /**
     * Set in onCreate; the title lookup uses a safe call, so a null here gives a null title
     * instead of throwing.
     */
    private var mContext: Context? = null

    /**
     * Assigned in onCreateView; setupItemView, onDataChanged and onConfigurationChanged must run
     * after that, or the lateinit access throws.
     */
    private lateinit var binding: AllImageCategoryBinding

    private val viewModel by viewModels<AllImageCategoryViewModel>()

    /** 初始化图片展示ItemView */
    private fun setupItemView() = binding.categoryItem.run {
        setTitle(this@AllImageCategoryFragment.mContext?.getString(R.string.all_images))
        // Shows a scan in progress with zero size and zero count until the first data arrives.
        updateScanState(true, 0, 0)
        setOnClickListener(::onTitleClicked)
    }

    private fun onTitleClicked(view: View) {
        openImageActivity()
    }

    /** 打开图片Activity */
    private fun openImageActivity() {
        val intent = Intent(mContext, ImageActivity::class.java).apply {
            putExtra("sdCard_mode", false)
            // With both flags, an ImageActivity already in the task is brought forward and reused
            // instead of a second copy being stacked.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
    }

    private fun onDataChanged(info: VideoRecorderData, list: List<MediaItem>) {
        SemLog.d(TAG, "update info : $info")
        binding.categoryItem.apply {
            setTitle(info.title)
            updateScanState(false, info.size, info.count)
            setRawData(list)
            // The item is enabled only when the count is above zero; for example, a count of 0
            // passes false.
            setEnable(info.count > 0)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.categoryItem.refreshColumns()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SemLog.d(TAG, "onCreate")
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AllImageCategoryBinding.inflate(LayoutInflater.from(mContext))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SemLog.d(TAG, "onViewCreated")

        // Each value is a pair: first holds the summary info and second holds the media list.
        viewModel.pages.observe(viewLifecycleOwner) { onDataChanged(it.first, it.second) }

        setupItemView()
    }

    companion object {
        private val TAG = AllImageCategoryFragment::class.simpleName
    }
}
