/*
 * Lists the stored records of one group from the ScreenshotCleaner database as RiskFlag entries.
 * records and items are kept as parallel lists, so one index names the same entry in both.
 */
package app.clean;

import android.app.Application;

import app.cleanup.ScreenshotCleaner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import riskmodel.GalleryLaunchArgs;
import riskmodel.RiskAppItem;
import riskmodel.RiskFlag;

public class ClassifyViewModel extends BaseCleanViewModel {

    public List records;
    public int groupIndex;
    public ScreenshotCleaner database;

    public ClassifyViewModel(Application application) {
        super(application);
        database = ScreenshotCleaner.getInstance(application);
    }

    @Override
    public void startScan(GalleryLaunchArgs file, int caller) {
        this.groupIndex = caller;
        // groupIndex keeps caller for later deletes. Because the list is published with setValue
        // below, startScan must run on the main thread.
        records = database.getItems(caller, file.groupIndex);
        items = new ArrayList<>();
        for(RiskAppItem item : (List<RiskAppItem>) records) {
            items.add(new RiskFlag(false, item.packageName2));
        }
        resultLiveData.setValue(items);
    }

    @Override
    public void setListener(Consumer<Boolean> listener) {

    }

    @Override
    public void clearListener() {

    }

    @Override
    public List<?> queryItems(int caller) {
        // Removes index caller from both lists so they stay aligned, and deletes the record from
        // the database under the group captured by startScan.
        RiskAppItem target = (RiskAppItem) records.remove(caller);
        database.deleteEntryAsync(groupIndex, target);
        items.remove(caller);
        return items;
    }
}
