/*
 * Static front end for a text-message parsing engine. initSdk builds one InnerSmsSdk, starts its
 * asynchronous init on a single-thread executor and, once per process, sets up the background
 * updater. A fair lock with one condition guards a small state machine made of state,
 * pendingParses, pendingCallbacks, initResult and initPackage. Parse entry points call
 * prepareParse, which blocks until init has reported, then do their work and call endParse.
 * parseSync hands the text to the shared ParseTask on that executor, and InnerSmsSdk.parse runs
 * the engine and then each plugin in turn.
 */
package sdk.kv;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.util.Log;

import app.disklog.DiskHandler;
import app.disklog.Log2;
import app.disklog.Log3;
import app.disklog.LogFormatter;
import app.dict.search.AppLog;
import app.dict.search.RecogTreeNode;
import app.util.CommonUtils;

import asset.loader.FileLoader;
import asset.loader.ParseCallback;
import asset.loader.ParseCompletionTask;
import asset.loader.Parser;
import asset.loader.V2Parser;

import com.calrorix.android.common.update.TedJobScheduler;
import com.calrorix.android.common.update.Updater;
import com.calrorix.android.contacts.common.DataBus;

import config.UpdateConfig;

import dispatch.Dispatcher;

import plugins.ResultPostProcessor;
import plugins.ResultProcessor;

import util.regex.LimitedCharSequence;
import util.regex.RegexEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

/**
 * All members shown are used statically; the only per-instance data lives in the nested
 * InnerSmsSdk.
 */
public abstract class SmsSdk {
    private static final String TAG = "TedSmsSdk";
    public static volatile boolean enabled = true;

    /**
     * A negative value means unset; initSdk copies a non-negative delay, period or job id over the
     * manifest value when it configures the updater.
     */
    public static volatile long customDelay = -1L;
    public static volatile long customPeriod = -1L;
    public static volatile int customJobId = -1;

    /**
     * Created by initSdk under the lock, only from NO_INSTANCE or DESTRUCTED; a retry after a
     * failed init reuses the same instance.
     */
    public static InnerSmsSdk inner;
    /**
     * The InnerSmsSdk constructor passes this to the engine as its listener, so setCallback must
     * run before the first initSdk for the engine to get it.
     */
    public static ParseSession callback;
    /**
     * initLogger reads this only on the first initSdk, so the disk log level is fixed then; log
     * and the singleton check read it on every call.
     */
    public static volatile boolean logEnabled;
    /**
     * Fair lock guarding all the static state below; initDone is signalled when init reports and
     * when pendingParses drops to zero.
     */
    public static final Lock lock = new ReentrantLock(true);
    public static final Condition initDone = lock.newCondition();
    /**
     * Listeners of every initSdk call made while init is outstanding; each call also adds one to
     * pendingParses, and the init callback takes one back per listener.
     */
    public static final List pendingCallbacks = new ArrayList(1);
    /**
     * Set once the updater has been configured, so later initSdk calls skip that block.
     */
    public static boolean updated = false;

    /**
     * Lifecycle states in the order initSdk moves through them; log maps each to a label and any
     * other value to an error label.
     */
    private static final int NO_INSTANCE = 0;
    private static final int CREATED_INSTANCE = NO_INSTANCE + 1;
    private static final int INITIALIZING = CREATED_INSTANCE + 1;
    private static final int INITIALIZED = INITIALIZING + 1;
    private static final int DESTRUCTED = INITIALIZED + 1;
    public static int state = 0; // 未初始化
    public static int pendingParses = 0; // 正在解析的请求数量
    /**
     * Code last reported by the init task; 1 counts as success, and any other value makes the next
     * initSdk start init again.
     */
    public static int initResult = 0;
    /**
     * Package name for the init in progress or the one that succeeded; the first caller's name
     * wins, and a failure clears it so a later call can supply another.
     */
    public static String initPackage = null;

    /**
     * 初始化磁盘日志并按logEnabled设置日志级别
     */
    public static void initLogger(Context context) {
        // The disk handler is attached only if the tedlogs directory exists or can be created; the
        // level is set either way, DEBUG when logEnabled and ERROR otherwise.
        final Level filterLevel;
        File logDir = new File(context.getFilesDir(), "tedlogs");
        if (logDir.exists() || logDir.mkdirs()) {
            final DiskHandler.Builder builder = DiskHandler.builder();
            builder.directory = logDir.getAbsolutePath();
            // If the builder has no formatter, one is installed with unlimited length and no
            // truncation so long messages are written whole.
            if (builder.formatter == null) {
                final LogFormatter.Builder formatterBuilder = new LogFormatter.Builder();
                formatterBuilder.maxLength = Integer.MAX_VALUE;
                formatterBuilder.truncate = false;
                builder.formatter = new LogFormatter(formatterBuilder);
            }
            final DiskHandler handler = new DiskHandler(builder);
            ((Log2.LoggerImpl) Log2.instance).addHandler(handler);
        }
        if (logEnabled) {
            filterLevel = Log2.DEBUG;
        } else {
            filterLevel = Log2.ERROR;
        }
        ((Log2.LoggerImpl) Log2.instance).level = filterLevel.intValue();

        AppLog.level = 6;
    }

    /**
     * Builds thread:[state]|arg|arg and logs it at DEBUG under the SDK tag; for example
     * log("endParse", "parseSync", 0) on thread main while INITIALIZED gives
     * main:[label]|endParse|parseSync|0. Nothing is formatted when logEnabled is false.
     */
    public static void log(Object... args) {
        if (!logEnabled) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Thread.currentThread().getName());
        builder.append(":");
        final String stateName;
        switch (state) {
            case NO_INSTANCE:
                stateName = "[\u672a\u521d\u59cb\u5316]";
                break;
            case CREATED_INSTANCE:
                stateName = "[\u521b\u5efa\u5b9e\u4f8b]";
                break;
            case INITIALIZING:
                stateName = "[\u521d\u59cb\u5316\u4e2d]";
                break;
            case INITIALIZED:
                stateName = "[\u5df2\u521d\u59cb\u5316]";
                break;
            case DESTRUCTED:
                stateName = "[\u5df2\u9500\u6bc1]";
                break;
            default:
                stateName = "[\u9519\u8bef\u72b6\u6001]";
                break;
        }
        builder.append(stateName);
        for (Object arg : args) {
            builder.append("|");
            builder.append(arg);
        }
        final Log3 logger = Log2.withTag(TAG);
        ((Log2.LoggerImpl) logger).log(Log2.DEBUG, builder.toString());
    }

    /**
     * Same flag as isLogEnabled.
     */
    public static boolean isLogOn() {
        return logEnabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // 可以调用N多次Api，但只需要有一次成功就行了
    /**
     * 创建并异步初始化解析引擎，初始化完成后回调parseListener
     */
    public static void initSdk(final Context context, final String packageName, final AssetManager assetManager, final ParseListener parseListener) {
        // First block: create or reuse the engine and queue init. A call from NO_INSTANCE also
        // sets up the disk logger and the regex limits: a timeout of 80 gives 80 * 10000 = 800000
        // allowed character reads.
        lock.lock();
        try {
            log("sdk retry-init");

            if (state == NO_INSTANCE || state == DESTRUCTED) {
                if (state == NO_INSTANCE) {
                    initLogger(context);
                    RegexEngine.timeoutSeconds = 80;
                    LimitedCharSequence.maxCharReads = RegexEngine.timeoutSeconds * 10000;
                }
                inner = new InnerSmsSdk(context, assetManager);
                state = CREATED_INSTANCE;
                log("sdk retry-init create");
            }
            // A finished but failed init is put back to CREATED_INSTANCE so this call starts it
            // again on the same InnerSmsSdk.
            if (state == INITIALIZED && initResult != 1) {
                state = CREATED_INSTANCE;
            }
            // Success is already recorded, so the caller gets the stored code at once and
            // pendingParses is left alone.
            if (state == INITIALIZED) {
                log("sdk initialized");
                if (parseListener != null) {
                    parseListener.onResult(initResult);
                }
                return;
            }
            pendingParses += 1; // 先保证initTask启动时pendingParses大于0
            // Example: two calls during one init leave pendingParses at 2 with two listeners
            // queued; the callback notifies both and brings the count back to 0.
            pendingCallbacks.add(parseListener);
            // Only the call that finds CREATED_INSTANCE submits the init task; calls arriving
            // during INITIALIZING just queue their listener.
            if (state == CREATED_INSTANCE) {
                if (initPackage == null) {
                    initPackage = packageName;
                }
                state = INITIALIZING;
                log("sdk initializing");
                // init first
                final InnerSmsSdk sdk = inner;
                final String installedPack = initPackage;
                // Runs on the executor thread and takes the lock itself, so it waits until initSdk
                // has released it before publishing the result.
                final ParseListener callback = new ParseListener() {

                    @Override
                    public void onResult(int code) {
                        lock.lock();
                        try {
                            initResult = code;
                            if (code != 1) {
                                initPackage = null; // 失败时清空，下次调用可使用新的packageName
                            }
                            // State becomes INITIALIZED whatever the code, so waiting parses are
                            // released; after a failure a later initSdk call starts another init.
                            state = INITIALIZED;
                            // Every queued listener, null ones included, is taken off the count,
                            // which matches the increment each initSdk call made.
                            final List<ParseListener> tmp = pendingCallbacks;
                            for (final ParseListener listener : tmp) {
                                if (listener != null) {
                                    listener.onResult(code);
                                }
                                pendingParses -= 1;
                            }
                            pendingCallbacks.clear();
                            // Wakes prepareParse callers blocked on state; they see INITIALIZED
                            // even after a failure.
                            initDone.signalAll();
                            log("sdk init completed", pendingParses);
                        } finally {
                            lock.unlock();
                        }
                    }
                };
                // Init runs on the engine's single-thread executor, so parse tasks submitted later
                // queue behind it.
                final Runnable task = new ParseCompletionTask(sdk, installedPack, callback);
                sdk.executor.execute(task);
            }
        } finally {
            lock.unlock();
        }

        // 检测更新
        lock.lock();
        // Second block, under the lock again: set up the updater at most once, and only when the
        // scheduler service is declared in the manifest.
        try {
            if (!updated && isUpdateSupported(context)) {
                String packName = context.getPackageName();
                try {
                    // The version key becomes package_versionName; if the package lookup fails,
                    // only the bare package name is used.
                    packName += "_" + context.getPackageManager().getPackageInfo(packName, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Log2.warn(TAG, e.getMessage());
                }
                DataBus.APP_VERSION = packName;
                UpdateConfig.sdkVersion = "1.0.8-20240328125959";
                // UpdateConfig.maxRetries = 10: the update module keeps no retry setting.
                // 从AndroidManifest文件中加载更新
                loadUpdateConfig(context);
                // Custom values are applied after loadUpdateConfig so that they override both the
                // defaults and the manifest meta-data.
                if (0 <= customJobId) {
                    UpdateConfig.requestJobId = customJobId;
                }
                if (0 <= customDelay) {
                    UpdateConfig.firstCheckInterval = customDelay;
                }
                if (0 <= customPeriod) {
                    UpdateConfig.periodMillis = customPeriod;
                }
                // The counter starts one past the request job id; JobId 100 in the manifest gives
                // 101.
                UpdateConfig.jobIdCounter = UpdateConfig.requestJobId + 1;
                // Receives the same fixed SDK version string that was stored in UpdateConfig just
                // above.
                Updater.init(context, "1.0.8-20240328125959", false);
                updated = true;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * first_delay and job_periodic are read as seconds and stored as milliseconds, so first_delay
     * 30 becomes 30000; JobId is copied as is. A missing key defaults to the current value in
     * whole seconds, which keeps it apart from rounding down, and an undeclared service or absent
     * meta-data leaves all three untouched.
     */
    public static void loadUpdateConfig(Context context) {
        ComponentName componentName = new ComponentName(context, TedJobScheduler.class);
        try {
            ServiceInfo appInfo = context.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);

            if (appInfo.metaData != null) {
                UpdateConfig.firstCheckInterval = appInfo.metaData.getInt("first_delay", (int) UpdateConfig.firstCheckInterval / 1000) * 1000L;
                UpdateConfig.periodMillis = appInfo.metaData.getInt("job_periodic", (int) UpdateConfig.periodMillis / 1000) * 1000L;
                UpdateConfig.requestJobId = appInfo.metaData.getInt("JobId", UpdateConfig.requestJobId);
                // "PackageName" meta-data is not read: the update module keeps no package setting.
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 未声明TedJobScheduler时保留默认配置
        }
    }

    // 是否显式声明过TedJobScheduler
    public static boolean isUpdateSupported(Context context) {
        // Returns true if the scheduler component resolves for this app and false when
        // getServiceInfo throws NameNotFoundException; the exported flag is only logged.
        ComponentName componentName = new ComponentName(context, TedJobScheduler.class);
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(componentName, PackageManager.MATCH_DEFAULT_ONLY);
            Log.d("TAG", "exported=" + info.exported);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("TAG", "Not support update model");
            return false;
        }
    }

    /**
     * True from CREATED_INSTANCE through INITIALIZED, so it also reports true while init is still
     * running or after init has failed.
     */
    public static boolean isInitialized() {
        lock.lock();
        try {
            boolean b = state != NO_INSTANCE && state != DESTRUCTED;
            log("isInitialed", b);
            return b;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 用于准备进行解析前的逻辑判定
     * @return 在可以进行解析前返回true，不能进行解析情况下将返回false
     */
    public static boolean prepareParse(String name) {
        // Returns false without counting only when no instance exists; otherwise it adds one to
        // pendingParses and blocks on initDone until state is INITIALIZED. Each true return must
        // be paired with exactly one endParse, and since a failed init still ends in INITIALIZED,
        // callers go ahead after a failure too.
        lock.lock();
        try {
            log("prepareParse enter", name);

            if (state == NO_INSTANCE || state == DESTRUCTED) {
                Log.e(TAG, "TedSdk not init yet, please call init first");
                return false;
            }
            pendingParses += 1;

            while (state != INITIALIZED)  {
                log("prepareParse", name, "await");
                initDone.await(); // 等待初始化完成
            }

            log("prepareParse exit", name, pendingParses);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Lowers pendingParses by one and wakes initDone waiters when it reaches zero; call it only
     * after prepareParse returned true, or the count goes negative.
     */
    public static void endParse(String name) {
        lock.lock();
        try {
            log("endParse", name, --pendingParses);
            if (pendingParses == 0) {
                initDone.signalAll();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Instance side: owns the single-thread executor, the data loader, the engine, the plugin list
     * and the reusable tasks.
     */
    public static class InnerSmsSdk {
        /**
         * Results waiting for dispatch; each QueueDrainTask run removes at most one.
         */
        public final ConcurrentLinkedQueue pendingResults = new ConcurrentLinkedQueue();
        public final List plugins = new ArrayList(2);
        /**
         * One thread over an unbounded queue, so everything submitted here runs one at a time in
         * submission order; allowCoreThreadTimeOut lets that thread exit after 10 s idle.
         */
        public final ExecutorService executor = new ThreadPoolExecutor(
                /*core*/1, /*max*/1,
                10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue());
        public final Context context;
        public final FileLoader resources;
        public final Parser engine;
        public final ParseTask parseTask;
        public final QueueDrainTask drainTask;

        /**
         * Runs the engine, then passes the builder through each plugin in list order,
         * ResultProcessor then ResultPostProcessor, and each may replace it; a null engine result
         * skips the plugins and is returned as null.
         */
        public static KeyValueUtils.Result.Builder parse(InnerSmsSdk sdk, String sms, String from) {
            KeyValueUtils.Result.Builder result = sdk.engine.parse(sms, from);

            if (result != null) {
                for (final ParseCallback p : (List<ParseCallback>) sdk.plugins) {
                    result = p.resolve(result, from);
                }
            }

            return result;
        }

        /**
         *
         * @param context 运行环境
         */
        public InnerSmsSdk(Context context, AssetManager assetManager) {
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
            this.context = context;
            // 本地数据加载
            resources = new FileLoader(context, assetManager, executor);
            // 解析引擎
            engine = new V2Parser(executor);
            ((V2Parser) engine).setListener(getCallback());

            parseTask = new ParseTask();
            drainTask = new QueueDrainTask();
            CommonUtils.setSdkHandler(resources);
            Updater.addItemListener(resources);

            // plugins
            plugins.add(new ResultProcessor());
            plugins.add(new ResultPostProcessor());

            // Counts constructions across the process; a second construction throws only when
            // logging is on and otherwise carries on.
            if (getInstanceCounter().incrementAndGet() != 1 /* AtomicInteger自增为原子操作 */) {
                if (isLogEnabled()) {
                    throw new IllegalStateException("InnerSmsSdk must be singleton!!");
                }
            }
        }

        /**
         * Each run polls one queued result and passes it to Dispatcher, passing null when the
         * queue is empty.
         */
        public class QueueDrainTask implements Runnable {

            @Override
            public void run() {
                Dispatcher.dispatch(pendingResults.poll());
            }
        }

        public class ParseTask implements Callable {

            /**
             * Set by parseSync under the InnerSmsSdk monitor and cleared as each call reads them, so
             * the task holds no message text between parses.
             */
            public volatile String sms;
            public volatile String address;

            @Override
            public Object call() {
                // Both fields are copied to locals before being cleared, so the parse uses the
                // values set before submit.
                final String text = sms;
                final String from = address;
                sms = null;
                address = null;
                return parse(InnerSmsSdk.this, text, from);
            }
        }
    }

    // default instance counter
    public static AtomicInteger instanceCounter = new AtomicInteger(0);

    /**
     * @return 用于验证SmsSdk可以正常单例化
     */
    public static AtomicInteger getInstanceCounter() {
        return instanceCounter;
    }

    /**
     * Tests this app's own package name against a fixed SDK prefix.
     */
    public static boolean isTedPackage(Context context) {
        return context.getPackageName().startsWith("com.calrorix.sdk");
    }

    /**
     * @param callback 结果回调
     */
    public static void setCallback(final ParseSession callback) {
        SmsSdk.callback = callback;
    }

    public static ParseSession getCallback() {
        return callback;
    }

    /**
     *
     * @param sms
     * @param from
     * @param timeoutInMillis 超时时间(ms)，不大于0时一直等待
     * @return {@link KeyValueUtils.Result}
     */
    public static KeyValueUtils.Result parseSync(String sms, String from, long timeoutInMillis) {

        // Stays null when no instance exists, when the parse fails, times out or is interrupted,
        // or when the builder is null; otherwise it holds the built Result.
        KeyValueUtils.Result parsed = null;
        if (prepareParse("parseSync")) {
            final InnerSmsSdk sdk = inner;

            // Locking the instance serialises parseSync callers, because they share one ParseTask
            // whose fields another caller could overwrite between being set and being submitted.
            synchronized (sdk) {
                final InnerSmsSdk.ParseTask task = sdk.parseTask;
                task.sms = sms;
                task.address = from;
                final Future<KeyValueUtils.Result.Builder> future = sdk.executor.submit(task);

                KeyValueUtils.Result.Builder result;
                try {
                    // A non-positive timeout waits without limit; with 500 the call waits at most
                    // 500 ms, then cancels the task with interruption and returns null.
                    if (timeoutInMillis > 0L) {
                        result = future.get(
                                timeoutInMillis,
                                TimeUnit.MILLISECONDS);
                    } else {
                        result = future.get();
                    }
                } catch (InterruptedException | TimeoutException | ExecutionException e) {
                    future.cancel(true);
                    Log2.error("TedSmsSdk", e.getMessage() != null ? e.getMessage() : e.toString());
                    result = null;
                }
                if (result != null) {
                    parsed = result.build();
                }
            }
            // Paired with the successful prepareParse above and reached after the catch, so the
            // count is restored after a timeout or a failure too.
            endParse("parseSync");
        }
        return parsed;
    }

    /**
     * Linear search of the engine's primary recognizers by base code that returns the first match
     * or null; endParse runs in finally, so an early return still releases the count.
     */
    public static RecogTreeNode findRecognizer(String name) {
        if (prepareParse("findRecognizer")) {
            try {
                for (RecogTreeNode n : (List<RecogTreeNode>) ((V2Parser) inner.engine).engine.getPrimaryRecognizers()) {
                    if (n.getBaseCode().equals(name)) {
                        return n;
                    }
                }
            } finally {
                endParse("findRecognizer");
            }
        }
        return null;
    }
}
