/*
 * Fragment that hands its inflated layout to two payment scan views and forwards scan results to
 * them. The views are built in onCreate and receive the binding in onCreateView. They then get
 * each result emitted by the activity-scoped InformationViewModel, which is refreshed on every
 * resume.
 */
package com.samsung.android.sm.security.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.PaymentInformationFragmentBinding
import com.samsung.android.util.SemLog
import payment2.PaymentRootView
import payment2.PaymentThreatView
import payment2.ScanResultListener
import app.viewmodel4.InformationViewModel

class PaymentInformationFragment : Fragment() {
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance.
     */
    private val viewModel by activityViewModels<InformationViewModel>()
    private lateinit var viewList: List<ScanResultListener>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads this lateinit list.
        viewList = listOf(
            PaymentThreatView(activity),
            PaymentRootView(activity)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PaymentInformationFragmentBinding.inflate(inflater, container, false)
        viewList.forEach {
            it.onResultReceived(binding)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        viewModel.results.observe(viewLifecycleOwner) { result ->
            SemLog.d("PaymentInformationFragment", "onChanged : $result")
            viewList.forEach { it.onItemSelected(result) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = PaymentInformationFragment()
    }
}
