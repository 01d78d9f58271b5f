/*
 * Holds millisecond durations and the job ids initSchedules turns into handlers.
 */
package beldalor;

public abstract class SleepTimeConstants {
    public static final Long ONE_MINUTE_MILLIS = 60000L;
    public static final Long ONE_HOUR_MILLIS = 3600000L;

    public static final int[] jobIds = new int[]{100, 101};
}
