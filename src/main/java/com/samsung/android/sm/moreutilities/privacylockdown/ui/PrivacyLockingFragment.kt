/*
 * Builds the privacy locking preference screen: a main switch, an overview category, and camera,
 * microphone and location overview entries with dividers. A fragment-scoped view model drives the
 * screen. Its lockingInfo sets the switch state, the category title and entry visibility, and each
 * LiveData in overviewInfoMap fills the entry matching its usage type. Switch changes go to the
 * view model. The switch itself is set from lockingInfo through setCheckedInternal, and onResume
 * asks the view model to refresh.
 */
package com.samsung.android.sm.moreutilities.privacylockdown.ui

import android.os.Bundle

import androidx.appcompat.widget.SeslToggleSwitch
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.preference.Preference
import androidx.preference.PreferenceCategory

import com.samsung.android.sm.common.view.DcBasePreferenceFragment
import com.samsung.android.sm.common.view.SwitchBarPreference
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

import app.logging4.SaLogger

import privacylocking.PrivacyLockingViewModel

class PrivacyLockingFragment : DcBasePreferenceFragment(),
    SeslToggleSwitch.OnBeforeCheckedChangeListener {
    private var mainSwitch: SwitchBarPreference? = null
    private var overviewCategory: PreferenceCategory? = null
    private val overviewPreferences: MutableMap<Int, PrivacyOverviewPreference?> = HashMap()
    private var cameraDivider: Preference? = null
    private var microphoneDivider: Preference? = null
    private val viewModel: PrivacyLockingViewModel by viewModels()
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setScrollOnLayout(true)
        addPreferencesFromResource(R.xml.privacy_locking_settings)
        bindPreferences()
    }

    private fun bindPreferences() {
        mainSwitch = findPreference<SwitchBarPreference>("main_switch")
        mainSwitch?.setBeforeCheckedListener(this)
        overviewCategory = findPreference<PreferenceCategory>("overview_chart")
        // LiveData delivers to this observer only once the fragment is started, and by then the
        // preference lookups below have filled the map and dividers.
        viewModel.lockingInfo.observe(this) { lockingInfo ->
            val lockState = lockingInfo.isLockState
            SemLog.d(TAG,"main switch update state :  $lockState")
            mainSwitch?.setCheckedInternal(lockState)
            // A locked state shows the all-lock-down title. When unlocked, a duration of 86400000
            // ms (24 hours) shows the 24-hour title and any other duration shows the 7-day title.
            overviewCategory?.setTitle(
                if (lockState) R.string.privacy_category_all_lock_down
                else if (lockingInfo.duration == 86400000L) R.string.privacy_category_24hours
                else R.string.privacy_category_7days
            )
            // Camera and microphone entries hide together with their dividers. The location entry
            // has no visibility rule here.
            overviewPreferences[0]?.isVisible = lockingInfo.isCameraSupported
            cameraDivider?.isVisible = lockingInfo.isCameraSupported
            overviewPreferences[1]?.isVisible = lockingInfo.isMicrophoneSupported
            microphoneDivider?.isVisible = lockingInfo.isMicrophoneSupported
        }
        // Overview entries keyed by usage type: 0 camera, 1 microphone, 2 location
        overviewPreferences[0] =
            findPreference<PrivacyOverviewPreference>("key_screen_camera_access")
        overviewPreferences[1] =
            findPreference<PrivacyOverviewPreference>("key_screen_microphone_access")
        overviewPreferences[2] =
            findPreference<PrivacyOverviewPreference>("key_screen_location_access")
        cameraDivider = findPreference("key_divider_below_camera")
        microphoneDivider = findPreference("key_divider_below_microphone")
        for (data in viewModel.overviewInfoMap.values) {
            // Each emission is routed by its type to the matching overview entry. A type with no
            // entry in the map is ignored.
            data!!.observe(this, Observer { privacyUsageInfo ->
                val type = privacyUsageInfo.type
                SemLog.d(TAG,"update type : $type")
                val pref = overviewPreferences[type]
                pref?.bindUsageInfo(privacyUsageInfo)
            })
        }
    }

    /**
     * Sends the requested state to the view model and logs an analytics event on every switch
     * attempt.
     */
    override fun onBeforeCheckedChanged(v: SeslToggleSwitch, checked: Boolean): Boolean {
        SemLog.d(TAG,"main switch isChecked : $checked")
        viewModel.setLockState(checked)
        SaLogger.insertEventLog(getString(R.string.screen_PrivacyLockDown), getString(R.string.event_privacy_lockdown_landing_page))
        return false
    }

    override fun onResume() {
        super.onResume()
        // Reloads the locking and usage data each time the screen returns to the foreground.
        viewModel.refresh()
    }

    companion object {
        private const val TAG = "PrivacyLockingFragment"
    }
}
