/*
 * Turns message text into a key-value result using a RecognizerEngine. init must run before parse,
 * because init builds the engine from a base directory derived from its version argument, hooks
 * resource-update listeners and registers this parser's handle, while parse uses the engine
 * without a null check. parse holds the engine's lock while it waits for initialization and
 * recognizes, then converts the recognition outside the lock. The session set through setListener
 * is the one a reinit callback reads.
 */
package asset.loader;

import android.content.Context;

import com.calrorix.android.common.update.Updater;
import configupdate.ConfigLocator;
import configupdate.ResourceUpdater;
import configupdate.UpdateParamsProvider;
import configupdate.UpdateResultHandler;
import app.disklog.Log2;
import app.valvivik.ValvivikParser;
import sdk.kv.KeyValueUtils;
import sdk.kv.ParseListener;
import sdk.kv.ParseSession;
import sdk.kv.SmsSdk;
import app.dict.search.AppLog;
import app.dict.search.RecognizerEngine;
import app.dict.search.ResourceSession;
import ui.Recognition;
import ui.Values;
import app.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class V2Parser extends Parser {
    /**
     * Volatile so a parse on another thread sees the engine built by the latest init; parse reads
     * it once into a local, so one call uses one engine.
     */
    public volatile RecognizerEngine engine;
    public ParserRegistry.ParserHandle handle;
    public final String tag = "V2ParserImpl";
    /**
     * Session given data changes by ReinitCallback; it is separate from the ParseListener passed
     * to init.
     */
    public ParseSession listener;

    public V2Parser(ExecutorService executorService) {
        handle = new ParserRegistry.ParserHandle() {
        };
    }

    @Override
    public KeyValueUtils.Result.Builder parse(String notificationText, String timestamp) {
        RecognizerEngine localEngine = engine;
        boolean debugMode = SmsSdk.isEnabled();
        localEngine.lock.lock();
        Recognition r;
        localEngine.emptyResult();
        try {
            if (!localEngine.awaitInit()) {
                r = localEngine.emptyResult();
            } else {
                r = localEngine.recognize(new ResourceSession(notificationText, timestamp, debugMode), localEngine.recognizerTree.children, localEngine.nameConverter, localEngine.nameNormalizer);
            }
        } finally {
            localEngine.lock.unlock();
        }
        if (r != null) {
            ((Log2.LoggerImpl) Log2.withTag("ParserV2")).log(Log2.TRACE, r.toString());
            var attrValues = r.result;
            boolean hasAttributes = null != attrValues && !attrValues.isEmpty();
            // With no attributes, null is returned only when SmsSdk.isEnabled() is true; otherwise
            // building goes on and ends with an empty key-value list.
            if (!hasAttributes && SmsSdk.isEnabled()) {
                return null;
            }

            var iType = r.category;
            if (null == iType || iType.isEmpty()) {
                return null;
            }

            var b = KeyValueUtils.Result.builder();
            b.setCode(r.code).setCategory(iType).setTitle(r.title).setDetail(r.subCategory).setVisible(r.checked);
            var subTitle = r.subTitle;
            if (null != subTitle) {
                // Only the first subtitle value is passed, along with its display text.
                b.setSubTitle(subTitle.showText, (String) subTitle.values.get(0));
            }

            if (null != attrValues && attrValues.size() > 0) {
                ArrayList keyValues = new ArrayList<>(attrValues.size());
                // Each attribute becomes one key-value pair using only the first of its values, so
                // key amount with values [12.50, 13.00] gives amount=12.50.
                for (Map.Entry entry : (Set<Map.Entry>) attrValues.entrySet()) {
                    keyValues.add(KeyValueUtils.Result.createKeyValue((String) entry.getKey(),
                            (String) ((Values) entry.getValue()).values.get(0)));
                }
                b.setKvList(keyValues);
            } else {
                b.setKvList(Collections.emptyList());
            }
            return b;
        }
        return null;
    }

    @Override
    public void init(Context applicationContext, String version, ParseListener listener) {
        ConfigLocator.checkAssetConfig(applicationContext, "");
        var resourceUpdater = new ParserContext(this, applicationContext);
        boolean updaterReady = ResourceUpdater.ready;
        // Update listeners are registered only when the updater is not yet ready and the config
        // locator is; if registration throws, the updater is marked not ready and update state 2
        // is saved.
        if (!updaterReady) {
            if (ConfigLocator.ready) {
                if (!updaterReady) {
                    try {
                        Updater.setUpdateListener(new UpdateParamsProvider(applicationContext));
                        Updater.addItemListener(new UpdateResultHandler(applicationContext, resourceUpdater));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ResourceUpdater.ready = false;
                        CommonUtils.saveUpdateState(applicationContext, 2);
                        e.getMessage();
                    }
                }
            }
        }
        String baseDir;
        // Derives the model directory: "/x/y/bl.mot" gives "/x/y/", "/x/y" gives "/x/y" plus the
        // separator, and null falls back to the active config directory. The first two cases end
        // with a separator, and the later concatenation with "bl.mot" relies on that.
        if (version != null) {
            if (version.endsWith("bl.mot")) {
                baseDir = version.substring(0, version.indexOf("bl.mot"));
            } else {
                baseDir = version.endsWith(File.separator) ? version : version + File.separator;
            }
        } else {
            baseDir = ConfigLocator.getActiveConfigDir(applicationContext);
        }
        AppLog.level = SmsSdk.isLogOn() ? 3 : 6;
        var config = new RecognizerEngine.EngineConfig();
        config.valvivik = true;
        config.fastMode = false;
        config.cacheDir = "" + "model";
        config.baseDir = baseDir;
        config.dataDir = "" + "dict";
        config.maxDepth = 0;
        config.nlpDir = "" + "model";
        engine = new RecognizerEngine(config);
        try {
            String basePath = baseDir;
            engine.init(new RecognizerEngine.InitCallback() {
                @Override
                public void onStateChanged(int newState) {
                    if (listener != null) {
                        int result;
                        // Engine state 2 is logged with the bl.mot version and reported as 1; any
                        // other state is reported as -1.
                        if (newState == 2) {
                            long fileTimeStampVersion = ValvivikParser.readFileTypeVersion(basePath + "bl.mot");
                            Log2.debug(tag, "init success ，motPath:" + basePath + ", fileTimeStampVersion : " + fileTimeStampVersion);
                            result = 1;
                        } else {
                            result = -1;
                        }
                        listener.onResult(result);
                    }
                }
            });
        } catch (OutOfMemoryError oome) {
            // the model file may be corrupted, so it is deleted
            File mot = new File(baseDir + "bl.mot");
            if(mot.exists()) {
                mot.delete();
            }
            if(listener != null) {
                listener.onResult(-1);
            }
            Log2.error(tag, "Init error, caught the OutOfMemoryError，bl.mot may have been corrupted. ");
            oome.printStackTrace();
        }

        // This runs after both a normal init and a caught OutOfMemoryError, so the handle is
        // registered in both cases.
        ParserRegistry.registry.put("0EFF76FF", handle);
    }

    public void setListener(ParseSession listener) {
        this.listener = listener;
    }
}
