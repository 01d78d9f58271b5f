/*
 * Shows the audio-related apps from the view model as one list with a music section and an
 * other-audio section. onCreate builds the adapter once, onCreateView inflates the binding, and
 * onViewCreated registers the observer and then puts the screen into its loading state. LiveData
 * delivers values only once the view lifecycle is started, so initRecyclerView runs before the
 * first showEntries. Each list that arrives goes through showEntries, which picks one of three
 * visible containers and submits the rows from buildDisplayItems.
 */
package com.samsung.android.sm.storage.userfile.ui

import app.userfile.ui.UserFileAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.clean2.AppCategories
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.databinding.UserFileMusicCleanFragmentBinding
import app.files2.VideoRecorderData
import app.storage.viewmodel.AppStorageViewModel

class MusicAppCleanFragment : Fragment() {
    companion object {
        private val TAG = MusicAppCleanFragment::class.java.simpleName
    }

    private var context: Context? = null
    private lateinit var adapter: UserFileAdapter

    private var _binding: UserFileMusicCleanFragmentBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<AppStorageViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SemLog.d(TAG, "onCreate")
        context = getContext()
        // Created once per fragment instance, so it is kept if the view is recreated; context is
        // non-null here because onCreate runs after the fragment is attached.
        adapter = UserFileAdapter(context!!).apply {
            setHasStableIds(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = UserFileMusicCleanFragmentBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SemLog.d(TAG, "onViewCreated")
        // Tied to viewLifecycleOwner so the observer is removed with the view and is not added
        // twice when the view is recreated.
        viewModel.appSizes.observe(viewLifecycleOwner, { list ->
            SemLog.d(
                TAG,
                "Observer onChange, list size: " + list.size
            )
            showEntries(list)
        })
        initRecyclerView()
    }

    private fun initRecyclerView() {
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        // vendor-only RecyclerView call (i3) dropped
        // Shows only the loading container until the first list arrives.
        binding.list.visibility = View.GONE
        binding.emptyLayout.visibility = View.GONE
        binding.loadingContainer.visibility = View.VISIBLE
    }

    /**
     * Exactly one of the three containers is visible after this call; an empty list shows the
     * empty layout and never reaches the adapter.
     */
    private fun showEntries(list: List<VideoRecorderData>) {
        if (list.isEmpty()) {
            binding.list.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
            binding.loadingContainer.visibility = View.GONE
        } else {
            binding.list.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
            binding.loadingContainer.visibility = View.GONE
            adapter.submitList(buildDisplayItems(list))
        }
    }
    
    /**
     * Example: two music apps, one voice note app and one others app give seven rows: music
     * header, both apps, other-audio header, voice app, divider, others app. Music apps keep their
     * input order. Only the first match is kept for voice, call and others, and apps matching no
     * category are dropped.
     */
    private fun buildDisplayItems(list: List<VideoRecorderData>): List<VideoRecorderData> {
        val result = mutableListOf<VideoRecorderData>()
        
        // 1. Music apps section
        val musicApps = list.filter { AppCategories.isMusicApp(it.packageName) }
        if (musicApps.isNotEmpty()) {
            // Falls back to empty text if the fragment has no context.
            val musicTitle = context?.getString(R.string.music_apps_title) ?: ""
            result.add(VideoRecorderData(musicTitle, musicTitle, true))
            result.addAll(musicApps)
        }
        
        // 2. Other audio section header (only shown if Voice Recorder, Call Recorder, or Others exists)
        val voiceRecorder = list.firstOrNull { AppCategories.isVoiceNote(it.packageName) }
        val callRecorder = list.firstOrNull { AppCategories.isCallRecorder(it.packageName) }
        val othersApp = list.firstOrNull { AppCategories.isOthers(it.packageName) }
        
        // The header is added only when at least one of the three rows below it will follow.
        if (voiceRecorder != null || callRecorder != null || othersApp != null) {
            val othersAudioTitle = context?.getString(R.string.app_clean_cache_others_title) ?: ""
            result.add(VideoRecorderData(othersAudioTitle, othersAudioTitle, true))
        }
        
        // 3. Voice Recorder with divider
        if (voiceRecorder != null) {
            result.add(voiceRecorder)
            // A row with empty text and the true flag serves as the divider between the single-app
            // rows.
            result.add(VideoRecorderData("", "", true)) // Divider
        }
        
        // 4. Call Recorder with divider
        if (callRecorder != null) {
            result.add(callRecorder)
            result.add(VideoRecorderData("", "", true)) // Divider
        }
        
        // 5. Others (no divider)
        if (othersApp != null) {
            result.add(othersApp)
        }
        
        return result
    }
}
