package config;

/**
 * Settings of the update module: job ids and periods for TedJobScheduler, check intervals, the
 * header's sdk version and board, and the debug switches as the callers name them.
 */
public class UpdateConfig {

    public static boolean debug = false;
    public static final boolean DEBUG = false;
    public static boolean IS_DEBUG = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;

    /** Seconds a job waits for Updater.init before it goes on. */
    public static long READY_TIMEOUT = 60;

    /** The periodic request job; download jobs take the ids after it up to maxJobId. */
    public static int requestJobId = 30000;
    public static int maxJobId = requestJobId + 100;
    public static int jobIdCounter = requestJobId + 1;

    public static boolean periodicEnabled = true;
    public static long periodMillis = 6 * 60 * 60 * 1000L;
    public static int randomRangeMillis = 60 * 60 * 1000;

    public static boolean firstCheckEnabled = true;
    public static long firstCheckInterval = 60 * 60 * 1000L;
    public static long checkInterval = 12 * 60 * 60 * 1000L;
    public static long delayedCheckInterval = 60 * 60 * 1000L;

    public static String sdkVersion = "";
    public static String board;
}
