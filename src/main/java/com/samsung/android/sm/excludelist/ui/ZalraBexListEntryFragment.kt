/*
 * Shows a settings row that opens the excluded-apps screen and displays how many apps are
 * excluded, using a view model scoped to the activity. The row is enabled only when the security
 * manager reports usage enabled and the secure setting read in updateEulaState is 0. A EULA
 * watcher and a content observer on that setting both call updateEulaState. They are registered in
 * onStart and removed in onStop, and onResume re-checks the state.
 */
package com.samsung.android.sm.excludelist.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.security3.EulaChangeWatcher
import app.security3.SecurityEulaManager

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

import exclusion.SecurityExceptedAppsViewModel

import kotlinx.coroutines.launch

import app.util5.OnResultListener
import app.util5.SettingSearchUtils

class ZalraBexListEntryFragment : Fragment(), OnResultListener {
    private var excludeLayout: RoundedCornerLinearLayout? = null
    private var eulaHelper: EulaChangeWatcher? = null
    private var settingsObserver: ContentObserver? = null

    private var securityManager: SecurityEulaManager? = null

    private var viewModel: SecurityExceptedAppsViewModel? = null
    private var detailText: TextView? = null

    /**
     * Only the "security_allow_list" type highlights the row; any other type is ignored.
     */
    override fun onResult(listType: String) {
        if ("security_allow_list" == listType) {
            SettingSearchUtils.highlightIfSearched(excludeLayout,
                SettingSearchUtils.markAsSearchedView(Bundle()))
        }
    }
    /**
     * Writes the excluded count into the detail text, using the list size both to pick the plural
     * form and as the format argument, so 3 apps gives the "3" form. Before the view exists,
     * detailText is null and the update is skipped.
     */
    private val listObserver: Observer<List<Any?>> =
        Observer<List<Any?>> { list: List<Any?> ->
            detailText?.text = this.resources
                .getQuantityString(R.plurals.c_scoreboard_app_status, list.size, list.size)
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        securityManager = SecurityEulaManager(this.context)

        // The view model comes from the activity's ViewModelProvider, so fragments in the same
        // activity share it. It is observed with the fragment as lifecycle owner, not its view.
        viewModel = ViewModelProvider(requireActivity()).get(
            SecurityExceptedAppsViewModel::class.java)
        viewModel?.excludedApps?.observe(this, listObserver)

        eulaHelper = EulaChangeWatcher(this.context)
        eulaHelper?.setListener(EulaChangeWatcher.EulaChangeListener { updateEulaState() })

        // The handler on the main looper makes onChange run on the main thread, where
        // updateEulaState touches views.
        settingsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                updateEulaState()
            }
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                     savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with attachToRoot false because the fragment manager attaches it to
        // the container.
        val view: View = inflater.inflate(R.layout.security_select_apps_to_exclude_container,
            container, false)

        excludeLayout = view.findViewById<RoundedCornerLinearLayout?>(R.id.select_apps_to_exclude)
                ?.apply {
            setRoundedCorners(15)
            setOnClickListener { v -> onExcludeLayoutClick(v) }
        }

        detailText = view.findViewById(R.id.app_detail)
        // The refresh is requested only after detailText is found, so the resulting list update
        // has a view to write into.
        viewModel?.refreshExcludedApps()
        return view
    }

    private fun onExcludeLayoutClick(v: View?) {
        val intent = Intent()
        // The target is resolved by action only. If no activity handles it, the exception is
        // logged and the click does nothing.
        intent.setAction("com.samsung.android.sm.ACTION_EXCLUDED_APPS")
        intent.putExtra("extra_list_type", 2)
        try {
            this.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SemLog.e("ZalraBexListEntryFragment", "excludeLayout onClick: $e")
        }
    }

    public override fun onResume() {
        super.onResume()
        updateEulaState()
    }

    override fun onStart() {
        super.onStart()
        // This pairs with onStop: both watchers stay registered only while the fragment is
        // started. The content observer also reports changes to descendant URIs.
        eulaHelper?.registerObserver()
        settingsObserver?.let { obs ->
            context?.contentResolver?.registerContentObserver(
                Settings.Secure.getUriFor("rampart_enabled_device_protection"), true,
                obs
            )
        }
    }

    override fun onStop() {
        eulaHelper?.unregisterObserver()
        settingsObserver?.let { obs ->
            context?.contentResolver?.unregisterContentObserver(obs)
        }
        super.onStop()
    }

    private fun setLayoutEnabled(layout: Boolean) {
        excludeLayout?.apply {
            isEnabled = layout
            // A disabled row is dimmed to 40% opacity and restored to full opacity when enabled.
            alpha = if (layout) 1.0f else 0.4f
        }
    }

    // The entry is usable only with the security EULA accepted and enhanced device protection off
    private fun updateEulaState() {
        // The coroutine is tied to the fragment's lifecycle and runs on the main dispatcher. A
        // missing manager counts as not accepted, and a missing setting reads as 0. For example,
        // accepted with the setting at 1 gives false, so the row is disabled.
        lifecycleScope.launch {
            val eulaAccepted = securityManager?.isUsageEnabled ?: false
            val enhancedIsEnable = (Settings.Secure.getInt(context?.contentResolver,
                "rampart_enabled_device_protection", 0))
            SemLog.d("ZalraBexListEntryFragment", "security eula : " + eulaAccepted + ", enhanced : " + enhancedIsEnable)
            setLayoutEnabled(eulaAccepted && enhancedIsEnable == 0)

        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ZalraBexListEntryFragment {
            return ZalraBexListEntryFragment()
        }
    }
}
