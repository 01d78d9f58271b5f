/*
 * Shows a video storage screen with two sections, a recorder item and an "other" category, each
 * filled from its own LiveData on VideoAppViewModel. onCreate captures the context and ViewModel,
 * onCreateView inflates the binding, and onViewCreated registers both observers against the view
 * lifecycle before initViews puts the screen into its loading state. Each observer callback fills
 * its section, makes it visible and then calls updateVisibility. That method swaps the progress
 * view for either the content or the empty view, but only once both sections are visible. Tapping
 * either section starts UserFileDetailActivity with an intent built by createIntent.
 */
package com.samsung.android.sm.storage.userfiledetail

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util5.FileSizeFormatter
import com.samsung.android.sm.databinding.VideoAppCleanBinding
import com.samsung.android.sm.storage.userfiledetail.data.AppCleanEntry
import com.samsung.android.sm.storage.userfiledetail.data.FileItem
import com.samsung.android.sm.storage.userfiledetail.viewmodel.VideoAppViewModel
import com.samsung.android.util.SemLog

class VideoAppCleanFragment : Fragment() {

    companion object {
        private val TAG = VideoAppCleanFragment::class.java.simpleName
    }

    private lateinit var mBinding : VideoAppCleanBinding
    private lateinit var mViewModel : VideoAppViewModel
    private var mContext: Context? = null
    /**
     * Starts at -1, which matches no orientation value, so the first onConfigurationChanged call
     * always refreshes the other-category layout.
     */
    private var mOrientation = -1

    /**
     * Builds the detail-screen intent with user_file_type 2, sdCard_mode false and the given
     * package name; both click handlers share it and differ only in the name they pass.
     */
    private val createIntent: (packageName: String) -> Intent = { packageName ->
        Intent(mContext, UserFileDetailActivity::class.java).apply {
            putExtra("user_file_type", 2)
            putExtra("sdCard_mode", false)
            putExtra("package_name", packageName)
        }
    }

    private fun initViews(){
        // Loading state: content and empty view hidden, progress shown, and both sections hidden
        // so updateVisibility waits until each observer has made its own section visible.
        mBinding.contentContainer.visibility= View.GONE
        mBinding.emptyView.visibility = View.GONE
        mBinding.progressView.visibility = View.VISIBLE

        val roundedCornerFrameLayout = mBinding.recorderItem.itemContainer
        roundedCornerFrameLayout.visibility = View.GONE
        roundedCornerFrameLayout.setRoundedCorners(15)
        roundedCornerFrameLayout.setOnClickListener { view: View -> onSmartCaptureClick(view) }

        val otherCategory = mBinding.otherCategoryItem
        otherCategory.visibility = View.GONE
        otherCategory.setOnClickListener { view: View -> onOtherClick(view) }
    }

    private fun onAllVideoChanged(data: Pair<AppCleanEntry, List<FileItem>>) {
        SemLog.d(TAG, "All Video Observer onChange, data : " + data.first)
        showCategory(data.first, data.second)
        updateVisibility()
    }

    private fun onSmartCaptureClick(view: View) {
        // The safe call skips the launch when onCreate captured no context.
        mContext?.startActivity(createIntent("com.samsung.android.app.smartcapture"))
    }

    private fun onRecorderChanged(data : AppCleanEntry) {
        SemLog.d(TAG, "Recorder Observer onChange, data : $data")
        showRecorderInfo(data)
        updateVisibility()
    }

    private fun showRecorderInfo(entry: AppCleanEntry) {
        mBinding.recorderItem.itemTitle.text = entry.title
        mBinding.recorderItem.itemSize.text = FileSizeFormatter.formatFileSize(mContext, entry.size)
        // The count is stored only as text; updateVisibility later compares this text with "0"
        // rather than reading a number back.
        mBinding.recorderItem.itemCount.text = java.lang.String.valueOf(entry.count)
        mBinding.recorderItem.itemContainer.visibility = View.VISIBLE
    }

    private fun showCategory(entry: AppCleanEntry, list: List<FileItem>) {
        val otherCategory = mBinding.otherCategoryItem
        otherCategory.title = entry.title
        otherCategory.updateInfo(false, entry.size, entry.count)
        otherCategory.setRawData(list)
        otherCategory.visibility = View.VISIBLE
    }

    // Once both sections are loaded, shows the empty view if neither has any files.
    private fun updateVisibility() {
        if (mBinding.recorderItem.itemContainer.visibility == View.VISIBLE
            && mBinding.otherCategoryItem.visibility == View.VISIBLE
        ) {
            // The empty view appears only when the recorder count text is exactly "0" and
            // totalCount is 0; a null totalCount is not 0, so the content is shown. Example:
            // recorder 0 and other 3 shows the content.
            if (mBinding.recorderItem.itemCount.text == "0") {
                val totalCount: Int? = mBinding.otherCategoryItem.totalCount
                if (totalCount == 0) {
                    mBinding.contentContainer.visibility = View.GONE
                    mBinding.emptyView.visibility = View.VISIBLE
                    mBinding.progressView.visibility = View.GONE
                    return
                }
            }
            mBinding.contentContainer.visibility = View.VISIBLE
            mBinding.emptyView.visibility = View.GONE
            mBinding.progressView.visibility = View.GONE
        }
    }

    private fun onOtherClick(view: View) {
        mContext?.startActivity(createIntent("other"))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Refreshes only when the orientation value actually changes, so other configuration
        // changes skip the relayout.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation
            mBinding.otherCategoryItem.refreshLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SemLog.d(TAG, "onCreate")
        mContext = context
        mViewModel = ViewModelProvider(this).get(VideoAppViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = VideoAppCleanBinding.inflate(LayoutInflater.from(mContext))
        val mView: View = mBinding.root
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SemLog.d(TAG, "onViewCreated")
        mViewModel.recorderData.observe(
            viewLifecycleOwner
        ) { data: AppCleanEntry ->
            onRecorderChanged(
                data
            )
        }
        mViewModel.allVideoData.observe(
            viewLifecycleOwner
        ) { data: Pair<AppCleanEntry, List<FileItem>> ->
            onAllVideoChanged(
                data
            )
        }
        // Runs after the observers are registered, but LiveData delivers values only once the view
        // lifecycle is started, so this reset happens before any onChange callback.
        initViews()
    }
}
