/*
 * Reacts when the Updater reports a finished file. For a valid update whose name contains the
 * config marker, it wraps ResourceUpdater.applyUpdate in setReady(true) and setReady(false) so
 * ConfigLocator serves the backup dir meanwhile. It also restores the saved pending-job index when
 * the update is not applied. After a successful download it reloads the parser engine from the
 * now-active dir and notifies KeyValueUtils.
 */
package configupdate;

import android.content.Context;

import config.DownloadResult;
import app.disklog.Log2;
import app.update3.DownloadFileInfo;
import sdk.kv.KeyValueUtils;
import observer.ItemObserver;
import asset.loader.ParserContext;
import asset.loader.ReinitCallback;
import pending.PendingJobPrefs;

import java.io.File;

/**
 * Updater更新完成后，执行回调处理
 */
public final class UpdateResultHandler implements ItemObserver {
    public final Context context;
    /**
     * Must be a ParserContext, because it is cast to one after a successful download.
     */
    public final ContextAware listener;

    public UpdateResultHandler(Context context, ContextAware listener)  {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onFileUpdated(DownloadFileInfo updateInfo) {
        boolean isUpdate = ResourceUpdater.isValidUpdate(context, updateInfo, listener);
        if (isUpdate && updateInfo.getFileName().contains("baolongconfig")) {

            // While this is set, ConfigLocator.getActiveConfigDir returns the backup dir.
            ResourceUpdater.setReady(true);

            // 更新未生效时，写回之前读取的索引
            if (! ResourceUpdater.applyUpdate(context, updateInfo))
                if (ResourceUpdater.version > 0)
                    PendingJobPrefs.getInstance(context).setCurrentIndex(ResourceUpdater.version);

            ResourceUpdater.setReady(false);

            // The reload runs on download success whatever applyUpdate returned, using whichever
            // dir getActiveConfigDir now selects.
            if (updateInfo.status == DownloadResult.SUCCESS) {
                ParserContext ctx = (ParserContext) listener;
                String filePath = updateInfo.absolutePath;

                Log2.debug("V2ParserImpl", "Valvivik resource update success ! filePath : " + filePath);

                // contains "baolongconfig"
                boolean check = (null != filePath && filePath.length() > 0) && (filePath.contains("baolongconfig"));

                if (check) {
                    // Is "" when ConfigLocator is not ready.
                    final String baseDir = ConfigLocator.getActiveConfigDir(ctx.context);


                        try {
                            // An OutOfMemoryError during the reload deletes bl.mot in baseDir and
                            // reports -1 to the parser listener.
                            ctx.parser.engine.reload(baseDir, new ReinitCallback(ctx, baseDir));
                        }
                        catch (OutOfMemoryError e) {

                            // 删除可能已损坏的mot文件
                            File file = new File(baseDir + "bl.mot");
                            if (file.exists())
                                file.delete();

                            if (ctx.parser.listener != null)
                                ctx.parser.listener.onDataChanged(-1);

                            Log2.error("V2ParserImpl", "Reinit error, caught the OutOfMemoryError，bl.mot may have been corrupted. ");
                            e.printStackTrace();
                        }

                }
                // Runs after the reload attempt, including after an OutOfMemoryError.
                KeyValueUtils.notifyModelUpdated(ctx.context);
            } else {
                Log2.debug("V2ParserImpl", "Valvivik resource update fail !");
            }
        }
    }
}
