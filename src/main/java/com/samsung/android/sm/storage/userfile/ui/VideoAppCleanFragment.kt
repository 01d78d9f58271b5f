/*
 * Shows a storage cleanup screen for videos, with a header card for one recorder app and a
 * category view listing all videos, both fed by LiveData from RecordingStorageViewModel.
 * onViewCreated registers two observers, and each binds its own part and then calls
 * updateVisibility. updateVisibility keeps the loading container until both parts are visible,
 * then shows either the header or the empty layout. setupViews starts with everything hidden
 * except loading, and it wires each card to open UserFileDetailActivity through
 * createDetailIntent. The two cards differ only in the package_name extra.
 */
package com.samsung.android.sm.storage.userfile.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.UserFileVideoCleanFragmentBinding
import app.files2.MediaItem
import app.files2.VideoRecorderData
import app.storage.viewmodel.RecordingStorageViewModel
import com.samsung.android.util.SemLog
import app.util5.FileSizeFormatter

class VideoAppCleanFragment: Fragment() {
    companion object {
        val TAG: String? = VideoAppCleanFragment::class.simpleName
    }

    /**
     * Captured once in onCreate and used for inflation, size formatting and starting activities;
     * the click handlers use safe calls, so a null context starts nothing.
     */
    private var mContext: Context? = null
    private var binding: UserFileVideoCleanFragmentBinding? = null
    private val viewModel: RecordingStorageViewModel by viewModels()
    /**
     * Starts at -1, which matches no Configuration orientation value, so the first
     * onConfigurationChanged always refreshes the columns.
     */
    var currentOrientation : Int = -1

    /**
     * Non-null view of binding; it throws if read before onCreateView assigns it.
     */
    private val mBinding: UserFileVideoCleanFragmentBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SemLog.d(TAG, "onCreate")
        mContext = getContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = UserFileVideoCleanFragmentBinding.inflate(LayoutInflater.from(mContext))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SemLog.d(TAG, "onViewCreated")

        // Both observers are tied to the view lifecycle, and each ends in updateVisibility because
        // either stream may arrive first.
        viewModel.videoRecordings.observe(getViewLifecycleOwner()) { data ->
            SemLog.d(TAG, "Recorder Observer onChange, data : " + data)
            bindHeader(data)
            updateVisibility()
        }

        // pair.first carries the label, size and count, and pair.second carries the items handed
        // to the list view.
        viewModel.allVideos.observe(getViewLifecycleOwner()) { pair ->
            SemLog.d(TAG, "All Video Observer onChange, data : " + pair.first)
            bindVideoList(pair.first, pair.second)
            updateVisibility()
        }
        // LiveData delivers only once the view lifecycle is started, so these hidden starting
        // states are in place before the first bind even though the observers are registered
        // earlier.
        setupViews()
    }

    private fun setupViews() {
        mBinding.headerLayout.setVisibility(View.GONE)
        mBinding.emptyLayout.setVisibility(View.GONE)
        mBinding.loadingContainer.setVisibility(View.VISIBLE)
        mBinding.includedVideoCategory.rootLayout.setVisibility(View.GONE)
        val cornerLayout = mBinding.includedVideoCategory.rootLayout
        cornerLayout.setRoundedCorners(15)
        cornerLayout.setOnClickListener {
            mContext?.startActivity(createDetailIntent("com.samsung.android.app.smartcapture"))
        }

        val allVideos = mBinding.allVideosCategoryItemView
        allVideos.setVisibility(View.GONE)
        allVideos.setOnClickListener {
            // The all-videos card passes "other" as the package name, while the recorder card
            // passes a real package.
            mContext?.startActivity(createDetailIntent("other"))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only an orientation change recomputes the list's columns; other configuration changes
        // leave it untouched.
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation
            mBinding.allVideosCategoryItemView.refreshColumns()
        }
    }

    private fun createDetailIntent(pkg: String): Intent {
        val intent = Intent(mContext, UserFileDetailActivity::class.java)
        intent.putExtra("user_file_type", 2)
        intent.putExtra("sdCard_mode", false)
        intent.putExtra("package_name", pkg)
        return intent
    }

    private fun bindVideoList(data: VideoRecorderData, appList: List<MediaItem>) {
        val v = mBinding.allVideosCategoryItemView
        v.setTitle(data.label)
        v.updateScanState(false, data.appSize, data.appCount)
        v.setRawData(appList)
        // Visibility is set last because updateVisibility treats VISIBLE as the sign that this
        // part has been bound.
        v.setVisibility(View.VISIBLE)
    }

    private fun bindHeader(data: VideoRecorderData) {
        mBinding.includedVideoCategory.appName.setText(data.label)
        mBinding.includedVideoCategory.size.setText(
            FileSizeFormatter.formatFileSize(mContext, data.appSize)
        )
        mBinding.includedVideoCategory.count.setText(data.appCount.toString())
        // Set last for the same reason as in bindVideoList: it marks the header as bound for
        // updateVisibility.
        mBinding.includedVideoCategory.rootLayout.setVisibility(View.VISIBLE)
    }

    // Leaves the loading state once both the recorder header and the video list are shown.
    private fun updateVisibility() {
        if (mBinding.includedVideoCategory.rootLayout.getVisibility() == View.VISIBLE &&
            mBinding.allVideosCategoryItemView.getVisibility() == View.VISIBLE
        ) {
            // The screen counts as empty only when both parts are empty; for example, a header
            // count of "0" with a list total of 3 still shows headerLayout.
            val isEmpty = (mBinding.includedVideoCategory.count.getText() == "0") &&
                    (mBinding.allVideosCategoryItemView.getTotalCount() == 0)
            if (isEmpty) {
                mBinding.headerLayout.setVisibility(View.GONE)
                mBinding.emptyLayout.setVisibility(View.VISIBLE)
            } else {
                mBinding.headerLayout.setVisibility(View.VISIBLE)
                mBinding.emptyLayout.setVisibility(View.GONE)
            }
            mBinding.loadingContainer.setVisibility(View.GONE)
        }
    }
}
