/*
 * Reads and writes per-app restriction rows through AppRestrictionManager and the content provider
 * from FasProviderHolder, and shapes the results for display. getApps splits apps into a
 * user-added and an automatic section, each headed by a row whose category and category2 are -1.
 * It also copies each app's provider "new" flag into its priority. resetNewState relies on that:
 * it skips header rows and clears "new" only for apps with priority 1. getSortedApps labels,
 * weights and orders all apps through AppSorter.
 */
package app.deepsleep;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.battery.AppRestrictionManager;
import app.battery.FasProviderHolder;
import app.battery.ui2.BatteryDataRepository;
import app.battery.usage.BatteryUsageSnapshot;
import app.context.AppContextHolder;
import app.util5.AppManagerUtils;
import app.util5.PkgUtils;
import app.util6.SepGlobalCompat;
import anomaly.ListChangeReason;

import com.samsung.android.sm.battery.entity.AppUsageEntity;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeepSleepDaoImpl implements DeepSleepDao {

    /**
     * Used only to look up labels in getSortedApps.
     */
    public PkgUtils store;
    public AppSorter sorter;

    public DeepSleepDaoImpl() {
        store = new PkgUtils(AppContextHolder.getAppContext());
        sorter = new AppSorter();
    }

    /**
     * With restricted set, returns the getRestrictedAppList(2) list sorted by title, with no
     * headers. Otherwise it builds two headed sections from the getRestrictedAppList(0) list,
     * leaving out any empty section together with its header.
     */
    @Override
    public List getApps(boolean restricted) {
        List<AppData> result = new ArrayList<AppData>();

        if (restricted) {
            List list = AppRestrictionManager.getInstance().getRestrictedAppList(2);
            sorter.sort(list, SortType.APP_TITLE);
            return list;
        }

        List<AppData> list = AppRestrictionManager.getInstance().getRestrictedAppList(0);
        Map<String, Integer> map = new HashMap();
        // Argument for level=?, so only provider rows at level 4 feed the new-flag map.
        String    allDeviceId  = String.valueOf(4);
        
        List<AppData> userAdded = new ArrayList<>(), autonatic = new ArrayList<>();
        String[] projection = new String[]{"uid", "package_name", "new"};
        String selection = "level=?";
        Uri uri = FasProviderHolder.getProvider().getContentUri();
        // Try-with-resources accepts a null cursor and then skips close. The check below skips
        // reading in that case.
        try (Cursor cursor = AppContextHolder.getAppContext()
                .getContentResolver()
                .query(uri, projection, selection, new String[]{allDeviceId}, null, null)) {
            if (cursor != null && !cursor.isClosed()) {
                while (cursor.moveToNext()) {
                    int uid = cursor.getInt(0);
                    String packageName = cursor.getString(1);
                    int isNew = cursor.getInt(2);
                    // Keys are package, dash, uid, e.g. "pkg-10123", so one package under two uids
                    // gets two entries. A repeated key keeps the last row's flag.
                    map.put(packageName.concat("-").concat(String.valueOf(uid)), isNew);
                }
            }

        }

        for (AppData appData : list) {
            // category2 stands in the uid position here, matching the keys built above.
            Integer isNew = map.get(appData.getPackageName().concat("-").concat(String.valueOf(appData.getCategory2())));
            Integer priority = map.get(appData.getPackageName().concat("-").concat(String.valueOf(appData.getCategory2())));
            // Priority takes the row's new flag, or 0 when the app has no level-4 row.
            // AppDataComparator puts higher priority first, so an app with flag 1 heads its
            // section ahead of flag-0 apps.
            appData.setPriority(null != priority ? priority.intValue() : 0);

            // The display name is compared with ListChangeReason.reasons[2] before it is
            // overwritten. A match goes to userAdded, and any other value goes to autonatic.
            if (ListChangeReason.reasons[2].equals(appData.getDisplayName())) {
                userAdded.add(appData);
            } else {
                autonatic.add(appData);
            }
            // The reason has chosen the section; the row shows, and sorts by, the app's label.
            appData.setDisplayName(appData.getLabel());

        }

        // The header is inserted after sorting so it stays at index 0. Its -1 category2 lets
        // resetNewState skip it.
        if (userAdded.size() > 0) {
            sorter.sort(userAdded, SortType.APP_TITLE);
            AppData gap = new AppData();
            gap.setCategory2(-1);
            gap.setCategory(-1);
            gap.setDisplayName(AppContextHolder.getAppContext().getString(R.string.user_added));
            userAdded.add(0, gap);

            result.addAll(userAdded);
        }
        // The automatic section always follows the user-added one in the result.
        if (autonatic.size() > 0) {
            sorter.sort(autonatic, SortType.APP_TITLE);
            AppData gap = new AppData();
            gap.setCategory2(-1);
            gap.setCategory(-1);
            gap.setDisplayName(AppContextHolder.getAppContext().getString(R.string.deep_sleep_automatically_add));
            autonatic.add(0, gap);

            result.addAll(autonatic);
        }


        return result;
    }

    /**
     * Applies restriction info with reason added_from_user_manual, then writes level 4, mode 1 and
     * new 1 for the same apps. A null or empty list does nothing.
     */
    @Override
    public void addApps(List apps) {
        Log.i("DeepSleepDaoImpl", "add app to deep sleep");
        if (apps != null && !apps.isEmpty()) {
            Log.i("DeepSleepDaoImpl", " list size" + apps.size());
            AppRestrictionManager.getInstance().applyRestrictionInfo(1, 0, apps, "added_from_user_manual");
            updateLevel(apps, 4, "added_from_user_manual", 1, false, 1);

        }
    }

    @Override
    public void resetNewState(List apps) {
        // An app is kept only if it is not a section header, carries priority 1 from getApps and
        // is still reported disabled by AppRestrictionManager.
        if (apps != null && !apps.isEmpty()) {
            List<AppData> filterList = new ArrayList<>();
            for (AppData app : (List<AppData>) apps) {
                if (app.getCategory2() != -1 && app.getPriority() == 1) {
                    if (!AppRestrictionManager.getInstance().isDisabledApp(app.getPackageName(), app.getCategory2())) {
                        Log.i("DeepSleepDaoImpl", "already remove from deep sleep " + app.getPackageName());
                    } else {
                        filterList.add(app);
                    }
                }
            }
            Log.i("DeepSleepDaoImpl", "resetNewState filteredList " + filterList.size());
            if (filterList.isEmpty())
                return;

            // Rewrites level 4 and mode 1 with new 0. The reason is null, so the reason columns
            // are left untouched.
            updateLevel(filterList, 4, null, 1, false, 0);
        }
    }

    /**
     * The two branches differ only in the second argument to applyRestrictionInfo: 2 when
     * isManual, otherwise 0. Both use the same reason.
     */
    @Override
    public void deleteApps(boolean isManual, List apps) {
        if (apps != null && !apps.isEmpty()) {
            if (isManual) {
                AppRestrictionManager.getInstance().applyRestrictionInfo(2, 2, apps, "deleted_from_user_manual");

            } else {
                AppRestrictionManager.getInstance().applyRestrictionInfo(2, 0, apps, "deleted_from_user_manual");

            }
        }
    }

    /**
     * Only the map for the chosen sort is fetched. With APP_TITLE both maps stay null and only
     * labels are set.
     */
    @Override
    public List getSortedApps(SortType sortType) {
        Map memoryMap = null, usageMap = null;
        switch (sortType) {
            case LAST_LAUNCHED:
                memoryMap = AppManagerUtils.getRecentlyUsedStats();
                break;
            case BATTERY_USAGE:
                usageMap = getBatteryUsageMap();
                Log.i("DeepSleepDaoImpl", "usage list size " + usageMap.size());
                break;
            default:
        }

        // 1. retrieve the apps
        List<AppData> list = AppRestrictionManager.getInstance().getAppList(0);
        Log.i("DeepSleepDaoImpl", "current type " + sortType.getCode());
        // 2. labeling
        for (AppData appData : list) {
            // The label replaces any earlier display name and is looked up by package and by the
            // user id derived from category2.
            String label = store.getLabel(appData.getPackageName(), SepGlobalCompat.getUserIdOf(appData.getCategory2()));
            appData.setDisplayName(label);
            if (usageMap != null) {
                // Same package-dash-category2 key shape as getBatteryUsageMap builds. An app
                // absent from that map keeps its existing weight.
                String key = appData.getPackageName().concat("-").concat(String.valueOf(appData.getCategory2()));
                if (usageMap.containsKey(key)) {
                    appData.setWeight((Double) usageMap.get(key));
                }
            }

            if (memoryMap != null) {
                Log.i("DeepSleepDaoImpl", "setlastLaunchTIme " + appData.getPackageName());
                // Recent-use stats are keyed by package name only, so every user's copy of a
                // package gets the same value. A missing entry becomes 0, which sorts below any
                // positive value under LAST_LAUNCHED.
                Long memory = (Long) memoryMap.get(appData.getPackageName());
                memory = null == memory ? 0l : memory;
                appData.setMemorySize(memory);
            }
        }

        Log.i("DeepSleepDaoImpl", "do sort");
        // sortType picks the order: weight or memorySize descending, or name order.
        sorter.sort(list, sortType);
        Log.i("DeepSleepDaoImpl", "return");
        return list;
    }

    /**
     * Returns an empty map rather than null when there is no snapshot or a NullPointerException
     * occurs while reading it, so the caller can call size() directly.
     */
    public final HashMap getBatteryUsageMap() {
        Log.i("DeepSleepDaoImpl", "getBatteryUsageMap");
        HashMap map = new HashMap();
        // Blocks the calling thread, polling every 500 ms, for as long as the repository reports
        // charging. An interrupt ends the wait, and the map is still built.
        while (BatteryDataRepository.getInstance(AppContextHolder.getAppContext()).isCharging()) {
            try {
                Log.i("DeepSleepDaoImpl", "getBatteryUsageMap wait");
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Log.e("DeepSleepDaoImpl", "getBatteryUsageMap ", e);
                break;
            }
        }
        try {
            // Takes the live data's current value without observing it, and casts it to
            // BatteryUsageSnapshot.
            BatteryUsageSnapshot snapshot = (BatteryUsageSnapshot) BatteryDataRepository.getInstance(AppContextHolder.getAppContext()).getBatteryLiveData().getValue();
            if (snapshot == null)
                return map;
            Log.i("DeepSleepDaoImpl", "batteryStatsEntitySet");
            Collection<AppUsageEntity> batteryStatsEntitySet = snapshot.getBatteryUsageWeeklyList().getAppUsageEntityList().values();
            for (AppUsageEntity entity : batteryStatsEntitySet) {
                PkgUid pkgUid = entity.getPkgUid();
                if (null == pkgUid) {
                    continue;
                }

                // The key is package name, a dash, then the entity's uid. The value is its usage
                // ratio.
                map.put(pkgUid.getPackageName().concat("-").concat(String.valueOf(pkgUid.getUid())), entity.getUsageRatio());
            }

        } catch (NullPointerException e) {
            Log.e("DeepSleepDaoImpl", "getBatteryUsageMap ", e);
        }


        Log.i("DeepSleepDaoImpl", "getBatteryUsageMap end");
        return map;
    }

    /**
     * Builds one ContentValues set and applies it to every app, matching rows by package name with
     * category2 as uid. Reason is written only when it is non-empty, and disableReason only at
     * level 4. Mode 1 also sets dozeWhiteListed.
     */
    public final void updateLevel(List appDataList, int level, String reason, int mode, boolean needDozeAndBgDataSet, int isNew) {
        try {
            ContentResolver cr = AppContextHolder.getAppContext().getContentResolver();
            ContentValues values = new ContentValues();

            values.put("mode", mode);
            if (!TextUtils.isEmpty(reason)) {
                values.put("reason", reason);
                if (4 == level) {
                    values.put("disableReason", reason);
                }
            }

            values.put("level", level);
            values.put("new", isNew);

            if (1 == mode) {
                values.put("dozeWhiteListed", 1);
            }
            // extras is written only on request: 0 for mode 1, 2 for any other mode.
            if (needDozeAndBgDataSet) {
                if (1 == mode) {
                    values.put("extras", 0);
                } else {
                    values.put("extras", 2);
                }
            }

            // Updates go to the content URI with MARs-self=true appended, while getApps queries
            // the bare URI.
            Uri uri = FasProviderHolder.getProvider().getContentUri().buildUpon().appendQueryParameter("MARs-self", "true").build();
            Log.i("DeepSleepDaoImpl", uri.toString());

            // the apps are updated in batches of 200
            List<String> list = new ArrayList<String>();
            StringBuilder whereBuilder = new StringBuilder();
            String packageName = "(package_name =? AND uid =?)";
            // batchSize counts apps, not arguments. Each app adds one clause and two selection
            // arguments, so a full batch sends 200 clauses and 400 arguments.
            int batchSize = 0;
            Iterator<AppData> iterator = appDataList.iterator();
            while (iterator.hasNext()) {
                AppData appData = iterator.next();
                whereBuilder.append(packageName);
                whereBuilder.append(" OR ");

                list.add(appData.getPackageName());
                list.add(String.valueOf(appData.getCategory2()));
                if (++batchSize == 200) {
                    // Every clause is followed by " OR ", so the last one is trimmed before
                    // sending. For example, two apps give "(...) OR (...)" with four arguments.
                    int orIndex = whereBuilder.lastIndexOf(" OR ");
                    if (orIndex > 0) {
                        whereBuilder.delete(orIndex, orIndex + 4);
                    }
                    cr.update(uri, values, whereBuilder.toString(), list.toArray(new String[list.size()]));
                    // Cleared so that the next batch starts with no clauses or arguments.
                    whereBuilder.setLength(0);
                    list.clear();
                    batchSize = 0;
                }
            }
            // Sends the leftover partial batch: with 450 apps the loop sends 200 and 200, and this
            // sends the last 50. An empty list sends nothing.
            if (whereBuilder.length() > 0) {
                int orIndex = whereBuilder.lastIndexOf(" OR ");
                if (orIndex > 0) {
                    whereBuilder.delete(orIndex, orIndex + 4);
                }
                cr.update(uri, values, whereBuilder.toString(), list.toArray(new String[list.size()]));
            }
        } catch (SQLiteFullException e) {
            // A full database stops the remaining batches, and batches already sent stay applied.
            Log.e("DeepSleepDaoImpl", e.getMessage());
        }

    }


}
