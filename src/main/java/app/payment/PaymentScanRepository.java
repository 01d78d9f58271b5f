/*
 * Runs four payment check commands (app, USB, root and Wi-Fi) together and reports their combined
 * threat count to a ScanResultListener. startScan starts each command on TaskRunner. It then
 * blocks the calling thread on a CountDownLatch sized to the command count until every command has
 * reported or 20 seconds pass. Each command is given a WeakMessageHandler on the main looper, and
 * handleMessage sends type 1 messages to onCommandCompleted, which adds to the totals and counts
 * the latch down. Those messages are handled on the main looper, so startScan blocking the main
 * thread would hold them until the wait ends.
 */
package app.payment;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.threat.IntPairHolder;
import app.threat.OperationEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.util5.TaskRunner;

import app.common.MessageCallback;
import app.common.WeakMessageHandler;
import payment.PaymentCommandBase;
import payment.ScanCommandProvider;

public class PaymentScanRepository implements MessageCallback {
    private static final String TAG = "PaymentScanRepo";
    /**
     * The message.what value that handleMessage treats as one command finishing.
     */
    private static final int MESSAGE_TYPE_COMMAND_COMPLETE = 1;

    public List<PaymentCommandBase> scanners;
    /**
     * This is fixed at construction and sizes each latch. A null entry is skipped by startScan but
     * still counted, so the latch cannot reach zero and the wait then ends only at the timeout.
     */
    public int scannerCount;
    public CountDownLatch latch;
    /**
     * Running total for the current scan, which startScan resets to 0.
     */
    public int threatCount = 0;
    /**
     * Null when the one-argument constructor is used; notifyScanCompleted then reports nothing.
     */
    public ScanResultListener callback;
    /**
     * First value of the latest report that had a positive count. startScan does not reset it.
     */
    public int progress = 0;
    public WeakMessageHandler handler = new WeakMessageHandler(Looper.getMainLooper(), this);

    /**
     * 결제 취약점 점검 완료 시 콜백 인터페이스
     */
    public interface ScanResultListener {
        void onResult(OperationEvent result);
    }

    public PaymentScanRepository(Context context, ScanResultListener callback) {
        this(context);
        this.callback = callback;
    }

    public PaymentScanRepository(Context context) {
        scanners = new ArrayList<>(Arrays.asList(
                ScanCommandProvider.ScanCommandType.APP_COMMAND,
                ScanCommandProvider.ScanCommandType.USB_COMMAND,
                ScanCommandProvider.ScanCommandType.ROOT_COMMAND,
                ScanCommandProvider.ScanCommandType.WIFI_COMMAND
        )).stream().map(c -> createScanner(context, c)).collect(Collectors.toList());
        // Every command gets the same handler, so all completions arrive in handleMessage.
        scanners.forEach(this::attachHandler);
        scannerCount = scanners.size();
    }

    public static PaymentCommandBase createScanner(Context context, ScanCommandProvider.ScanCommandType commandType) {
        return ScanCommandProvider.Companion.create(commandType, context);
    }

    private void attachHandler(PaymentCommandBase scanner)
    {
        scanner.setListener(handler);
    }

    public static void runScan(PaymentCommandBase scanner) {
        scanner.startScan();
    }

    public static void startScanAsync(PaymentCommandBase scanner) {
        // Running each command on TaskRunner lets startScan launch all of them before it begins
        // waiting.
        TaskRunner.getInstance().execute(() -> runScan(scanner));

    }
    public static void stopScanner(PaymentCommandBase scanner)
    {
        scanner.stop();
    }

    public final void onCommandCompleted(Message resultHolder)
    {
        SemLog.i(TAG, "commandCompleted");
        if (resultHolder.obj instanceof IntPairHolder) {
            IntPairHolder intPairHolder = (IntPairHolder) resultHolder.obj;

            // Only a positive second value changes the totals. Reports (10,2), (20,0) and (30,1),
            // arriving in that order, give threatCount 3 and progress 30.
            if(intPairHolder.getSecond() > 0) {
                threatCount += intPairHolder.getSecond();
                progress = intPairHolder.getFirst();
            }
        } else {
            Log.w(TAG, "wrong type");
        }
        // Counted down for every type 1 message, including wrongly typed ones. latch is null until
        // the first startScan.
        if(latch != null) {
            latch.countDown();
        }
    }
    @Override
    public void handleMessage(Message result) {
        SemLog.i(TAG, "handleMessage : " + result.what);
        switch (result.what) {
            case MESSAGE_TYPE_COMMAND_COMPLETE:
                onCommandCompleted(result);
                break;
            default:
                SemLog.w(TAG, "Wrong message" + result.what);
                break;
        }
    }

    public final void notifyScanCompleted()
    {
        SemLog.d(TAG, "scanAllCompleted");
        // Packs progress as first and the total threat count as second, the same layout as the
        // per-command reports.
        IntPairHolder intPairHolder = new IntPairHolder();
        intPairHolder.setSecond(threatCount);
        intPairHolder.setFirst(progress);
        if (callback != null) {
            callback.onResult(OperationEvent.completed(intPairHolder));
        }
    }

    /**
     * 결제 취약점 점검을 실행합니다.
     */
    public void startScan()
    {
        SemLog.d(TAG, "startScan");
        threatCount = 0;
        // A new latch is made for each scan because a latch that has reached zero cannot be reset.
        latch = new CountDownLatch(scannerCount);
        scanners.stream().filter(Objects::nonNull).forEach(PaymentScanRepository::startScanAsync);
        try {
            // await returns false on timeout, and the scan is still reported as completed with
            // whatever counts arrived.
            if (!latch.await(20, TimeUnit.SECONDS)) {
                Log.w(TAG, "timeout during payment auto scan");
            }
        } catch (InterruptedException e) {
            // An interruption also falls through to notifyScanCompleted with the partial counts.
            Log.e(TAG, "Latch interrupted : " + e.getMessage());
        }
        notifyScanCompleted();
    }

    /**
     * 결제 취약점 점검을 중단합니다.
     */
    public void stopScan()
    {
        SemLog.d(TAG, "stopScan");
        // Only calls stop on each command; this method does not touch the latch.
        scanners.stream().filter(Objects::nonNull).forEach(PaymentScanRepository::stopScanner);
    }

}
