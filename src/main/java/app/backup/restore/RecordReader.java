/*
 * Reads a stream of JSON objects from a file descriptor and turns each one into an entry holding
 * its id, its timestamp and its parsed record.
 */
package app.backup.restore;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsonutil.JsonStreamUtils;
import model.json.AppEntry;
import model.json.EntryWithData;
import model.json.JsonDataSet;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordReader extends AbstractJsonReader {
    public RecordReader(ParcelFileDescriptor parcelFileDescriptor) {
        super(parcelFileDescriptor);
    }

    /**
     * A missing id or record becomes "" and a missing timestamp becomes 0. A numeric string such
     * as "1700" is coerced by optLong. An empty record gives null data, and a non-empty record
     * that is not valid JSON throws JSONException.
     */
    public List readRecords() throws IOException, JSONException {
        ArrayList records = new ArrayList();
        while (this.jsonReader.hasNext()) {
            JSONObject jsonObject = JsonStreamUtils.readObject(this.jsonReader);
            String id = jsonObject.optString("id");
            long timestamp = jsonObject.optLong("timestamp");
            String record = jsonObject.optString("record");
            records.add(new EntryWithData(new AppEntry(id, timestamp), new JsonDataSet(!TextUtils.isEmpty(record) ? new JSONObject(record) : null, null)));
        }
        return records;
    }
}
