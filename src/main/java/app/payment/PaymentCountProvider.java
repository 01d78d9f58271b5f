/*
 * Implements CountSource by adding up the getStatus values of three payment check commands (USB,
 * root and Wi-Fi), which the constructor creates once through ScanCommandProvider. getTotal and
 * getCount return the same sum, and it is recomputed on every call.
 */
package app.payment;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import payment.PaymentCommandBase;
import payment.ScanCommandProvider;
import safetycheck.CountSource;

public class PaymentCountProvider implements CountSource {

    public List<PaymentCommandBase> scanners;
    public PaymentCountProvider(Context context) {
        // The Arrays.asList list only feeds the stream; the field keeps the list that
        // Collectors.toList builds.
        scanners = new ArrayList<>(Arrays.asList(
                ScanCommandProvider.ScanCommandType.USB_COMMAND,
                ScanCommandProvider.ScanCommandType.ROOT_COMMAND,
                ScanCommandProvider.ScanCommandType.WIFI_COMMAND
        )).stream().map(c -> createScanner(context, c)).collect(Collectors.toList());
    }

    public static PaymentCommandBase createScanner(Context context, ScanCommandProvider.ScanCommandType commandType) {
        return ScanCommandProvider.Companion.create(commandType, context);
    }

    @Override
    public int getTotal() {
        return getCount();
    }

    public static int countOf(PaymentCommandBase scanner) {
        return scanner.getStatus();
    }

    @Override
    public int getCount() {
        // Example: statuses 1, 0 and 2 give 3.
        return scanners.stream().mapToInt(PaymentCountProvider::countOf).sum();
    }

}
