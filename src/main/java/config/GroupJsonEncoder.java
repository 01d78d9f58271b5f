/*
 * Serialises one group of download file records into a JSON string keyed by the group id. For
 * example, group 7 with two files gives {"7":[{...},{...}]}.
 */
package config;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.update3.DownloadFileInfo;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupJsonEncoder {
    public String encodeGroup(int groupId, List < DownloadFileInfo > fileInfos) {
        // An empty list yields null, and a null list throws NullPointerException.
        if (fileInfos.size() <= 0) {
            return null;
        } else {
            ConcurrentHashMap groups = new ConcurrentHashMap(1);
            groups.put(groupId, fileInfos);
            JSONObject json = null;
            if (groups.size() <= 0) {
                return null;
            } else {
                for(Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        try {
                            json = new JSONObject();
                            JSONArray array = new JSONArray();
                            for(DownloadFileInfo fileInfo : (List<DownloadFileInfo>)entry.getValue()) {
                                // Each element is rendered by its own toJson, so the array keeps
                                // the list order.
                                array.put(fileInfo.toJson());
                            }

                            json.put(String.valueOf(entry.getKey()), array);
                        } catch (JSONException e) {
                            // After this error the object built so far is still returned, so the
                            // result can be "{}" instead of null.
                            Logger2.error("e", "JSONException" + e);
                        }
                    }
                }

                return json != null ? json.toString() : null;
            }
        }
    }
}
