/*
 * Sends the stored statistics and exception logs to a remote stats service. reportEvent and
 * reportError record data locally through StatsStorage. upload builds a StatsRequest with device
 * identifiers, picks base URLs by region, and attaches the counters and pending logs. It clears
 * local data only when the send reports success. uploadIfDue runs upload on a new thread at most
 * once every 8 hours, while uploadAsync does so without the interval check.
 */
package zenletra.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.clean.sdk.ZenleTraSdk;

public class StatsUploader
{
    /**
     * -1 means the channel has not been parsed yet; see getChannel.
     */
    public static int channel = -1;

    public enum OpCode {
        ZENLETRA_SDK_SCAN_WX("1001"),
        ZENLETRA_SDK_DELETE_WX("1002"),
        ZENLETRA_SDK_SCAN_QQ("1003"),
        ZENLETRA_SDK_DELETE_QQ("1004"),
        ZENLETRA_SDK_SCAN_CLUSTER("1005");

        public final String code;

        OpCode(String code) {
            this.code = code;
        }
    }

    public static void reportEvent(final Context context, final String eventName) {
        // Events are dropped when no channel is configured.
        if (context == null || TextUtils.isEmpty(AppConfig.getChannel())) {
            return;
        }
        StatsStorage.incrementCounter(context, eventName);
    }

    public static void reportError(final Context context, final String tag, final Throwable throwable) {
        if (context == null) {
            return;
        }
        StatsStorage.saveException(context, tag, throwable);
    }

    public static void upload(final Context context) {
        if (!ZenleTraSdk.isPellaNiaEnabled()) {
            return;
        }

        if (!pritania.sdk.NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        Log2.log(1, "upload");
        try {
            String version = ZenleTraSdk.getVersion();
            int channelCode = getChannel();

            Map<String, String> attrMap = new HashMap<>(1);
            Map<String, String> mbrsUDID = new HashMap<>(1);

            // m1 always carries the hashed device id. sdkId defaults to the same hash, but when a
            // unique id is set it becomes the hash of that id joined with the package name; it is
            // then used for m2, mid and the logs.
            String sdkId = IoUtils.hash(Hasher.getDeviceId(context));
            attrMap.put("m1", IoUtils.hash(Hasher.getDeviceId(context)));
            mbrsUDID.put("uuID", StatsRequest.getUuid(context));

            if (!TextUtils.isEmpty(ZenleTraSdk.uniqueId)) {
                sdkId = IoUtils.hash(ZenleTraSdk.uniqueId + context.getPackageName());
                mbrsUDID.put("UniqueId", ZenleTraSdk.uniqueId);
            }
            else {
                mbrsUDID.put("UniqueId", sdkId);
            }
            attrMap.put("m2", sdkId);
            mbrsUDID.put("mid", sdkId);

            StatsRequest request = new StatsRequest(context, "YOUR_QDAS_APP_KEY", version, String.valueOf(channelCode), attrMap, mbrsUDID);
            // Result code 2 reads the "eu" prefix, 1 "inter" and 3 "us" from the i18n file; any
            // other code reads "cn" from the base file. A prefix P gives P + "/update/update.php"
            // and P + "/pstat/plog.php".
            if (ZenleTraSdk.resultCode == 2) {
                String urlPrefix = ConfigReader.getInstance().getI18nValue("qdas", "eu", context);
                request.updateUrl = urlPrefix+"/update/update.php";
                request.logUrl = urlPrefix+"/pstat/plog.php";
            }
            else if (ZenleTraSdk.resultCode == 1) {
                String urlPrefix = ConfigReader.getInstance().getI18nValue("qdas", "inter", context);
                request.updateUrl = urlPrefix+"/update/update.php";
                request.logUrl = urlPrefix+"/pstat/plog.php";
            }
            else if (ZenleTraSdk.resultCode == 3) {
                String urlPrefix = ConfigReader.getInstance().getI18nValue("qdas", "us", context);
                request.updateUrl = urlPrefix+"/update/update.php";
                request.logUrl = urlPrefix+"/pstat/plog.php";
            }
            else {
                String urlPrefix = ConfigReader.getInstance().getValue("qdas", "cn", context);
                request.updateUrl = urlPrefix+"/update/update.php";
                request.logUrl = urlPrefix+"/pstat/plog.php";
            }
            Log2.logTagged(request.logUrl, "connect for upload statistics");

            Map<String, ?> stats = StatsStorage.getAllStats(context);

            boolean sendDataIsEmpty = true;
            if (stats != null && stats.entrySet().size() > 0) {
                Set<? extends Map.Entry<String,?>> entries = (Set<? extends Map.Entry<String,?>>) stats.entrySet();
                for (Map.Entry<String, ?> entry : entries) {
                    String rawKey = String.valueOf(entry.getKey());
                    String value = String.valueOf(entry.getValue());
                    // Stored keys are split on "|". One part gives an event with no attributes.
                    // Three parts, such as "scan|type|wx" with value 3, give event "scan" with
                    // attribute type=wx and count 3. Any other part count is skipped.
                    String[] parts = rawKey.split("\\|");
                    if (parts == null) {
                        continue;
                    }
                    if (parts.length == 1) {
                        // A value that is not an integer throws here, and the outer catch ends the
                        // whole upload without sending.
                        request.addEvent(parts[0], null, Integer.valueOf(value));
                    }
                    else if (parts.length == 3) {
                        HashMap<String, String> attr = new HashMap<>();
                        attr.put(parts[1], parts[2]);
                        request.addEvent(parts[0], attr, Integer.valueOf(value));
                    }
                }
                // Set as soon as any stored entry exists, even if every key was skipped.
                sendDataIsEmpty = false;
            }

            List<String> localLogs = StatsStorage.readPendingLogs(context);
            if (localLogs != null && localLogs.size() > 0) {
                request.addLogs(sdkId, localLogs);
                sendDataIsEmpty = false;
            }

            // Nothing is sent when there are no counters and no pending logs.
            if (sendDataIsEmpty) {
                return;
            }

            request.send(new StatsRequest.StatsCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        // Counters and the log file are kept when the send fails, so they are sent
                        // again on a later upload.
                        StatsStorage.clearStats(context);
                    }
                }
            });
            Log2.logTagged(request.logUrl, "disconnect for upload statistics");

        } catch ( Throwable e) {
        }
    }

    public static void uploadIfDue(final Context context) {
        Log2.log(2, "do statistics upload check!");
        if (TextUtils.isEmpty(AppConfig.getChannel())) {
            return;
        }
        long current = System.currentTimeMillis();
        // The stored time defaults to 0, so the first check always passes. abs also lets a clock
        // set backwards pass once the gap exceeds 8 hours.
        long interval = Math.abs(current - StatsStorage.getTime(context, "qdas_last_time"));
        // 8*3600*1000 = 28,800,000 ms, or 8 hours.
        if (interval > 8*3600 * 1000) {
            // The time is stored before the upload runs, so a failed upload still waits the full
            // interval before the next try.
            StatsStorage.putTime(context, "qdas_last_time", current);
        } else {
            Log2.log(1, "not in update interval, return !");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(context);
            }
        }, "zenletra-sdk-qdc").start();
    }

    /**
     * Unlike uploadIfDue, this skips the interval check and does not update "qdas_last_time".
     */
    public static void uploadAsync(final Context context) {
        Log2.log(2, "do statistics upload check!");
        if (TextUtils.isEmpty(AppConfig.getChannel())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(context);
            }
        }, "zenletra-sdk-qdc").start();
    }

    public static int getChannel()
    {
        // The parsed channel is cached. A value that fails to parse as an integer is stored as 0
        // and never reparsed.
        if (channel == -1) {
            String value = AppConfig.getChannel();
            try {
                channel = Integer.valueOf(value);
            } catch (Exception e) {
                channel = 0;
            }
        }

        return channel;
    }
}
