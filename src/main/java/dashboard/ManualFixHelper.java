/*
 * Gathers the apps reported for a memory issue and starts fixing them. start sets the issue
 * config, and fixAll reads the current OptData for each of the config's event ids from the shared
 * view model. It turns their apps into DetailItems and, per event id, sends the matching items'
 * package uids to the view model's startOpt. Finally it launches the activity from the mask's
 * ActionHandler with at most six distinct items. config must be set before fixAll runs, because
 * collectSelectedItems and startManualFix both read it.
 */
package dashboard;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.util.SemLog;

import app.dashboard.IssueFix;
import app.dashboard.MemoryIssueFix;
import app.scoreboard.ActionHandler;
import app.scoreboard.ActionHandlerFactory;
import app.util5.PkgUtils;

import dashboard2.ErrorStatusViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.stream.Collectors;

public class ManualFixHelper {
    public static final String TAG = "u6";
    public Context context;
    public ErrorStatusViewModel viewModel;
    /**
     * Gives the issue type, issue mask and event ids; only start assigns it.
     */
    public IssueFix config;

    /**
     * Either argument may be null: without an owner, viewModel stays null and collectSelectedItems
     * returns null, so fixAll does nothing.
     */
    public ManualFixHelper(Fragment fragment, androidx.lifecycle.ViewModelStoreOwner owner) {
        if (fragment != null) {
            this.context = fragment.getContext();
        }

        if (owner != null) {
            this.viewModel = new ViewModelProvider(owner).get(ErrorStatusViewModel.class);
        }

    }

    public final DetailItem buildDetailItem(int index, int type, String label, PkgUid pkgUid, String key) {
        // Every item is built with category 1, and its key is the app's own label rather than the
        // resolved one.
        return (new DetailItem.Builder(index, type, label)).withPkgUid(pkgUid).withCategory(1).withKey(key).build();
    }

    public final ArrayList createDetailItems(Context appContext, OptData data) {
        ArrayList result = new ArrayList();
        ArrayList apps = data.getAppList();
        if (apps != null && !apps.isEmpty()) {
            PkgUtils pkgUtils = new PkgUtils(appContext);

            for(int index = 0; index < apps.size(); ++index) {
                AppData app = (AppData)apps.get(index);
                String label = pkgUtils.getLabel(app.toPkgUid());
                // Apps whose label cannot be resolved are skipped, but index still counts every
                // app: with three apps and the second unresolved, the items get indexes 0 and 2.
                if (label != null) {
                    result.add(this.buildDetailItem(index, data.getType(), label, app.toPkgUid(), app.getLabel()));
                }
            }
        }

        return result;
    }

    public static PkgUid getPkgUid(DetailItem item) {
        return item.packageUid;
    }

    public final void fixAll() {
        ArrayList items = this.collectSelectedItems();
        if (items != null && !items.isEmpty()) {
            this.startManualFix(items);
        }

    }

    public static boolean matchesType(int type, DetailItem item) {
        return item.score == type;
    }

    public final void startManualFix(ArrayList items) {
        SemLog.i(TAG, "doManualFix type: " + this.config.getIssueType() + ", selected items size: " + items.size());
        ActionHandler handler = ActionHandlerFactory.createHandler(this.config.getIssueMask());
        // With no handler for the mask, nothing is sent to the view model and no activity starts.
        if (handler == null) {
            return;
        }
        Iterator iterator = this.config.getEventIds().iterator();

        while (iterator.hasNext()) {
            int type = (Integer)iterator.next();
            // The package uids in each call are the items whose score equals that event id.
            ArrayList pkgUids = ((ArrayList<DetailItem>) this.filterByType(items, type)).stream().map(ManualFixHelper::getPkgUid).collect(Collectors.toCollection(ArrayList::new));
            if (this.viewModel != null) {
                this.viewModel.startOpt(type, pkgUids);
            }
        }

        // distinct relies on DetailItem equality, and the first six items in list order are kept.
        ArrayList limitedItems = (ArrayList) items.stream().distinct().limit(6L).collect(Collectors.toCollection(ArrayList::new));

        try {
            this.context.startActivity(handler.createIntent(limitedItems));
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "start Activity : " + e.getMessage());
        } catch (RuntimeException e) {
            SemLog.e(TAG, "start Activity : " + e.getMessage());
        }
    }

    public final ArrayList collectSelectedItems() {
        if (this.viewModel == null) {
            return null;
        } else {
            ArrayList result = new ArrayList();
            ArrayList eventIds = this.config.getEventIds();
            ArrayList optDataList = new ArrayList();
            Iterator iterator = eventIds.iterator();

            while (iterator.hasNext()) {
                int type = (Integer)iterator.next();
                LiveData liveData = this.viewModel.getItemData(type);
                // Event ids with no live data, or with no value yet, add no items.
                if (liveData != null) {
                    OptData data = (OptData)liveData.getValue();
                    if (data != null) {
                        optDataList.add(data);
                    }
                }
            }

            iterator = optDataList.iterator();

            while (iterator.hasNext()) {
                OptData data = (OptData)iterator.next();
                result.addAll(this.createDetailItems(this.context.getApplicationContext(), data));
            }

            return result;
        }
    }

    public final ArrayList<DetailItem> filterByType(ArrayList<DetailItem> items, int type) {
        return items.stream().filter((item) -> {
            return matchesType(type, item);
        }).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * type is only logged; the config is always a MemoryIssueFix.
     */
    public void start(int type) {
        SemLog.d(TAG, "start, type: " + type);
        this.config = new MemoryIssueFix();
        this.fixAll();
    }
}
