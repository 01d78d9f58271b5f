/*
 * Shows a payment-safety entry with an on/off switch and a summary of up to two protected apps,
 * kept in sync with the security EULA state and a secure setting. Two observers created in
 * onAttach call updateEulaState whenever their source changes. These observers are registered in
 * onStart and unregistered in onStop. onResume re-reads that state and asks the view model to
 * reload its app list, whose LiveData drives the summary text.
 */
package com.samsung.android.sm.excludelist.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map

import app.databinding.PaymentSafetyFragmentBinding
import app.exclusion.ExcludedAppData
import app.security3.EulaChangeWatcher
import app.security3.SecurityEulaManager
import app.util5.OnResultListener
import app.util5.PkgUtils
import app.util5.SettingSearchUtils

import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

import exclusion.PaymentProtectedAppsViewModel

import kotlinx.coroutines.launch

class PaymentSafetyFragment : Fragment(), OnResultListener {
    private lateinit var mContext: Context
    private lateinit var mBinding: PaymentSafetyFragmentBinding
    /**
     * Holds the excluded-app list shown in the summary and the selection value behind the switch.
     */
    private val viewModel: PaymentProtectedAppsViewModel by viewModels()
    private var mLabelProvider: PkgUtils? = null
    private var mEulaChecker: SecurityEulaManager? = null
    private var mSettingsWatcher: EulaChangeWatcher? = null
    private var mSettingsObserver: ContentObserver? = null

    /**
     * Any key other than "payment_safety" is ignored, so the root is highlighted only for this
     * entry.
     */
    override fun onResult(key: String?) {
        if ("payment_safety" == key) {
            val bundle = SettingSearchUtils.createHighlightArgs(Bundle())
            SettingSearchUtils.highlightView(mBinding.root, bundle)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mLabelProvider = PkgUtils(mContext)
        mEulaChecker = SecurityEulaManager(mContext)
        // Any change the watcher reports re-reads the EULA state and refreshes the switch.
        mSettingsWatcher = EulaChangeWatcher(context).apply {
            setListener { updateEulaState() }
        }
        // Fires for changes to the enhanced-protection secure setting once registered in onStart,
        // with callbacks posted to the main looper.
        mSettingsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                updateEulaState()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = PaymentSafetyFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Observers are not registered while stopped, so any change made meanwhile is picked up
        // here.
        updateEulaState()
        viewModel.refreshExcludedApps()
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps callbacks limited to the started
        // state.
        mSettingsWatcher?.registerObserver()
        mSettingsObserver?.let { observer ->
            mContext.contentResolver?.registerContentObserver(
                Settings.Secure.getUriFor("rampart_enabled_device_protection"),
                true,
                observer,
            )
        }
    }

    override fun onStop() {
        mSettingsWatcher?.unregisterObserver()
        mSettingsObserver?.let { observer ->
            mContext.contentResolver?.unregisterContentObserver(observer)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        // At most two apps with distinct package names are shown in the summary
        viewModel.excludedApps.map { list ->
            list.asSequence().distinctBy { it.pkgName }.take(2).toList()
        }.observe(viewLifecycleOwner) { apps ->
            when {
                (apps?.size ?: 0) == 1 -> {
                    // For example, entries with packages p1, p1, p2, p3 reduce to the first p1 and
                    // p2, giving "labelA" + comma + "labelB".
                    mBinding.paymentSafetyAppText.text = getEntityLabel(apps[0])
                    mBinding.paymentSafetyAppText.visibility = View.VISIBLE
                }
                (apps?.size ?: 0) > 1 -> {
                    val text = getEntityLabel(apps[0]) +
                            mContext.getString(R.string.comma) +
                            getEntityLabel(apps[1])
                    mBinding.paymentSafetyAppText.text = text
                    mBinding.paymentSafetyAppText.visibility = View.VISIBLE
                }
                else -> {
                    mBinding.paymentSafetyAppText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Uses the stored title when it is not empty; otherwise looks up a label from pkgUid through
     * the PkgUtils created in onAttach.
     */
    private fun getEntityLabel(protectedEntityData: ExcludedAppData): String {
        var applicationLabel = protectedEntityData.title
        if (applicationLabel.isEmpty()) {
            applicationLabel = mLabelProvider?.getLabel(protectedEntityData.pkgUid).toString()
        }
        return applicationLabel
    }

    private fun setupClickListeners() {
        // The whole root acts as one tappable row that opens the excluded-apps screen.
        mBinding.root.setRoundedCorners(15)
        mBinding.root.setOnClickListener {
            val intent = Intent().apply {
                action = "com.samsung.android.sm.ACTION_EXCLUDED_APPS"
                putExtra("extra_list_type", 3)
            }
            try {
                // A missing target activity is only logged, so the tap then has no visible effect.
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                SemLog.e("PaymentSafetyFragment", "paymentSafetyContainer onClick: $e")
            }
        }

        mBinding.paymentSafetySwitchContainer.setOnClickListener {
            // Taps on the container flip the switch by hand and push the new value to the view
            // model, keeping the UI and stored selection in step.
            val isChecked = mBinding.paymentSafetySwitch.isChecked
            mBinding.paymentSafetySwitch.isChecked = !isChecked
            viewModel.setSelected(!isChecked)
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        mBinding.root.isEnabled = enabled
        // A disabled entry is dimmed to 40% opacity and stops taking taps on both the row and the
        // switch container.
        mBinding.root.alpha = if (enabled) 1f else 0.4f
        mBinding.paymentSafetySwitchContainer.isEnabled = enabled
    }

    private fun updateEulaState() {
        lifecycleScope.launch {
            // A null checker counts as not accepted, because the comparison to true fails.
            val eulaAccepted = mEulaChecker?.isUsageEnabled() == true
            // A missing setting reads as 0, which counts as enhanced protection off.
            val rampartState = Settings.Secure.getInt(
                mContext.contentResolver,
                "rampart_enabled_device_protection",
                0,
            )
            SemLog.d("PaymentSafetyFragment", "security eula : $eulaAccepted, enhanced : $rampartState")

            // The switch always reflects the view model's stored value. For example, with the EULA
            // accepted and the setting equal to 1, it still shows that value, but the row is
            // disabled.
            mBinding.paymentSafetySwitch.isChecked = viewModel.isSelected()
            // Usable only with the security EULA accepted and enhanced protection off
            setButtonsEnabled(eulaAccepted && rampartState == 0)
        }
    }

    companion object {
        /**
         * Lets Java callers use PaymentSafetyFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() = PaymentSafetyFragment()
    }
}
