/*
 * Shows payment information by fanning one view-model result out to a fixed set of section views.
 * The sections are created in onCreate, each binds to the same inflated layout in onCreateView,
 * and from onViewCreated each new paymentResult value is passed to every section's render in list
 * order. onResume asks the activity-scoped view model to refresh, so each return to the foreground
 * can produce a new result for those sections.
 */
package com.samsung.android.sm.security.payment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.databinding.PaymentInformationBinding
import com.samsung.android.util.SemLog
import payment.PaymentRootView
import payment.PaymentUsbView
import payment.PaymentView
import payment.PaymentWifiView
import paymentresult.PaymentResultInfo
import viewmodel.PaymentInformationViewModel

/**
 * A simple [Fragment] subclass for payment information.
 */
class PaymentInformationFragment : Fragment() {
    /**
     * Scoped to the host activity, so this fragment shares the view model instance and its result
     * with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<PaymentInformationViewModel>()
    /**
     * Filled in onCreate before onCreateView reads it; touching it earlier throws because it is
     * lateinit.
     */
    private lateinit var mViewList: List<PaymentView>

    private fun notifyViewsChanged(resultInfo: PaymentResultInfo) {
        SemLog.d(TAG, "onChanged : $resultInfo")
        for (view in mViewList) {
            view.render(resultInfo)
        }
    }

    /**
     * @inheritDoc
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, so if the view is recreated the same section objects
        // are bound again to the new binding.
        mViewList =
            mutableListOf(
                PaymentWifiView(activity),
                PaymentUsbView(activity),
                PaymentRootView(activity)
            )
    }

    /**
     * @inheritDoc
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PaymentInformationBinding.inflate(inflater, container, false)
        // Every section binds to the one binding, so they all work on a single inflated hierarchy.
        for (view in mViewList) {
            view.bind(binding)
        }
        return binding.root
    }

    /**
     * @inheritDoc
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so delivery stops once the view is destroyed and render is
        // not called for a discarded binding.
        viewModel.paymentResult
            .observe(viewLifecycleOwner, Observer { result -> notifyViewsChanged(result) })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the observer above can receive a fresh result each time the
        // screen comes back.
        viewModel.refresh()
    }

    /**
     * Static PaymentInformationFragment factory
     */
    companion object {
        private const val TAG = "PaymentInformationFragment"

        @JvmStatic
        fun newInstance() = PaymentInformationFragment()
    }
}
