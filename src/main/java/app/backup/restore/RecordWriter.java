/*
 * Writes backup data as JSON to a file descriptor. It writes either single records of id,
 * timestamp and record, or arrays of flat objects whose values are all written as strings.
 */
package app.backup.restore;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordWriter extends AbstractJsonWriter {
    public static String TAG = "b";

    public RecordWriter(ParcelFileDescriptor parcelFileDescriptor) {
        super(parcelFileDescriptor);
    }

    /**
     * The writer is flushed after each record. An IOException is logged and the record is dropped
     * without telling the caller.
     */
    public void writeRecord(String id, String timestamp, String record, List files) {
        try {
            this.jsonWriter.beginObject();
            this.jsonWriter.name("id").value(id);
            this.jsonWriter.name("timestamp").value(timestamp);
            this.jsonWriter.name("record").value(record);
            this.jsonWriter.endObject();
            this.jsonWriter.flush();
        } catch (IOException e) {
            Log.e(TAG, "addRecordAndFiles ", e);
        }
    }

    /**
     * Every element must be a JSONObject, or getJSONObject throws JSONException. Any failure is
     * logged and returns false.
     */
    public boolean writeJsonArray(JSONArray jSONArray) {
        try {
            this.jsonWriter.beginArray();
            for (int i = 0; i < jSONArray.length(); i++) {
                writeJsonObject(jSONArray.getJSONObject(i));
            }
            this.jsonWriter.endArray();
            return true;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "formatJsonObject failed: " + e);
            e.printStackTrace();
            return false;
        }
    }

    public boolean writeJsonObject(JSONObject jSONObject) {
        try {
            this.jsonWriter.beginObject();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // Each value is written as its string form: int 5 becomes "5", true becomes
                // "true", and a nested object becomes its JSON text. Key order follows
                // JSONObject.keys().
                this.jsonWriter.name(next).value(jSONObject.get(next).toString());
            }
            this.jsonWriter.endObject();
            return true;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "formatJsonObject failed: " + e);
            e.printStackTrace();
            return false;
        }
    }
}
