/*
 * Drives the USB-debugging and Wi-Fi threat card on a payment information screen. onResultReceived
 * keeps the binding and wires three buttons, and onItemSelected caches the USB status, Wi-Fi
 * status and detection result. refreshViews then derives every visibility and text from that
 * cached state. On success the button handlers refresh the activity-scoped InformationViewModel;
 * when the ADB or Wi-Fi call fails they open the matching system settings screen instead.
 * onResultReceived must run before onItemSelected, since the binding is lateinit.
 */
package payment2

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.sm_cn.R
import com.samsung.android.tencentwifisecurity.DetectionResult
import com.samsung.android.util.SemLog
import app.databinding.PaymentInformationFragmentBinding
import app.threat2.PaymentUtils
import app.threat.InformationResult
import app.viewmodel4.InformationViewModel

class PaymentThreatView(private val fragment: FragmentActivity?) : ScanResultListener {
    private val context: Context? = fragment
    private lateinit var mBinding: PaymentInformationFragmentBinding

    companion object {
        private const val TAG = "PaymentThreatView"
    }

    /**
     * Cached from the last onItemSelected and read only by refreshViews; the click handlers never
     * redraw the card themselves.
     */
    private var usbStatus = 0
    private var wifiStatus = -1
    private var detectionResult: DetectionResult? = null


    private fun handleUsbDebugClick(view: View) {
        SemLog.d(TAG, "on click to turn off Usb Debugging")
        // On true the shared view model is refreshed; on false developer settings open so the user
        // can change it there.
        val canTurnOffAdbForPayment: Boolean = PaymentUtils.turnOffAdb()
        if (canTurnOffAdbForPayment) {
            fragment?.let {
                // ViewModelProvider keyed on the activity returns the instance shared by
                // everything scoped to that activity; with a null fragment nothing refreshes.
                val informationViewModel = ViewModelProvider(it)[InformationViewModel::class.java]
                informationViewModel.refresh()
            }
        } else {
            // Switch gear to ADB Setting panel if API call fails
            val intent = Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS")
            context?.startActivity(intent)
        }
    }

    private fun handleWifiClick(view: View) {
        SemLog.d(TAG, "on click to disconnect Wifi")
        val canTurnOffWifiForPayment: Boolean = PaymentUtils.disconnectWifi()
        if (canTurnOffWifiForPayment) {
            // A fresh DetectionResult is saved over the old one and the notification is cancelled,
            // so earlier findings are not kept.
            detectionResult = DetectionResult()
            PaymentUtils.saveDetectionResult(context, detectionResult)
            wifiStatus = -1
            PaymentUtils.cancelNotification(context)
            fragment?.let {
                val informationViewModel = ViewModelProvider(it)[InformationViewModel::class.java]
                informationViewModel.refresh()
            }
        } else {
            // Switch gear to Wi-Fi Setting panel if API call fails
            val intent = Intent("android.settings.WIFI_SETTINGS")
            context?.startActivity(intent)
        }
    }

    private fun handleActivateClick(view: View) {
        SemLog.d(TAG, "on click to activate Wifi Detection")
        // Runs unconditionally, with no settings fallback, unlike the other two handlers.
        PaymentUtils.setWifiSecurityEnabled(context, true)
        fragment?.let {
            val informationViewModel = ViewModelProvider(it)[InformationViewModel::class.java]
            informationViewModel.refresh()
        }
    }


    override fun onItemSelected(resultInfo: InformationResult) {
        usbStatus = resultInfo.usbStatus
        wifiStatus = resultInfo.wifiStatus
        detectionResult = resultInfo.detectionResult
        SemLog.d(TAG, "USB status is $usbStatus, Wifi status is $wifiStatus")
        refreshViews()
    }

    override fun onResultReceived(binding: PaymentInformationFragmentBinding) {
        this.mBinding = binding
        // The second button handles USB debugging, the third Wi-Fi disconnect and the first Wi-Fi
        // detection activation.
        binding.rootInclude.cardContainer.setRoundedCorners(15)
        // click listener
        binding.rootInclude.secondButton.setOnClickListener(this@PaymentThreatView::handleUsbDebugClick)
        binding.rootInclude.thirdButton.setOnClickListener(this@PaymentThreatView::handleWifiClick)
        binding.rootInclude.firstButton.setOnClickListener(this@PaymentThreatView::handleActivateClick)
    }

    private fun getThreatTag(subThreat: Int): String? {
        // The index is the position in buildThreatSummary's list; 5 maps to the generic others
        // title and any unknown index to an empty string.
        return when (subThreat) {
            0 -> context?.getString(R.string.wifi_detection_encryption_tag)
            1 -> context?.getString(R.string.wifi_detection_arp_tag)
            2 -> context?.getString(R.string.wifi_detection_dns_tag)
            3 -> context?.getString(R.string.wifi_detection_phishing_tag)
            4 -> context?.getString(R.string.wifi_detection_sslstrip_tag)
            5 -> context?.getString(R.string.app_clean_cache_others_title)
            else -> ""
        }
    }

    private fun buildThreatSummary(): String {
        val sb = StringBuffer()
        // Position i here is the index passed to getThreatTag, so e maps to 0 and f to 5. A null
        // detectionResult makes every entry null and the summary empty.
        val threats = listOf(
                detectionResult?.e, detectionResult?.a,
                detectionResult?.b, detectionResult?.c,
                detectionResult?.d, detectionResult?.f
        )

        threats.forEachIndexed { index, i ->
            if (i != null && i == 1) {
                sb.append(getThreatTag(index))
                // A separator is added only if a later entry is also 1, so there is no trailing
                // comma. For example, with e and c set to 1, index 0 gets its tag plus a comma and
                // space, and index 3 gets its tag alone.
                if (threats.subList(index + 1, threats.size).count { it == 1 } > 0) {
                    sb.append(context?.getString(R.string.comma)).append(" ")
                }
            }
        }

        return sb.toString()
    }

    private fun refreshViews() {

        // Change the visibility of outer frame
        if (usbStatus == 1
                || wifiStatus == 1
                || wifiStatus == 4
                || wifiStatus == -2
        ) {
            mBinding.rootInclude.cardContainer.visibility = View.VISIBLE
            mBinding.vacantView.visibility = View.VISIBLE
        } else {
            mBinding.rootInclude.cardContainer.visibility = View.GONE
            mBinding.vacantView.visibility = View.GONE
            return
        }

        // Change the visibility of USB Detection sub-panel
        mBinding.rootInclude.buttonContainer.visibility = if (usbStatus == 1) View.VISIBLE else View.GONE

        // Change the visibility of the divider between the USB and Wi-Fi sub-panels
        mBinding.rootInclude.icon.visibility = if (usbStatus == 1 && (wifiStatus == 1
                        || wifiStatus == 4
                        || wifiStatus == -2)
        ) View.VISIBLE else View.GONE

        // Change the visibility of Wi-Fi detection sub-panel
        when (wifiStatus) {
            1, 4 -> {
                mBinding.rootInclude.root.visibility = View.VISIBLE
                mBinding.rootInclude.detailContainer.visibility = View.GONE
                mBinding.rootInclude.description.text = buildThreatSummary()
            }
            -2 -> {
                mBinding.rootInclude.root.visibility = View.GONE
                mBinding.rootInclude.detailContainer.visibility = View.VISIBLE
                mBinding.rootInclude.title.text = PaymentUtils.getWifiSecuritySummary(context)
            }
            else -> {
                mBinding.rootInclude.root.visibility = View.GONE
                mBinding.rootInclude.detailContainer.visibility = View.GONE
            }
        }
    }
}
