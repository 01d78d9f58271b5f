package app.handler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.update3.DownloadFileInfo;
import config.ResourceConfig;
import pending.PendingJobPrefs;

/**
 * Result type the update request and log upload name for their response. The upload's response is
 * not used. The update request's response is the update config ("a", "r", "d", "u" lists read by
 * ResourceConfig, and the "index" it brings): handle keeps it as the pending update and returns
 * its items for the download jobs.
 */
public class UpdateRequestHandler {

    /** Returns null when the response is no update config. */
    public static List<DownloadFileInfo> handle(Context context, Object response) throws JSONException {
        ResourceConfig config = response instanceof String ? ResourceConfig.parse(context, (String) response) : null;
        if (config == null) {
            return null;
        }
        PendingJobPrefs.getInstance(context).setPending(new JSONObject((String) response).optInt("index"), config.toJson());
        List<DownloadFileInfo> items = new ArrayList<>();
        for (List<DownloadFileInfo> part : Arrays.asList(config.entries, config.removals, config.downloads, config.updates)) {
            if (part != null) {
                items.addAll(part);
            }
        }
        return items;
    }
}
