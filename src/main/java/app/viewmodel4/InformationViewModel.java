package app.viewmodel4;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.threat.InformationResult;
import app.util5.TaskRunner;
import payment.PaymentCommandBase;
import payment.PaymentRootCommand;
import payment.PaymentUsbCommand;
import payment.PaymentWifiCommand;
import payment.ScanCommandProvider;

/**
 * Runs the payment-safety device checks (USB debugging, root, Wi-Fi) off the main thread and
 * publishes one InformationResult with the count of checks that found a risk.
 */
public class InformationViewModel extends AndroidViewModel {
    public final MutableLiveData<InformationResult> results = new MutableLiveData<>();

    public InformationViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<InformationResult> getResults() {
        return results;
    }

    public MutableLiveData<InformationResult> getPaymentResult() {
        return results;
    }

    public void refresh() {
        TaskRunner.getInstance().execute(this::loadResult);
    }

    public void refreshPayment() {
        refresh();
    }

    private void loadResult() {
        ScanCommandProvider provider = ScanCommandProvider.provider;
        PaymentUsbCommand usb = (PaymentUsbCommand) provider.create(
                ScanCommandProvider.ScanCommandType.USB_COMMAND, getApplication());
        PaymentRootCommand root = (PaymentRootCommand) provider.create(
                ScanCommandProvider.ScanCommandType.ROOT_COMMAND, getApplication());
        PaymentWifiCommand wifi = (PaymentWifiCommand) provider.create(
                ScanCommandProvider.ScanCommandType.WIFI_COMMAND, getApplication());

        InformationResult result = new InformationResult();
        result.setUsbStatus(usb.getUsbInfo().getUsbStatus());
        result.setRootStatus(root.getRootInfo().getRootStatus());
        InformationResult wifiInfo = wifi.getWifiInfo();
        result.setWifiStatus(wifiInfo.getWifiStatus());
        result.setWifiResult(wifiInfo.getDetectionResult());

        int count = 0;
        for (PaymentCommandBase command : new PaymentCommandBase[]{usb, root, wifi}) {
            int status = command.getStatus();
            if (status > 0) {
                count += status;
            }
        }
        result.setThreatCount(count);
        results.postValue(result);
    }
}
