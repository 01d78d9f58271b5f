/*
 * Shows app storage entries from a view model as a sectioned, selectable list. onCreate builds the
 * adapter, onCreateView inflates the binding, and onViewCreated subscribes to the view model's
 * live data and then puts the list into a loading state. Each update either shows the empty layout
 * or regroups the entries into a music apps section and a cache, data and obb section before
 * handing them to the adapter.
 */
package com.samsung.android.sm.storage.userfiledetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import appfilter.ExcludedPackages
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.databinding.UserFileMusicCleanBinding
import app.storage.list.UserFileListAdapter
import app.media.Album
import app.storage.detail.MusicAppViewModel

class MusicAppCleanFragment : Fragment() {
    private var mContext: Context? = null

    private var mBinding: UserFileMusicCleanBinding? = null

    /**
     * Throws if read before onCreateView has set mBinding.
     */
    private val binding: UserFileMusicCleanBinding
        get() = mBinding!!

    private lateinit var adapter: UserFileListAdapter

    private val viewModel: MusicAppViewModel by viewModels()

    companion object {
        private val TAG = MusicAppCleanFragment::class.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SemLog.d(TAG, "onCreate")

        mContext = context
        // mContext is force-unwrapped here, so the fragment must already be attached when onCreate
        // runs.
        adapter = UserFileListAdapter(mContext!!).apply {
            setSelectable(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = UserFileMusicCleanBinding.inflate(LayoutInflater.from(mContext))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SemLog.d(TAG, "onViewCreated")
        // LiveData delivers to this observer only once the view lifecycle is started, which is
        // after this method returns, so the loading state set by setupRecyclerView always comes
        // first.
        viewModel.appLiveData.observe(viewLifecycleOwner) { entityList ->
            SemLog.d(TAG, "Observer onChange, list size: ${entityList.size}")
            updateList(entityList)
        }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Until the first update, the list and empty layout stay hidden and only the loading
        // container is visible.
        binding.listView.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@MusicAppCleanFragment.adapter
            e3(true)
            visibility = View.GONE
        }
        binding.emptyLayout.visibility = View.GONE
        binding.loadingContainer.visibility = View.VISIBLE
    }

    private fun updateList(list: List<Album>) {
        // An empty list shows only the empty layout, and the adapter keeps whatever items it had
        // before.
        if (list.isEmpty()) {
            binding.listView.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
            binding.loadingContainer.visibility = View.GONE
        } else {
            binding.listView.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
            binding.loadingContainer.visibility = View.GONE

            val newList = buildDisplayList(list)
            adapter.updateItems(newList)
        }
    }

    /**
     * For example, entries [music A, music B, cache C, obb O] give [music title, A, B, other
     * title, C, blank row, O]. Entries matching none of the checks are dropped.
     */
    private fun buildDisplayList(list: List<Album>): List<Album> {
        val result = mutableListOf<Album>()
        val musicApps = list.filter { item -> ExcludedPackages.isMusicApp(item.packageName) }
        if (musicApps.isNotEmpty()) {
            // Falls back to an empty title if mContext is null.
            val title = mContext?.getString(R.string.music_apps_title) ?: ""
            result.add(Album(title, title, true))
            result.addAll(musicApps)
        }

        // Only the first cache, data and obb entry is kept for each kind, and they are always
        // added in that fixed order, whatever their order in the input.
        val cache = list.firstOrNull { item -> ExcludedPackages.isCache(item.packageName) }
        val data = list.firstOrNull { item -> ExcludedPackages.isData(item.packageName) }
        val obb = list.firstOrNull { item -> ExcludedPackages.isObb(item.packageName) }
        if (cache != null || data != null || obb != null) {
            val title = mContext?.getString(R.string.app_clean_cache_others_title) ?: ""
            result.add(Album(title, title, true))
        }
        if (cache != null) {
            result.add(cache)
            // A blank row follows cache and data even when nothing comes after them, while obb
            // never gets one.
            result.add(Album("", "", true))
        }
        if (data != null) {
            result.add(data)
            result.add(Album("", "", true))
        }
        if (obb != null) {
            result.add(obb)
        }

        return result
    }
}
