package payment;

import android.content.Context;

/**
 * Builds the payment-safety check for a kind of check. Reached as ScanCommandProvider.provider
 * or ScanCommandProvider.Companion (the same instance).
 */
public class ScanCommandProvider {

    public enum ScanCommandType {
        APP_COMMAND,
        USB_COMMAND,
        ROOT_COMMAND,
        WIFI_COMMAND
    }

    public static final ScanCommandProvider provider = new ScanCommandProvider();
    public static final ScanCommandProvider Companion = provider;

    public PaymentCommandBase create(ScanCommandType type, Context context) {
        switch (type) {
            case APP_COMMAND:
                return new PaymentAppCommand(context);
            case USB_COMMAND:
                return new PaymentUsbCommand(context);
            case ROOT_COMMAND:
                return new PaymentRootCommand(context);
            case WIFI_COMMAND:
                return new PaymentWifiCommand(context);
            default:
                return null;
        }
    }
}
