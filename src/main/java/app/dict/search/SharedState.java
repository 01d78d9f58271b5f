/*
 * Process-wide static holders: a fair reentrant lock, a thread-local slot, a list created with
 * capacity 10, and a grouped two-decimal number format. init and log have empty bodies.
 */
package app.dict.search;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class SharedState {

    /**
     * Fairness makes waiting threads acquire the lock roughly in the order they asked for it.
     */
    public final static ReentrantLock  lock = new ReentrantLock(true);

    public static final ThreadLocal threadState = new ThreadLocal();
    public final static List cache;
    public static NumberFormat amountFormat;
    static {
        cache = new ArrayList(10);
        // Always shows two decimals with thousands grouping. For example, 1234.5 prints as
        // "1,234.50" under a locale with comma grouping and a period as the decimal mark.
        amountFormat = new DecimalFormat("#,##0.00");
    }

    public static void init() {

    }

    public static void log(String message) {
    }
}
