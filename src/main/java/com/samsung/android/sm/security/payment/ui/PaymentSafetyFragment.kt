/*
 * Shows the payment-safety card: a switch backed by the view model's isEnabled, and a container
 * that summarises up to two excluded apps and opens the excluded-apps screen. Helpers are created
 * in onAttach, the binding in onCreateView, and onViewCreated wires the click listeners and the
 * excluded-app observer. An observer registered in onStart and removed in onStop re-reads the EULA
 * state; it and onResume both sync the switch and enable or dim the controls by whether the EULA
 * is accepted. onResume also reloads the excluded list, which is trimmed to the first two distinct
 * packages before being written into the title text.
 */
package com.samsung.android.sm.security.payment.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.databinding.PaymentSafetyFragmentBinding
import app.exclusion.ExcludedAppData
import app.exclusion.PaymentProtectedAppsViewModel
import app.util5.PkgUtils
import app.util5.SettingSearchUtils
import app.util3.StringCallback
import com.samsung.android.sm.security.ui.SecurityDataObserver
import com.samsung.android.util.SemLog
import kotlinx.coroutines.launch
import security.eula.SecurityEulaManager

/**
 * A simple [Fragment] subclass for payment safety
 */
class PaymentSafetyFragment : Fragment(), StringCallback {

    /**
     * Set in onCreateView; the listeners and coroutines below assume it is already initialised.
     */
    private lateinit var mBinding: PaymentSafetyFragmentBinding
    private lateinit var mContext: Context
    private val viewModel: PaymentProtectedAppsViewModel by viewModels()

    // Resolves the app label for entities that have no title
    private var summaryHelper: PkgUtils? = null

    private var eulaHelper: SecurityEulaManager? = null
    private var eulaObserver: SecurityDataObserver? = null

    /**
     * @inheritDoc
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        summaryHelper = PkgUtils(context)
        eulaHelper = SecurityEulaManager(this.mContext)
        // Its listener calls observeEulaChanges; registration happens only in onStart and ends in
        // onStop, which bounds when that listener is hooked up.
        eulaObserver = SecurityDataObserver(context).apply {
            setListener { observeEulaChanges() }
        }
    }

    /**
     * @inheritDoc
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mBinding = PaymentSafetyFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // A null eulaHelper counts as not accepted, which leaves the container and row disabled
        // and the container dimmed.
        lifecycleScope.launch {
            mBinding.switchControl.isChecked = viewModel.isEnabled
            setButtonsEnabled(eulaHelper?.isAccepted() ?: false)
        }
        viewModel.loadExcludedList()
    }

    override fun onStart() {
        super.onStart()
        eulaObserver?.register()
    }

    override fun onStop() {
        eulaObserver?.unregister()
        super.onStop()
    }

    override fun onMessage(message: String?) {
        // Only the exact key payment_safety triggers the highlight; null or any other message is
        // ignored.
        if ("payment_safety" == message) {
            SettingSearchUtils.highlightIfSearched(
                mBinding.container, SettingSearchUtils.markAsSearchedView(Bundle())
            )
        }
    }

    private fun initView() {
        mBinding.container.setRoundedCorners(15)
        mBinding.container.setOnClickListener { openExcludedApps(it) }
        // Taps anywhere on rootLayout flip the switch; setButtonsEnabled disables this row as well
        // when the EULA is not accepted.
        mBinding.rootLayout.setOnClickListener { onToggleClick(it) }

        lifecycleScope.launch {
            setButtonsEnabled(eulaHelper?.isAccepted() ?: false)
        }
    }

    private fun openExcludedApps(view: View) {
        val intent = Intent().apply {
            action = "com.samsung.android.sm.ACTION_EXCLUDED_APPS"
            putExtra("extra_list_type", 3)
        }
        // If no activity handles the action, the failure is only logged and the tap does nothing.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SemLog.e(TAG, "paymentSafetyContainer onClick: $e")
        }
    }

    private fun onToggleClick(view: View) {
        // The new state is taken from the switch, not the view model, and written to both: a
        // checked switch becomes unchecked and isEnabled becomes false.
        val isChecked = mBinding.switchControl.isChecked
        mBinding.switchControl.isChecked = !isChecked
        viewModel.isEnabled = !isChecked
    }

    private fun updateEntityText(entityList: List<ExcludedAppData>?) {
        val listSize = entityList?.size ?: 0
        // Null or empty lists hide the title, one entry shows its name, and more show only the
        // first two joined by a comma; for example entries A, B and C give the text A, B.
        when {
            listSize == 1 -> {
                mBinding.title.text = resolveEntityName(entityList!![0])
                mBinding.title.visibility = View.VISIBLE
            }
            listSize > 1 -> {
                val bufSummary = StringBuilder()
                bufSummary.append(resolveEntityName(entityList!![0]))
                bufSummary.append(", ")
                bufSummary.append(resolveEntityName(entityList[1]))
                mBinding.title.text = bufSummary.toString()
                mBinding.title.visibility = View.VISIBLE
            }
            else -> mBinding.title.visibility = View.GONE
        }
    }

    private fun resolveEntityName(entity: ExcludedAppData): String {
        var title = entity.title

        // Only an empty stored title falls back to the label looked up by pkgUid.
        if (title.isEmpty()) {
            title = summaryHelper?.getLabel(entity.pkgUid).toString()
        }

        return title
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        mBinding.container.apply {
            isEnabled = enabled
            // Dimmed to 0.4 alpha when disabled; rootLayout is disabled too but keeps its alpha.
            alpha = if (enabled) 1f else 0.4f
        }
        mBinding.rootLayout.apply {
            isEnabled = enabled
        }
    }

    /**
     * Repeats the resume-time sync, so a EULA change while the screen is visible updates the
     * switch and controls without waiting for another resume.
     */
    private fun observeEulaChanges() = lifecycleScope.launch {
        val eulaAccepted = eulaHelper?.isAccepted() ?: false
        SemLog.i(TAG, "observe security eula changed : $eulaAccepted")
        mBinding.switchControl.isChecked = viewModel.isEnabled
        setButtonsEnabled(eulaAccepted)
    }

    /**
     * @inheritDoc
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        // distinctBy keeps the first entry for each pkgName and take(2) then caps the list; for
        // example packages a, a, b, c become a, b.
        viewModel.excludedAppsData.map { exclusions ->
            exclusions.asSequence().distinctBy { it.pkgName }.take(2).toList()
        }.observe(viewLifecycleOwner) { entityList ->
            updateEntityText(entityList)
        }
    }

    /**
     * Static PaymentSafetyFragment factory
     */
    companion object {
        private const val TAG = "PaymentSafetyFragment"

        /**
         * Newly created instance of PaymentSafetyFragment.
         */
        @JvmStatic
        fun newInstance() = PaymentSafetyFragment()
    }

}
