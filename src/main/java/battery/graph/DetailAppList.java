/*
 * Full app list for the detail screen, which shows every visible app in the shared order.
 * updateData copies a snapshot into two maps keyed by tab and keeps a last-charge entity.
 * getUsageMap reads from these, so without a prior updateData it returns the empty fallback. Type
 * 102 reads the last-charge entity, idx 24 reads a per-tab entity, and any other idx reads an
 * entity nested by tab and then by idx.
 */
package battery.graph;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import app.battery.usage.BatteryUsageSnapshot;
import app.battery.usage.DeviceUsageEntity;
import com.samsung.android.sm.battery.entity.AppUsageEntity;

import app.util5.DarkModeUtils;

import rounded.RoundedCornerHost;

public class DetailAppList extends AppUsageListBase {
    public final Map usageByDay = new HashMap<>();
    public final Map usageByHour = new HashMap<>();
    public DeviceUsageEntity summary = new DeviceUsageEntity();

    public DetailAppList(Context context) {
        super(context);
    }

    @Override
    public void setupHeader(ViewGroup parent) {
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.k3(!DarkModeUtils.isDarkMode(context));
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.n3(true);
        RoundedCornerHost container = parent.findViewById(R.id.usage_app_list_container);
        container.setRoundedCorners(12);
    }

    @Override
    public AppUsageAdapter createAdapter(Context context) {
        return new DetailAppListAdapter(context);
    }

    @Override
    public ArrayList filterAndSort(ArrayList list) {
        // No limit is applied, so every entity that passes isVisibleEntity is listed.
        return (ArrayList) list.stream()
                .filter(v -> isVisibleEntity((AppUsageEntity) v))
                .sorted(getComparator())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public Map getUsageMap(int listType, int tab, int idx) {
        Map res = new HashMap();

        // res is returned only when the lookup below fails.
        if (listType == 102) {
            return summary.getAppUsageEntityList();
        }
        try {
            // idx 24 reads the entity stored in usageByHour for the tab. Any other idx reads
            // usageByDay's map for the tab, then the entry for idx. A missing key produces a
            // NullPointerException and a value of another type a ClassCastException; both are
            // caught.
            return idx == 24
                    ? ((DeviceUsageEntity) usageByHour.get(tab)).getAppUsageEntityList()
                    : ((DeviceUsageEntity) ((Map) usageByDay.get(tab)).get(idx)).getAppUsageEntityList();
        } catch (NullPointerException | ClassCastException e) {
            Log.w("DC.BatteryUsageDetailAppList", "err", e);
            return res;
        }
    }

    @Override
    public void updateData(BatteryUsageSnapshot snapshot) {
        try {
            // Clearing first replaces the earlier snapshot instead of merging into it. If putAll
            // throws, the map stays empty and the error is only logged.
            usageByHour.clear();
            usageByHour.putAll(snapshot.getBatteryUsageDailyList());
        } catch (UnsupportedOperationException | ClassCastException | NullPointerException |
                 IllegalArgumentException e) {
            Log.w("DC.BatteryUsageDetailAppList", "err", e);
        }

        try {
            usageByDay.clear();
            // Handled in the same way as the map above, so a failure here still lets the
            // last-charge entity update.
            usageByDay.putAll(snapshot.getBatteryUsageHourlyList());
        } catch (UnsupportedOperationException | ClassCastException | NullPointerException |
                 IllegalArgumentException e) {
            Log.w("DC.BatteryUsageDetailAppList", "err", e);
        }

        // This entity serves every type-102 lookup, whatever tab and idx are.
        summary = snapshot.getBatteryUsageLastChargeList();
    }
}
