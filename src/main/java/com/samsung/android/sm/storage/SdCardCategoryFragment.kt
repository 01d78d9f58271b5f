/*
 * Shows an SD card's used and total space in a card that is hidden when the view model reports no
 * support, and opens a storage analysis screen when the card is tapped. The fragment builds
 * MemoryViewModel through its own factory. In onResume it refreshes, then registers a receiver for
 * mount, unmount and volume-state broadcasts, each of which can trigger another refresh. In
 * onPause the receiver is unregistered. Refreshing reads the binding, so the view must be inflated
 * before the first onResume.
 */
package com.samsung.android.sm.storage

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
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
import app.databinding.SdCardSpaceBaseBinding
import app.logging4.SaLogger
import app.memory.MemoryViewModel
import app.util5.IntentFactory
import app.util5.FileSizeFormatter
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

class SdCardCategoryFragment : Fragment() {
    companion object {
        private const val TAG = "SdCardCategoryFragment"

        @JvmStatic
        fun newInstance() = SdCardCategoryFragment()
    }

    private lateinit var mScreenId: String
    private lateinit var mContext: Context
    private var binding : SdCardSpaceBaseBinding? = null

    /**
     * Created lazily on first access, which is the first refresh in onResume, so the fragment is
     * attached to an activity by then.
     */
    private val viewModel: MemoryViewModel by viewModels {
        createViewModelFactory()
    }

    /**
     * Mount and unmount broadcasts refresh the card. A volume-state broadcast refreshes only when
     * its state extra is 0 or 2. A missing extra reads as -1 and is ignored, as are any other
     * actions.
     */
    private val storageMountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Log.i(TAG, "MEDIA mount is updated : $action")
            when (action) {
                Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED -> refresh()
                "android.os.storage.action.VOLUME_STATE_CHANGED" -> {
                    val state = intent.getIntExtra("android.os.storage.extra.VOLUME_STATE", -1)
                    Log.i(TAG, "volume state : $state")
                    if (state == 0 || state == 2) {
                        refresh()
                    }
                }
            }
        }

    }

    // Builds the view model with the hosting activity's application.
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Any requested class that MemoryViewModel cannot be assigned to is rejected
                // instead of being built.
                if (!modelClass.isAssignableFrom(MemoryViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                // activity!! throws if the fragment is detached. The boolean is passed through
                // unchanged.
                return MemoryViewModel(activity!!.application, true) as T
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Kept for use as the screen argument of the event log written on each card tap.
        mScreenId = context.getString(R.string.screenID_StorageMain)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated from the attach-time context rather than the supplied inflater, and not
        // attached to the container.
        binding = SdCardSpaceBaseBinding.inflate(LayoutInflater.from(mContext))
        return binding!!.root
    }

    override fun onPause() {
        // Unregistering before super.onPause stops broadcasts from reaching the fragment while it
        // is paused.
        unregisterReceivers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing before registering makes the card current even if no broadcast arrives later.
        refresh()
        registerReceivers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SemLog.d(TAG, "onViewCreated")
        binding!!.sdCardContainer.setOnClickListener { onSdCardClicked(it) }
    }

    private fun onSdCardClicked(view: View) {
        try {
            startActivity(IntentFactory.buildStorageAnalysisIntent())
            // Logged only after startActivity returns. If no activity can handle the intent, the
            // exception skips the log and is only reported.
            SaLogger.insertEventLog(mScreenId, mContext.getString(R.string.eventID_StorageMainItem_SDCard))
        } catch (e: ActivityNotFoundException) {
            SemLog.e(TAG, "mSdCardLayout onClick: $e")
        }
    }

    private fun registerReceivers() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addAction("android.os.storage.action.VOLUME_STATE_CHANGED")
        // Because the filter declares a data scheme, it matches only intents whose data uses the
        // file scheme.
        filter.addDataScheme(ContentResolver.SCHEME_FILE)
        mContext.registerReceiver(storageMountReceiver, filter)
    }

    private fun unregisterReceivers() {
        try {
            // A failed unregister, such as one where the receiver was never registered, is logged
            // as a warning and does not crash the pause.
            mContext.unregisterReceiver(storageMountReceiver)
        } catch (e: Exception) {
            SemLog.w(TAG, "unregisterReceivers", e)
        }
    }

    private fun refresh() {
        updateSdCardInfo()
    }

    private fun updateSdCardInfo() {
        if(viewModel.isSupported) {
            binding!!.sdCardRoot.visibility = View.VISIBLE
            val usedMem: Long = viewModel.getUsedMemory()
            val totalMem: Long = viewModel.getTotalMemory()

            // For example, 3 GB used of 64 GB gives sd_card_detail filled with the formatted used
            // size first and the total second.
            val sdCardInfo = String.format(mContext.getString(R.string.sd_card_detail),
                FileSizeFormatter.formatFileSize(mContext, usedMem),
                FileSizeFormatter.formatFileSize(mContext, totalMem))

            binding!!.sdCardSize.text = sdCardInfo
        } else {
            // GONE hides the card and also frees its layout space.
            binding!!.sdCardRoot.visibility = View.GONE
        }
    }
}
