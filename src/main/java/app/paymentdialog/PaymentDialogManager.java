package app.paymentdialog;

import android.content.Context;
import android.content.Intent;

import payment2.PaymentScanResultDialog;

/**
 * Keeps the one payment-safety result dialog of the process, so a new result replaces the one on
 * screen.
 */
public class PaymentDialogManager {
    private static final PaymentDialogManager INSTANCE = new PaymentDialogManager();
    private final PaymentScanResultDialog dialog = new PaymentScanResultDialog();

    public static PaymentDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * messageId is the string id of the scan whose threat is shown; the intent that carried the
     * result is not needed to build the dialog.
     */
    public void showDialog(Context context, int messageId, Intent intent) {
        dialog.showResultDialog(context, messageId);
    }
}
