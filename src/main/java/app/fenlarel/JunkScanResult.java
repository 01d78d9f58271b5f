/*
 * Plain carrier that JunkDataRepository posts to its LiveData, holding the provider status, the
 * parcelled JunkOptData and two item lists.
 */
package app.fenlarel;

import com.samsung.android.sm.storage.junkclean.data.JunkOptData;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;

import java.util.List;

public class JunkScanResult {

    /**
     * Stays null when the cursor carried no extras.
     */
    public JunkOptData junkData;
    public int status;
    /**
     * items and heldItems stay null unless fillLists runs, which loadJunkInfo does only for status
     * 3.
     */
    public List<TrashDataModel> items;
    public List<TrashDataModel> heldItems;

    public JunkOptData getJunkData() {
        return junkData;
    }

    public List<TrashDataModel> getItems() {
        return items;
    }

    public List<TrashDataModel> getHeldItems() {
        return heldItems;
    }

    public int getStatus() {
        return status;
    }

    public void setJunkData(JunkOptData junkData) {
        this.junkData = junkData;
    }

    public void setItems(List<TrashDataModel> items) {
        this.items = items;
    }

    public void setHeldItems(List<TrashDataModel> heldItems) {
        this.heldItems = heldItems;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
