/*
 * Counts events and errors locally through PicStats and uploads them in the background. Everything
 * except logException is turned off when StatsRequest has no request id. uploadIfDue allows one
 * upload per 8 hours using a saved timestamp, and uploadNow skips that limit; both run doUpload on
 * a new thread. doUpload builds a request with device identifiers, chooses a host from the
 * cloud-server setting, adds counters and error lines, and clears local stats only after a
 * successful send.
 */
package pritania.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.PritaNia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatisticsUploader {

    private static final String logTag = "k";

    /**
     * Adds one to the local count for eventId; with a null context it does nothing.
     */
    public static void logEvent(Context context, String eventId) {
        if (isDisabled()) {
            return;
        }
        if (context == null) {
            return;
        }
        PicStats.incrementCount(context, eventId);
    }

    public static void uploadIfDue(Context context) {
        DebugLog.log(2, "do statistics upload check!");
        if (isDisabled()) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = PicStats.getTime(context, "qdas_last_time");
        // 3600 × 8 × 1000 = 28,800,000 ms. The time is saved before the upload starts, so a failed
        // upload also waits another 8 hours. abs also triggers when the saved time is more than 8
        // hours in the future.
        if (Math.abs(now - last) > 3600 * 8 * 1000) {
            PicStats.saveTime(context, "qdas_last_time", now);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doUpload(context);
                }
            }, "pritania-qs").start();
        }
    }

    /**
     * Not gated by isDisabled, unlike logEvent.
     */
    public static void logException(Context context, String eventId, Throwable ex) {
        if (context == null) {
            return;
        }
        PicStats.logError(context, eventId, ex);
    }

    public static void uploadNow(Context context) {
        DebugLog.log(2, "do statistics upload check!");
        if (isDisabled()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                doUpload(context);
            }
        }, "pritania-qs").start();
    }

    /**
     * -1 means not yet computed. The request id is parsed once: "1234" caches 1234, a non-numeric
     * id caches 0, and later changes to the id are not seen.
     */
    public static int getCachedId() {
        if (cachedId == -1) {

            String reqId = StatsRequest.getRequestId();
            int id = 0;
            try {
                id = Integer.valueOf(reqId);
            } catch (Exception e) {
            }
            cachedId = id;
        }
        return cachedId;
    }

    /**
     * A null or empty request id turns statistics off.
     */
    private static boolean isDisabled() {
        String reqId = StatsRequest.getRequestId();
        boolean disable = TextUtils.isEmpty(reqId);
        return disable;
    }

    /**
     * Event codes are the numeric strings 1000 to 1015.
     */
    public enum StatCode {
        FILE_LIST_MORE_SHOOTING_SCAN("1000"),
        FILE_LIST_MORE_SHOOTING_CLEAN("1001"),
        FILE_LIST_BLUR_SCAN("1002"),
        FILE_LIST_BLUR_CLEAN("1003"),
        FILE_LIST_DARK_BRIGHT_SCAN("1004"),
        FILE_LIST_DARK_BRIGHT_CLEAN("1005"),
        FILE_LIST_SIMPLE_SCAN("1006"),
        FILE_LIST_SIMPLE_CLEAN("1007"),
        FILE_LIST_CONTINUOUS_SHOOTING_SCAN("1008"),
        FILE_LIST_CONTINUOUS_SHOOTING_CLEAN("1009"),
        FILE_LIST_BEAUTIFY_PHOTO_SCAN("1010"),
        FILE_LIST_BEAUTIFY_PHOTO_CLEAN("1011"),
        FILE_LIST_SNAPSHOT_SCAN("1012"),
        FILE_LIST_SNAPSHOT_CLEAN("1013"),
        PHOTO_COMPRESS_SCAN_COUNT("1014"),
        PHOTO_COMPRESS_DO_COMPRESS_COUNT("1015 ");

        final public String code;

        StatCode(String code){
            this.code = code;
        }
    };

    private static int cachedId = -1;

    /**
     * Returns silently when networking is turned off in the SDK or there is no connection.
     */
    public static void doUpload(Context context) {
        if (!PritaNia.isNetWorkEnable()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        DebugLog.log(1, "upload");
        try {
            String versionName = PritaNia.getVersionName();

            int cid = getCachedId();
            Map<String, String> ccs = new HashMap<String, String>(1);
            Map<String, String> cv = new HashMap<String, String>(1);
            String mid = DeviceIdProvider.getDeviceId(context);
            String mid_encode = SizeFormatter.encode(mid);
            ccs.put("m1", mid_encode);
            cv.put("uuID", LayoutRes.getUuid(context));
            if (!TextUtils.isEmpty(PritaNia.sUniqueId)) {
                // With a unique id set, a hash of that id plus the package name replaces
                // mid_encode for m2 and mid, while m1 keeps the encoded device id.
                mid = PritaNia.sUniqueId + context.getPackageName();
                mid_encode = SizeFormatter.encodeHash(mid);
                cv.put("UniqueId", PritaNia.sUniqueId);
            } else {
                cv.put("UniqueId", mid_encode);
            }

            ccs.put("m2", mid_encode);
            cv.put("mid", mid_encode);

            LayoutRes request = new LayoutRes(context, "YOUR_QDAS_APP_KEY", versionName, String.valueOf(cid), ccs, cv);
            int cloudServer = PritaNia.sCloudServer;
            // Settings 1, 3 and 2 choose regional hosts; any other value uses the default host.
            // Every branch appends the same two paths.
            if (cloudServer == 1) {
                String host = CloudConfig.getInstance().getHost("qdas", "inter", context);
                request.updateUrl = host + "/update/update.php";
                request.logUrl = host + "/pstat/plog.php";
            } else if (cloudServer == 3) {
                String host = CloudConfig.getInstance().getHost("qdas", "us", context);
                request.updateUrl = host + "/update/update.php";
                request.logUrl = host + "/pstat/plog.php";
            } else if (cloudServer == 2) {
                String host = CloudConfig.getInstance().getHost("qdas", "eu", context);
                request.updateUrl = host + "/update/update.php";
                request.logUrl = host + "/pstat/plog.php";
            } else {
                String host = CloudConfig.getInstance().getDefaultHost("qdas", "cn", context);
                request.updateUrl = host + "/update/update.php";
                request.logUrl = host + "/pstat/plog.php";
            }
            DebugLog.log(request.logUrl, "connect for upload statistics");
            Map statistics = PicStats.getAllStats(context);
            boolean emptyStatistics = true;
            if (statistics != null && statistics.entrySet().size() > 0) {
                emptyStatistics = false;
                for (Map.Entry item : (Set<Map.Entry>) statistics.entrySet()) {
                    String key = String.valueOf(item.getKey());
                    String value = String.valueOf(item.getValue());

                    // 统计项格式为[code]或[code]|[key]|[value]
                    String[] args = key.split("\\|");
                    if (args == null) continue;

                    // 1、第一个参数统计类型,[code]
                    // 任意参数，仅仅是统计一共多少次

                    if (args.length == 1) {
                        // code|n,对应的是code的n次点击
                        request.addEvent(args[0], null, Integer.valueOf(value));
                    } else if (args.length == 3) {
                        // Key "1000|path|dcim" with value "5" becomes event 1000 with attribute
                        // path=dcim and count 5. Keys that split into two parts or more than three
                        // are skipped, and a non-numeric value throws and aborts the whole upload.
                        HashMap<String, String> attributes = new HashMap<String, String>();
                        attributes.put(args[1], args[2]);
                        request.addEvent(args[0], attributes, Integer.valueOf(value));
                    }
                }
            }
            // 错误记录
            List<String> errs = PicStats.readErrorLines(context);
            if (errs != null && errs.size() > 0) {
                emptyStatistics = false;
                // Error lines are attached as one batch under the same id sent as mid.
                request.addEventBatch(mid_encode, errs);
            }
            // With no counters and no errors no request is sent.
            if (emptyStatistics) {
                return;
            }
            // Local stats are cleared only when the send succeeds, so after a failure they are
            // kept for the next upload.
            request.send(new LayoutRes.Callback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        PicStats.clearStats(context);
                    }
                }
            });
            DebugLog.log(request.logUrl, "disconnect for upload statistics");
        } catch (Throwable ignore) {
            // Any failure while building or sending is reported with code 7.
            PritaNia.handleException(context,
                    1,
                    65535,
                    7, ignore);
        }
    }

}
