/*
 * Shared base for the battery usage app lists. A subclass supplies the adapter, the header setup,
 * the usage map lookup and the filtering. This class binds the RecyclerView and the empty view,
 * chooses which map to query and shows the result. bindViews must run before updateList or
 * showList, because both read the view fields it assigns. updateList turns the list type and chart
 * position into a map type, fetches the map through getUsageMap, and passes its values through
 * filterAndSort to the adapter together with a calendar for the chosen slot.
 */
package battery.graph;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.battery.entity.AppUsageEntity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.battery.usage.BatteryUsageSnapshot;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;

import app.util5.AppManagerUtils;

public abstract class AppUsageListBase {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public final AppUsageAdapter adapter;
    public final Context context;
    /**
     * Subclasses sort through getComparator, so every list uses the order defined in
     * compareEntities.
     */
    public final Comparator<AppUsageEntity> comparator = (o1, o2) -> compareEntities(o1, o2);

    public AppUsageListBase(Context context) {
        this.context = context;
        // createAdapter runs inside the base constructor, before subclass field initialisers. The
        // shown overrides build their adapter from the context alone.
        adapter = createAdapter(context);
    }

    private int compareEntities(AppUsageEntity o1, AppUsageEntity o2) {
        // Usage is rounded to one decimal, so values that display alike tie. For example, 3.14 and
        // 3.06 both become 3.1 and fall through to the time check. Higher usage sorts first.
        double usage1 = Math.round(o1.getUsageAmount() * 10.0) / 10.0;
        double usage2 = Math.round(o2.getUsageAmount() * 10.0) / 10.0;
        if (usage1 > usage2) return -1;
        if (usage1 < usage2) return 1;
        // Start times are compared in whole minutes (60000 ms), with the later start first. A tie
        // in the same minute falls through to the name order.
        int val = Long.compare(o2.getStartTime() / 60000L, o1.getStartTime() / 60000L);
        return val == 0 ? compareByName(o1, o2) : val;
    }

    public abstract void setupHeader(ViewGroup parent);
    public abstract void updateData(BatteryUsageSnapshot snapshot);

    public abstract Map getUsageMap(int listType, int tab, int idx);

    public abstract AppUsageAdapter createAdapter(Context context);

    public abstract ArrayList filterAndSort(ArrayList list);

    // 앱 목록에 표시할 항목인지 확인
    public boolean isVisibleEntity(AppUsageEntity entity) {
        // Entries under 0.1 are hidden, which matches the one-decimal rounding used for sorting. A
        // type above 0 is always shown, type 0 only when the app info lookup succeeds, and a
        // negative type never.
        return entity.getUsageAmount() >= 0.1f
                && (entity.getType() > 0 || (entity.getType() == 0 && AppManagerUtils.isAppInfoAvailable(context, entity.getPkgUid())));
    }


    public final int compareByName(AppUsageEntity e1, AppUsageEntity e2) {
        // A new collator is built on every comparison from the first system locale. PRIMARY
        // strength ignores case and accent differences.
        Collator collator = Collator.getInstance(ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0));
        collator.setStrength(Collator.PRIMARY);

        // Empty names are ordered before non-empty ones: an empty e1 against a named e2 gives -1,
        // and an empty e2 gives 1.
        if (e1.getName().isEmpty() || e2.getName().isEmpty()) {
            return e2.getName().isEmpty() ? 1 : e1.getName().isEmpty() ? -1 : 0;
        }

        return collator.compare(e1.getName(), e2.getName());
    }

    public Comparator<AppUsageEntity> getComparator() {
        return comparator;
    }

    public void bindViews(ViewGroup parent) {
        recyclerView = parent.findViewById(R.id.list);
        emptyView = parent.findViewById(R.id.no_apps);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Header setup runs last, so overrides can rely on the list and empty view already being
        // bound.
        setupHeader(parent);
    }



    public void updateList(int listType, int tab, int idx) {
        Calendar calendar = Calendar.getInstance();
        // tab counts days relative to today, with 6 meaning today; for example, tab 4 moves the
        // calendar back two days. The hour is idx modulo 24, so idx 24 maps to hour 0.
        calendar.add(Calendar.DAY_OF_YEAR, tab - 6);
        calendar.set(Calendar.HOUR_OF_DAY, idx % 24);

        // Types 102 and 103 collapse to 102. Otherwise idx 24 selects 100 and any other idx
        // selects 101; for example, listType 101 with idx 24 gives 100.
        int type = listType == 102 || listType == 103
                ? 102
                : idx == 24 ? 100 : 101;

        // The derived type, not listType, is what reaches getUsageMap and the adapter.
        Map usageMap = getUsageMap(type, tab, idx);
        ArrayList list = new ArrayList(usageMap.values());
        SemLog.d("DC.BatteryUsageAppListElement", "Update battery usage app list, type : " + listType + ", size : " + list.size());

        ArrayList sortedList = filterAndSort(list);
        showList(calendar, sortedList, type);
    }

    public final void showList(Calendar calendar, ArrayList appList, int listType) {
        // A null list is treated as empty, which switches to the empty view.
        if (appList == null) {
            appList = new ArrayList();
        }

        boolean isVisible = !appList.isEmpty();

        recyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(isVisible ? View.GONE : View.VISIBLE);

        // Adapter data is replaced only when there is something to show. On an empty list the
        // adapter keeps its earlier entries behind the hidden list.
        if (isVisible) {
            adapter.setData(calendar, appList, listType);
        }
    }
}
