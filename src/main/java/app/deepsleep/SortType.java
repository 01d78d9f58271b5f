/*
 * Three sort orders with fixed codes 0, 1 and 2. all() returns a new array on each call.
 */
package app.deepsleep;

public enum SortType {
    APP_TITLE(0), BATTERY_USAGE(1), LAST_LAUNCHED(2);

    public final int code;

    SortType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static SortType[] all() {
        return new SortType[]{APP_TITLE, BATTERY_USAGE, LAST_LAUNCHED};
    }
}
