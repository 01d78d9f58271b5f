package app.battery.contract;

/**
 * Time spans shown to the user. monthlyUnit is the number of months without use after which an
 * app counts as rarely used (RarelyUsedAppUtils uses 30 days).
 */
public final class TimeConstants {
    public static final int monthlyUnit = 1;

    private TimeConstants() {
    }
}
