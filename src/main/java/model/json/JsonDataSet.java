/*
 * Wraps a JSON object and a raw list. The constructor replaces a null argument with an empty
 * object or list, so neither field starts out null.
 */
package model.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonDataSet {
    public final JSONObject json;
    public List list;

    public JsonDataSet(JSONObject jsonObject, List list) {
        this.json = jsonObject == null ? new JSONObject() : jsonObject;
        this.list = list == null? new ArrayList() : list;
    }

    public List getList() {
        return this.list;
    }

    public JSONObject getJson() {
        return this.json;
    }
}
