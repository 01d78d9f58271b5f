/*
 * Builds alert titles for payment checks whose detected count has grown since the last check. The
 * constructor creates USB, root and Wi-Fi commands once, and getMessages walks them in that order.
 * For each command it compares getStatus with the count last stored under that command's key in
 * the private "payment_config_uri" preferences. It adds the command's title when the count rose
 * and then stores the current count. These stored counts carry state between calls, so one rise is
 * reported only once.
 */
package app.payment;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import payment.PaymentCommandBase;
import payment.PaymentRootCommand;
import payment.PaymentWifiCommand;
import payment.ScanCommandProvider;

public class PaymentThreatNotifier {
    public List<PaymentCommandBase> scanners;
    public Context context;

    /**
     * Preference keys for the last stored count of each command kind; getCountKey picks one.
     */
    private static final String WIFI_COUNT_KEY = "last_notified_wifi_threat_count";
    private static final String ROOT_COUNT_KEY = "last_notified_root_threat_count";
    private static final String USB_COUNT_KEY = "last_notified_usb_threat_count";

    public PaymentThreatNotifier(Context context) {
        this.context = context;
        scanners = new ArrayList<>(Arrays.asList(
                ScanCommandProvider.ScanCommandType.USB_COMMAND,
                ScanCommandProvider.ScanCommandType.ROOT_COMMAND,
                ScanCommandProvider.ScanCommandType.WIFI_COMMAND
        )).stream().map(c -> createScanner(context, c)).collect(Collectors.toList());
    }

    public static PaymentCommandBase createScanner(Context context, ScanCommandProvider.ScanCommandType commandType) {
        return ScanCommandProvider.Companion.create(commandType, context);
    }

    private void notifyNewThreats(List<String> messages, PaymentCommandBase commandBase)
    {
        String countKey = getCountKey(commandBase);
        // A key that was never stored reads as 0, so the first check reports any positive count.
        int previousCount = getStoredCount(countKey);
        int currentCount = commandBase.getStatus();

        // 이전 감지 개수보다 현재 감지 개수가 많아진 경우에만 메시지 추가
        if (currentCount > previousCount) {
            messages.add(context.getString(commandBase.getTitleId()));
        }

        // The count is stored even when it fell or stayed the same. After a drop from 3 to 1, a
        // later rise to 2 is reported again.
        storeCount(countKey, currentCount);
    }

    /**
     * SharedPreferences에서 저장된 이전 감지 개수를 가져옵니다.
     */
    public final int getStoredCount(String countKey) {
        return context.getSharedPreferences("payment_config_uri", Context.MODE_PRIVATE)
                .getInt(countKey, 0);
    }

    public final String getCountKey(PaymentCommandBase commandBase) {
        // Any command that is neither Wi-Fi nor root, including the USB one, uses USB_COUNT_KEY.
        if (commandBase instanceof PaymentWifiCommand) {
            return WIFI_COUNT_KEY;
        } else if (commandBase instanceof PaymentRootCommand) {
            return ROOT_COUNT_KEY;
        } else {
            return USB_COUNT_KEY;
        }
    }

    /**
     * SharedPreferences에 현재 감지 개수를 저장합니다.
     */
    public final void storeCount(String countKey, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("payment_config_uri", Context.MODE_PRIVATE).edit();
        editor.putInt(countKey, count);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next getStoredCount already sees the new value.
        editor.apply();
    }

    /**
     * 결제 취약점 알림 리스트를 반환합니다.
     */
    public List<String> getMessages() {
        List<String> messages = new ArrayList<>();
        // Messages come out in list order (USB, root, Wi-Fi). Each call also overwrites the stored
        // counts.
        scanners.forEach(scanner -> notifyNewThreats(messages, scanner));
        return messages;
    }
}
