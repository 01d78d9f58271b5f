/*
 * Base for each payment safety check. A subclass implements its scan, stop and status, and calls
 * notifyComplete when finished. That call sends message what=1 carrying the title id and the
 * current status to the WeakMessageHandler set through setListener. With no listener, the result
 * is only logged.
 */
package payment;

import android.content.Context;
import android.os.Message;

import com.samsung.android.util.SemLog;

import app.common.WeakMessageHandler;
import app.threat.IntPairHolder;

public abstract class PaymentCommandBase {
    public Context context;
    public WeakMessageHandler listener;

    public abstract int getStatus();

    public abstract int getTitleId();

    public abstract void startScan();

    public abstract void stop();

    public PaymentCommandBase(Context context) {
        this.context = context;
    }

    public void setListener(WeakMessageHandler weakMessageHandler) {
        this.listener = weakMessageHandler;
    }

    /**
     * getStatus is evaluated at send time, so subclasses that re-read device state here report
     * that state rather than what startScan saw.
     */
    public void notifyComplete() {
        SemLog.d("PaymentCommandBase", this.context.getString(getTitleId()) + " complete");
        if (this.listener == null) {
            return;
        }
        IntPairHolder intPairHolder = new IntPairHolder();
        intPairHolder.setFirst(getTitleId());
        intPairHolder.setSecond(getStatus());
        Message obtainMessage = this.listener.obtainMessage(1);
        obtainMessage.obj = intPairHolder;
        SemLog.i("PaymentCommandBase", "send message PAYMENT_COMMAND_NEXT");
        this.listener.sendMessage(obtainMessage);
    }

    /**
     * Defaults to the same verdict as getStatus. PaymentWifiCommand overrides it with a wider
     * rule.
     */
    public int getResult() {
        return getStatus();
    }
}
