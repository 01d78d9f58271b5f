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
     * Reads record objects until the stream has no more. A missing id becomes "" and a missing
     * timestamp 0. An empty or missing record gives null data, and a record that is not valid JSON
     * throws JSONException.
     */
    public List readRecords() throws IOException, JSONException {
        ArrayList arrayList = new ArrayList();
        while (this.jsonReader.hasNext()) {
            JSONObject jsonObject = JsonStreamUtils.readObject(this.jsonReader);
            String optString = jsonObject.optString("id");
            long optLong = jsonObject.optLong("timestamp");
            String optString2 = jsonObject.optString("record");
            arrayList.add(new EntryWithData(new AppEntry(optString, optLong), new JsonDataSet(!TextUtils.isEmpty(optString2) ? new JSONObject(optString2) : null, null)));
        }
        return arrayList;
    }
}
