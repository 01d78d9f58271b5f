/*
 * Holds a raw list of items; setItems empties the list held so far, then stores a copy of the
 * argument.
 */
package app.backup;

import java.util.ArrayList;

public class AutoRunListDataModel {
    public ArrayList items = new ArrayList();

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList arrayList) {
        this.items.clear();
        this.items = new ArrayList(arrayList);
    }
}
