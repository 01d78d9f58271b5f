/*
 * Parses and re-serialises a resource manifest holding four lists of file records: additions under
 * "a", removals under "r", downloads under "d" and updates under "u". parse builds each list
 * through DownloadFileInfo.fromJson, passing that list's own key. Only download entries are
 * post-processed. Their file name is filled in, a relative path is resolved against the app's
 * files directory, and their ignore rule gets a key built from path and md5. toJson writes each
 * non-empty list back under the same key.
 */
package config;

import android.content.Context;
import android.text.TextUtils;

import app.update3.DownloadFileInfo;

import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceConfig {

    /**
     * A list stays null when its key is absent, holds JSON null, or fails to parse.
     */
    public List<DownloadFileInfo> entries;
    public List<DownloadFileInfo> updates;
    public List<DownloadFileInfo> removals;
    public List<DownloadFileInfo> downloads;

    public static ResourceConfig parse(Context context, String jsonContent) {
        // Null context or empty content gives null, and so does text that is not a JSON object.
        if (context == null || TextUtils.isEmpty(jsonContent)) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonContent);
        } catch(JSONException e) {
            Logger2.error("a", "error formatted json string" + e);
        }

        if (jsonObject == null) {
            return null;
        }

        ResourceConfig config = new ResourceConfig();

        // 新增
        if (!jsonObject.isNull("a")) {
            // A bad element throws out of the loop, so that whole list stays null. The remaining
            // sections are still parsed, and the same holds for r, d and u.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("a");
                List<DownloadFileInfo> addList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    DownloadFileInfo fileInfo = DownloadFileInfo.fromJson(jsonArray.getJSONObject(i),"a");
                    addList.add(fileInfo);
                }
                config.entries = addList;
            } catch (JSONException e) {
                Logger2.error("a", "error formatted json string" + e);
            }

        }

        // 删除
        if (!jsonObject.isNull("r")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("r");
                List<DownloadFileInfo> removeList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    DownloadFileInfo fileInfo = DownloadFileInfo.fromJson(jsonArray.getJSONObject(i),"r");
                    removeList.add(fileInfo);
                }
                config.removals = removeList;
            } catch (JSONException e) {
                Logger2.error("a", "error formatted json string" + e);
            }
        }
        // 下载
        if (!jsonObject.isNull("d")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("d");
                List<DownloadFileInfo> downloadList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    DownloadFileInfo fileInfo = DownloadFileInfo.fromJson(jsonArray.getJSONObject(i),"d");
                    String path = fileInfo.path;
                    // The result of getFileName overwrites fileName only when it is non-null;
                    // otherwise the existing value is kept.
                    String fileName = fileInfo.getFileName();
                    if (fileName != null) {
                        fileInfo.fileName = fileName;
                    }
                    if (path != null) {
                        String absolutePath;
                        // A leading separator means the path is absolute: "/sdcard/x.bin" is kept
                        // as is, while "res/x.bin" becomes the files directory path followed by
                        // /res/x.bin.
                        if (path.startsWith(File.separator)) {
                            absolutePath = new File(path).getAbsolutePath();
                        } else {
                            absolutePath = new File(context.getFilesDir(), path).getAbsolutePath();
                        }
                        fileInfo.setPath(absolutePath);
                        // The setter and the absolutePath field both receive the resolved value.
                        fileInfo.absolutePath = absolutePath;
                    }
                    // The key is built after path resolution, from whatever path holds once
                    // setPath has run, joined to md5 by an underscore. For example, path
                    // /data/f.bin and md5 abc give /data/f.bin_abc.
                    if (fileInfo.exp != null) {
                        // ignore rule key
                        fileInfo.exp.key = fileInfo.path + "_" + fileInfo.md5;
                    }
                    downloadList.add(fileInfo);
                }
                config.downloads = downloadList;

            } catch (JSONException e) {
                Logger2.error("a", "error formatted json string" + e);
            }
        }
        // 更新
        if (!jsonObject.isNull("u")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("u");
                List<DownloadFileInfo> updateList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    DownloadFileInfo fileInfo = DownloadFileInfo.fromJson(jsonArray.getJSONObject(i),"u");
                    updateList.add(fileInfo);
                }
                config.updates = updateList;
            } catch (JSONException e) {
                Logger2.error("a", "error formatted json string" + e);
            }
        }

        return config;
    }

    /**
     * Null or empty lists are omitted, so a config with no lists yields "{}".
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        if (entries != null && entries.size() > 0) {
            JSONArray entryArray = new JSONArray();
            for (DownloadFileInfo entry : entries) {
                entryArray.put(entry.toJson());
            }
            try {
                json.put("a", entryArray);
            } catch (JSONException ignored) {
            }
        }

        if (this.downloads != null && this.downloads.size() > 0) {
            JSONArray downloadArray = new JSONArray();
            for(DownloadFileInfo download: this.downloads) {
                downloadArray.put(download.toJson());
            }

            try {
                json.put("d", downloadArray);
            } catch (JSONException ignored) {

            }
        }

        if (this.updates != null && this.updates.size() > 0) {
            JSONArray updateArray = new JSONArray();
            for(DownloadFileInfo update: this.updates) {
                updateArray.put(update.toJson());
            }

            try {
                json.put("u", updateArray);
            } catch (JSONException ignored) {

            }
        }

        if (this.removals != null && this.removals.size() > 0) {
            JSONArray removalArray = new JSONArray();
            for(DownloadFileInfo removal: this.removals) {
                removalArray.put(removal.toJson());
            }

            try {
                json.put("r", removalArray);
            } catch (JSONException ignored) {

            }
        }

        return json.toString();
    }
}
