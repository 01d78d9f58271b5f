/*
 * Wraps an SMS parsing SDK as a process-wide singleton and turns a parsed message into total, used
 * and remaining data amounts. Initialisation loads native code, hooks a listener that marks the
 * regex configuration stale, and starts the SDK with the caller's callback. queryInfo starts the
 * SDK if needed, parses one message synchronously and hands its key-value pairs to calculate.
 * calculate rebuilds the regex configuration from the SDK's rule tree whenever it is stale, then
 * sums, derives and formats the three amounts.
 */
package sms;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.AssetManager;

import com.calrorix.android.contacts.common.ComManager;

import app.dict.search.BaseRecognizer;
import app.dict.search.ExtractEngine;
import app.dict.search.RecogTreeNode;
import app.disklog.Log2;

import regex.DataRegexConfig;

import parser.AssetFileCleaner;

import sdk.kv.KeyValueUtils;
import sdk.kv.ParseListener;
import sdk.kv.ParseSession;
import sdk.kv.SmsSdk;

import java.util.List;
import java.util.logging.Level;

/**
 * 提供短信解析的功能
 */
public class SmsParserEngine {
    public static final String TAG = "SmsParserEngine";
    /**
     * Volatile, so a change flagged by the listener is seen by the thread that next runs
     * calculate.
     */
    public volatile boolean configDirty = false;
    public DataRegexConfig regexConfig;
    public ParseSession listener = new ParseSession() {
        @Override
        public void onDataChanged(int i) {
            configDirty = true;
        }
    };

    public static SmsParserEngine instance;
    public final AssetManager assets;
    public Context context;

    static {
        // Runs once at class load and sets the shared Log2 logger to INFO for every instance.
        Level level = Log2.INFO;
        Log2.LoggerImpl logger = (Log2.LoggerImpl) Log2.instance;
        logger.level = level.intValue();
    }

    public SmsParserEngine(Context context, AssetManager assets) {
        this.assets = assets;
        this.context = context;
        printBuildInfo();
    }

    /**
     * Only the first call's context is used; later calls return the existing engine. Activity and
     * Service contexts are replaced by their base context before being stored, while assets come
     * from the context as passed.
     */
    public static SmsParserEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (SmsParserEngine.class) {
                if (instance == null) {
                    AssetManager assets = context.getAssets();
                    if (context instanceof Activity) {
                        context = ((Activity) context).getBaseContext();
                    } else if (context instanceof Service) {
                        context = ((Service) context).getBaseContext();
                    }
                    instance = new SmsParserEngine(context, assets);
                }
            }
        }
        return instance;
    }

    public void init(Context context, ResultCallback callback) {
        initWithSource(context, null, callback);
    }

    public void initWithSource(Context context, String signature, ResultCallback callback) {
        // Unlisted files are removed before fetchData starts the SDK. signature is passed on as
        // the SDK's extra data directory.
        AssetFileCleaner.removeUnlistedFiles(context);
        fetchData(signature, callback);
    }

    public final DataInfo calculate(KeyValueUtils.Result result) {
        // The configuration is read lazily, and read again after every listener change, from the
        // rule named data_regex_config.
        if (configDirty || regexConfig == null) {
            String content = getConfigValue("data_regex_config");
            regexConfig = new DataRegexConfig(content);
            configDirty = false;
        }
        // -1 marks an amount not yet seen, which keeps it distinct from a real zero.
        double total = -1;
        double used = -1;
        double remain = -1;
        double other = 0;
        DataRegexConfig regexConfig = this.regexConfig;
        List<KeyValueUtils.KeyValue> kvList = result.getKvList();
        regexConfig.log = "";
        for (KeyValueUtils.KeyValue kv : kvList) {
            String value = kv.getValue().toUpperCase();
            // A pair whose value and key both match the special regexes forces used to 0 and is
            // not summed.
            if (regexConfig.valueRegex.matcher(value).find() && regexConfig.keyRegex.matcher(kv.getKey()).find()) {
                used = 0;
                continue;
            }
            // After unit stripping, only amounts ending in GB, MB, G or M are counted.
            String amount = value.replaceAll(regexConfig.unitRegex, "");
            String key = kv.getKey();
            boolean keyMatches = amount.endsWith("GB")
                    || amount.endsWith("MB")
                    || amount.endsWith("G")
                    || amount.endsWith("M");
            if (keyMatches) {
                if (regexConfig.matches(regexConfig.remainRegex, key)) {
                    if (remain == -1) {
                        remain = 0;
                    }
                    double remain1 = remain;
                    double value1 = regexConfig.parseAmount(amount);
                    // Skips a repeat when the running remaining total equals the new amount and
                    // has a nonzero fraction. For example, 512.5 followed by 512.5 ignores the
                    // second, while 512 followed by 512 still adds up to 1024.
                    if (remain1 == value1) {
                        double v = remain * 100 % 100.0;
                        if (v > 0) {
                            continue;
                        }
                    }
                    remain += regexConfig.parseAmount(amount);
                } else if (regexConfig.matches(regexConfig.usedRegex, key)
                        && !key.contains(DataRegexConfig.EXCLUDE_KEYWORD)) {
                    // Keys containing EXCLUDE_KEYWORD never reach this branch, even when usedRegex
                    // matches.
                    if (used == -1) {
                        used = 0;
                    }
                    used += regexConfig.parseAmount(amount);
                } else if (regexConfig.matches(regexConfig.totalRegex, key)) {
                    if (total == -1) {
                        total = 0;
                    }
                    total += regexConfig.parseAmount(amount);
                    // A total key that also matches otherRegex feeds other as well, so other can
                    // later replace a smaller total.
                    if (regexConfig.matches(regexConfig.otherRegex, key)) {
                        other += regexConfig.parseAmount(amount);
                    }
                } else if (regexConfig.matches(regexConfig.otherRegex, key)) {
                    other += regexConfig.parseAmount(amount);
                }
            }
        }
        // other wins when no total was seen, or when other exceeds the summed total.
        if ((total == -1 && other != 0) || (total != -1 && total < other)) {
            total = other;
        }
        // Derives the total from its parts. For example, remain 1023 and used 1024 give 2047, and
        // 2047/1024 has a fractional part near 0.999, above the 0.97 threshold, so total rounds up
        // to 2048. The rounding is skipped when either part is zero.
        if (total == -1 && remain != -1 && used != -1) {
            total = remain + used;
            if (!(remain == 0 || used == 0)) {
                int s = (int) (total / 1024);
                double v = total / 1024 * 100 % 100.0;
                if (v > 97) {
                    s++;
                    total = s * 1024;
                }
            }
        } else if (total != -1) {
            // With a known total, a single missing part is filled in as the difference.
            if (used != -1 && remain == -1) {
                remain = total - used;
            }
            if (remain != -1 && used == -1) {
                used = total - remain;
            }
        }
        // When total minus used exceeds remain by more than 1000, remain is replaced. For example,
        // total 5000, used 1000 and remain 500 give remain 4000.
        if (total > 0 && remain > 0 && used > 0) {
            double usedMax = total - used;
            if (usedMax - remain > 1000) {
                remain = usedMax;
            }
        }
        // Amounts that were never seen reach format as -1.
        final DataInfo dataInfo = new DataInfo(regexConfig.format(total), regexConfig.format(used), regexConfig.format(remain));
        dataInfo.describe();
        // The per-call log kept on the configuration is ended with a newline and written at info
        // level.
        Log2.info("Calculator", regexConfig.log = String.format("%s%s", regexConfig.log, "\n"));
        return dataInfo;
    }

    public final String getConfigValue(String key) {
        // The recognizer id is a fixed string, and its match result is computed once and cached on
        // the node. Returns the joiner of the named rule, or null when the node or rule is absent.
        RecogTreeNode node = SmsSdk.findRecognizer("10FFFFFF");
        if (node != null) {
            if (node.matchResult == null) {
                node.matchResult = ((BaseRecognizer) node.context).recognize(node);
            }
            ExtractEngine.ExtractRule rule = (ExtractEngine.ExtractRule) node.matchResult.rulesByName.get(key);
            if (rule != null) {
                return rule.joiner;
            }
        }
        return null;
    }

    public final void fetchData(String extraDataDir, final ResultCallback callback) {
        // Loads native code and registers the change listener before starting the SDK. callback
        // may be null, and the SDK's status int is passed through unchanged.
        ComManager.loadSo(context);
        SmsSdk.setCallback(listener);
        SmsSdk.initSdk(context, extraDataDir, assets, new ParseListener() {
            @Override
            public void onResult(int i) {
                if (callback != null) {
                    callback.onResult(i);
                }
            }
        });
    }

    public DataInfo queryInfo(String from, String body, long receiveTime) {
        // If the SDK is not ready, it is started without a callback and the configuration is
        // marked stale so calculate reloads it.
        if (!SmsSdk.isInitialized()) {
            fetchData(null, null);
            configDirty = true;
        }
        KeyValueUtils.Result result = SmsSdk.parseSync(from, body, receiveTime);
        // No result gives a DataInfo with all three fields null, not a null reference.
        if (result == null || result.isEmpty()) {
            ((Log2.LoggerImpl) Log2.instance).log(Log2.DEBUG, "NO Card !");
            return new DataInfo(null, null, null);
        }
        // The subtitle is added to the result's own key-value list, so it is matched like any
        // other pair.
        result.getKvList().add(result.getSubTitle());
        return calculate(result);
    }

    //打印编译信息
    public void printBuildInfo() {
        // Logs a fixed package name and version string at warn level.
        StringBuilder builder = new StringBuilder();
        builder.append("printBuildInfo:\n");
        builder.append("package name:");
        builder.append("com.calrorix.scene");
        builder.append("\n");
        builder.append("Version: V ");
        builder.append("1.0.8-202403281259598");
        Log2.warn(TAG, builder.toString());
    }

    // Callback for caller，传递结果
    public interface ResultCallback {
        /**
         * Receives the status int that the SDK init listener reports.
         */
        void onResult(final int lastStat);
    }
}
