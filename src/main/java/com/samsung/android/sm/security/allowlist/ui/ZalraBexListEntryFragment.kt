/*
 * Shows one rounded row that opens the excluded-apps screen, and the row is enabled at full
 * opacity only while the security EULA is accepted. onAttach creates the EULA manager and the data
 * observer. The observer is registered in onStart and unregistered in onStop, and its callback
 * rereads acceptance. onCreateView and onResume also refresh the enabled state through
 * lifecycleScope coroutines. A search message with key security_allow_list highlights the row.
 */
package com.samsung.android.sm.security.allowlist.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.util5.SettingSearchUtils
import app.util3.StringCallback
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout
import com.samsung.android.sm.security.ui.SecurityDataObserver
import com.samsung.android.util.SemLog
import com.samsung.android.sm_cn.R
import kotlinx.coroutines.launch
import security.eula.SecurityEulaManager

class ZalraBexListEntryFragment : Fragment(), StringCallback {
    private var securityController: SecurityDataObserver? = null

    private var excludeLayout: RoundedCornerLinearLayout? = null

    private var eulaStore: SecurityEulaManager? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        eulaStore = SecurityEulaManager(context)
        securityController = SecurityDataObserver(context)
        // Each notification from the observer rereads acceptance through observeEula.
        securityController!!.setListener { observeEula() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.security_select_apps_to_exclude_container, container, false)
        excludeLayout = view.findViewById(R.id.select_apps_to_exclude)
        // If the layout lacks this view, no click handler is set, and setExcludeLayoutEnabled does
        // nothing afterwards.
        if (excludeLayout != null) {
            excludeLayout!!.setRoundedCorners(15)
            excludeLayout!!.setOnClickListener {
                val obleFenIntent: Intent = Intent()
                obleFenIntent.action = "com.samsung.android.sm.ACTION_EXCLUDED_APPS"
                obleFenIntent.putExtra("extra_list_type", 2)

                // If no activity matches, the exception is logged and the tap does nothing.
                try {
                    startActivity(obleFenIntent)
                } catch (e: ActivityNotFoundException) {
                    SemLog.e(TAG, "excludeLayout onClick: $e")
                }
            }
        }
        // A null eulaStore counts as not accepted, so the row stays disabled.
        lifecycleScope.launch {
            setExcludeLayoutEnabled(eulaStore?.isAccepted ?: false)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on resume because acceptance may have changed while the fragment was stopped
        // and the observer was unregistered.
        lifecycleScope.launch {
            setExcludeLayoutEnabled(eulaStore?.isAccepted ?: false)
        }
    }

    override fun onStart() {
        super.onStart()
        securityController?.register()
    }

    override fun onStop() {
        securityController?.unregister()
        super.onStop()
    }

    private fun observeEula() {
        lifecycleScope.launch {
            val enabled = eulaStore?.isAccepted ?: false
            SemLog.i(TAG, "observe security eula changed : " + enabled)
            setExcludeLayoutEnabled(enabled)
        }
    }

    private fun setExcludeLayoutEnabled(enabled: Boolean) {
        if (excludeLayout != null) {
            excludeLayout!!.isEnabled = enabled
            // Disabled rows are dimmed to 40% opacity, and enabled rows are fully opaque.
            excludeLayout!!.alpha = if (enabled) 1.0f else 0.4f
        }
    }

    override fun onMessage(key: String?) {
        // Only an exact key match highlights the row, and any other key, including null, is
        // ignored.
        if (("security_allow_list" == key)) {
            SettingSearchUtils.highlightIfSearched(excludeLayout, SettingSearchUtils.markAsSearchedView(Bundle()))
        }
    }

    companion object {
        private const val TAG: String = "ZalraBexListEntryFragment"

        @JvmStatic
        fun newInstance(): ZalraBexListEntryFragment {
            return ZalraBexListEntryFragment()
        }
    }
}
