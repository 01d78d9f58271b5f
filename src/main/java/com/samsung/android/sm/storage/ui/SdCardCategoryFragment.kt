/*
 * Shows an SD card summary with used and total size, hides it when no card is mounted, and opens
 * the storage analysis screen when tapped. onAttach stores the context and screen id that later
 * calls read, so it must run before any view or receiver code. Each onResume refreshes the summary
 * from the view model and registers a media receiver, and onPause unregisters it. Mount and volume
 * broadcasts therefore only trigger refreshes while the fragment is resumed.
 */
package com.samsung.android.sm.storage.ui

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.databinding.SdCardSpaceBinding
import app.logging4.SaLogger
import app.util5.FileSizeFormatter
import app.util5.IntentFactory
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import viewmodel.SdCardViewModel

class SdCardCategoryFragment : Fragment() {

    private lateinit var mContext: Context

    private lateinit var screenId: String
    /**
     * Built lazily by createViewModelFactory on first access, which happens in updateSdCardInfo
     * during the first onResume, while the activity is attached.
     */
    val viewModel: SdCardViewModel by viewModels {
        createViewModelFactory()
    }

    private var _binding: SdCardSpaceBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView has set _binding.
     */
    private val binding: SdCardSpaceBinding
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        screenId = mContext.getString(R.string.screenID_StorageMain)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SdCardSpaceBinding.inflate(LayoutInflater.from(mContext))
        return binding.root
    }

    override fun onPause() {
        unregisterReceivers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing before registering picks up any mount change that happened while paused, when
        // no receiver was listening.
        refresh()
        registerReceivers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SemLog.d(TAG, "onViewCreated")
        binding.rootLayout.setOnClickListener { onCardClicked(it) }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Only SdCardViewModel is supported; requesting any other class throws
                // IllegalArgumentException.
                if (modelClass.isAssignableFrom(SdCardViewModel::class.java)) {
                    return SdCardViewModel(activity!!.application, true) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    fun refresh() {
        updateSdCardInfo()
    }

    private fun onCardClicked(view: View) {
        try {
            // If startActivity throws ActivityNotFoundException, the event log below is skipped
            // and the error is only logged. If the fragment is detached, the start is skipped but
            // the event is still logged.
            val intent = IntentFactory.buildStorageAnalysisIntent().apply {
                putExtra("domainType", 1)
            }
            activity?.startActivity(intent)
            SaLogger.insertEventLog(
                screenId,
                mContext.getString(R.string.eventID_StorageMainItem_SDCard)
            )
        } catch (e: ActivityNotFoundException) {
            SemLog.e(TAG, "mSdCardLayout onClick: $e")
        }
    }

    private val mediaReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Log.i(TAG, "MEDIA mount is updated : $action")
            // Mount and unmount actions always refresh. For volume state changes, only states 0
            // and 2 refresh; a missing extra reads as -1 and is ignored like any other state.
            when (action) {
                Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED -> refresh()
                "android.os.storage.action.VOLUME_STATE_CHANGED" -> {
                    val state = intent.getIntExtra(
                        "android.os.storage.extra.VOLUME_STATE",
                        -1
                    )
                    Log.i(TAG, "volume state : $state")
                    when (state) {
                        0, 2 -> refresh()
                    }
                }
            }

        }
    }

    fun registerReceivers() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addAction("android.os.storage.action.VOLUME_STATE_CHANGED")
            // Media mount broadcasts carry a file data URI, so this filter needs the scheme to
            // match them.
            addDataScheme("file")
        }
        mContext.registerReceiver(mediaReceiver, intentFilter)
    }

    fun unregisterReceivers() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // caught here and logged as a warning, so a second unregister does no harm.
        try {
            if (mediaReceiver != null) {
                mContext.unregisterReceiver(mediaReceiver)
            }
        } catch (e: Exception) {
            SemLog.w(TAG, "unregisterReceivers", e)
        }
    }

    fun updateSdCardInfo() {
        if (viewModel.isSdCardMounted()) {
            binding.linearContainer.visibility = View.VISIBLE
            // The format string gets the used size, formatted with flag 1, followed by the rounded
            // total size.
            val summary = String.format(
                mContext.getString(R.string.sd_card_detail),
                FileSizeFormatter.formatSizeWithFlags(mContext, viewModel.getUsedSize(), 1),
                FileSizeFormatter.formatSizeRounded(mContext, viewModel.getTotalSize())
            )
            binding.summaryText.text = summary
        } else {
            // GONE also removes the card's space from the layout, not just its content.
            binding.linearContainer.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "SdCardCategoryFragment"

        @JvmStatic
        fun newInstance() = SdCardCategoryFragment()

    }
}
