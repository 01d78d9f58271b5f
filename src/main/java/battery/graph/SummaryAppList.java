/*
 * Short app list for the summary screen. It filters and orders like the detail list but keeps only
 * the top three apps. It holds two usage entities from the latest snapshot: the one under key 6 of
 * the daily list, and the last-charge one. getUsageMap picks between them by map type alone.
 */
package battery.graph;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

import app.battery.usage.BatteryUsageSnapshot;
import app.battery.usage.DeviceUsageEntity;
import com.samsung.android.sm.battery.entity.AppUsageEntity;

public class SummaryAppList extends AppUsageListBase {
    public DeviceUsageEntity usageByDay = new DeviceUsageEntity();
    public DeviceUsageEntity usageByHour = new DeviceUsageEntity();

    public SummaryAppList(Context context) {
        super(context);
    }

    @Override
    public void setupHeader(ViewGroup parent) {
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.k3(false);
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.n3(false);
    }

    @Override
    public AppUsageAdapter createAdapter(Context context) {
        return new MainAppListAdapter(context);
    }

    @Override
    public ArrayList filterAndSort(ArrayList list) {
        return (ArrayList) list.stream()
                .filter(v -> isVisibleEntity((AppUsageEntity) v))
                .sorted(getComparator())
                .limit(3)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public Map getUsageMap(int listType, int tab, int idx) {
        // tab and idx are ignored. Type 102 reads the last-charge entity, and types 100 and 101
        // read the stored day entity.
        return listType == 102
                ? usageByHour.getAppUsageEntityList()
                : usageByDay.getAppUsageEntityList();
    }

    @Override
    public void updateData(BatteryUsageSnapshot snapshot) {
        // Key 6 matches tab 6, which updateList treats as today.
        usageByDay = snapshot.getBatteryUsageDailyList().get(6);
        usageByHour = snapshot.getBatteryUsageLastChargeList();
    }
}
