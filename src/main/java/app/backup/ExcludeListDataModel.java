/*
 * Holds a raw list of items; setItems keeps the caller's list itself rather than a copy.
 */
package app.backup;

import java.util.ArrayList;

public class ExcludeListDataModel {
    public ArrayList items = new ArrayList();

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
