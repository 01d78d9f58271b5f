/*
 * Shows or hides the root-status panel of a payment information screen. onResultReceived stores
 * the binding and rounds the panel, and onItemSelected then sets the panel's text and visibility
 * from the result's rootStatus.
 */
package payment2

import android.content.Context
import android.view.View
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.databinding.PaymentInformationFragmentBinding
import app.threat.InformationResult

class PaymentRootView(private val context: Context?) : ScanResultListener {
    /**
     * Set only by onResultReceived, so onItemSelected called before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding : PaymentInformationFragmentBinding

    companion object {
        private const val TAG = "PaymentRootView"
    }

    override fun onItemSelected(resultInfo: InformationResult) {
        SemLog.d(TAG, "Root Status is " + resultInfo.rootStatus)
        // Status 1 hides the panel, 2 shows the custom-status text, and any other value shows the
        // scanning text; a null context sets a null text.
        when (resultInfo.rootStatus) {
            1 -> {
                mBinding.threatInclude.categoryContainer.visibility = View.GONE
            }
            2 -> {
                mBinding.threatInclude.descriptionView.text = context?.getString(R.string.device_status_custom, "400-555-0123")
                mBinding.threatInclude.categoryContainer.visibility = View.VISIBLE
            }
            else -> {
                mBinding.threatInclude.descriptionView.text = context?.getString(R.string.sysscope_scanning)
                mBinding.threatInclude.categoryContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun onResultReceived(binding: PaymentInformationFragmentBinding) {
        this.mBinding = binding
        // Round the corners of the status panel
        binding.threatInclude.categoryContainer.setRoundedCorners(15)
    }
}
