/*
 * Runs before each update request to attach the active config's version information. It reads the
 * timestamp and file type version from bl.mot in ConfigLocator.getActiveConfigDir. When both are
 * readable, it puts them and a fixed signature key into the Updater's update context and saves
 * them to PendingJobPrefs as comma-joined "key:value" pairs. It then stores the PendingJobPrefs
 * current index in ResourceUpdater.version so UpdateResultHandler can restore it.
 */
package configupdate;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.common.update.Updater;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.callback.RequestListener;
import app.valvivik.ValvivikParser;
import pending.PendingJobPrefs;
import app.update.UpdateContext;

/**
 * 提供版本上报信息
 * @see Updater
 */
public final class UpdateParamsProvider implements RequestListener {
    public final Context context;
    public UpdateParamsProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onBeforeRequest()  {

        HashMap<String, String> extraParams = null;

        if (null != context) {
            // Is "" while ConfigLocator is not ready, in which case no params are sent.
            String baseDir = ConfigLocator.getActiveConfigDir(context);
            if (null != baseDir && baseDir.length() > 0) {
                String botFile = baseDir + File.separator + "bl.mot";
                long mTimestamp = ValvivikParser.readTimestamp(botFile);
                long mFileVersion = ValvivikParser.readFileTypeVersion(botFile);
                // A -1 from either read means no params are built.
                if (mTimestamp != -1 && mFileVersion != -1) {
                    extraParams = new HashMap<>();
                    extraParams.put("fileTypeVersion", String.valueOf(mFileVersion));
                    extraParams.put("fileBuildTimeStamp", String.valueOf(mTimestamp));
                    extraParams.put("requestfilesignKey", "baolongconfig");
                }
            }
        }
        if (null != extraParams && null != Updater.dispatcher) {
           // This local name hides the Context field inside the block, so context.storage.context
           // below comes from the update context.
           final UpdateContext context = Updater.updateManager;
           context.extraParams = extraParams;

          if (extraParams.size() > 0){
                  StringBuilder strBuilder = new StringBuilder();
                  for (Map.Entry<String, String> entry:extraParams.entrySet()){
                      String key = entry.getKey();
                      String value = entry.getValue();
                      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                      {
                          strBuilder.append(key).append(":").append(value).append(",");
                      }
                  }
                  // Removes the trailing comma, so "a:1,b:2," becomes "a:1,b:2"; pair order
                  // follows HashMap iteration.
                  strBuilder.deleteCharAt(strBuilder.length() - 1);
                  PendingJobPrefs.getInstance(context.storage.context).setCustomRequestParams(strBuilder.toString());
          }
        }

        // Uses the Context field and runs even when no params were built.
        ResourceUpdater.version = PendingJobPrefs.getInstance(context).getCurrentIndex();
    }
}
