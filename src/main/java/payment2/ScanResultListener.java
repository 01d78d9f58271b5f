package payment2;

import app.databinding.PaymentInformationFragmentBinding;
import app.threat.InformationResult;

/**
 * A part of the payment information panel: gets the panel's binding, then each check result.
 */
public interface ScanResultListener {
    void onResultReceived(PaymentInformationFragmentBinding binding);

    void onItemSelected(InformationResult resultInfo);
}
