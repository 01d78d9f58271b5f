/*
 * Pairs an AppEntry with its JsonDataSet so both travel together; the constructor stores each
 * reference as given.
 */
package model.json;

public class EntryWithData {
    public AppEntry entry;

    public JsonDataSet data;
    public EntryWithData(AppEntry entry, JsonDataSet jsonDataSet) {
        this.entry = entry;
        this.data = jsonDataSet;
    }

    public JsonDataSet getData() {
        return this.data;
    }

    public AppEntry getEntry() {
        return this.entry;
    }

}
