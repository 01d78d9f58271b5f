/*
 * Adds a History debug category with three items that fill or clear app history data for testing.
 * One item builds random AppIssueHistoryData records for installed packages. One clears all
 * records through AnomalyDataManager. One runs on a background thread and writes issue records,
 * app start rows and ringer mode change rows for up to twenty manageable apps. Random values come
 * from CODE_POOL, earlyMorningEventType and the shared random field, or from a local Random inside
 * the generator.
 */
package app.melvotia.test;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm.appmanagement.data.entity.AppItem;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.history.data.AppIssueHistoryData;

import app.appmanagement.data.AppListRepo;
import app.battery.AppRestrictionManager;
import app.context.AppContextHolder;
import app.highcpu.contract.AppStartProvider;
import app.highcpu.contract.SmProvider;
import sm.anomaly.ui.AnomalyDataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class HistoryMenu extends TestMenuSection {

    /**
     * Category codes the generators draw from: generateHistory uses every entry on each repeat,
     * and createRandomIssue picks one.
     */
    public final int[] CODE_POOL = {10, 50, 1, 3, 14, 20, 21, 28};

    public final String[] earlyMorningEventType = new String[] {"detected", "kill", "sleep", "deepSleep"};

    public static final Random random = new Random();

    @Override
    public void populateCategory(final Context context, PreferenceCategory preference) {
        Preference item = createFakeHistoryItem(context);
        preference.addPreference(item);

        item = createDeleteHistoryItem(context);
        preference.addPreference(item);

        item = createGenerateHistoryItem(context);
        preference.addPreference(item);
    }

    @Override
    public Preference createCategory(Context context) {
        Preference category = new PreferenceCategory(context);
        category.setTitle("History");
        category.setKey("HistoryTest");
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "HistoryTest";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public final Preference createGenerateHistoryItem(final Context ctx) {
        final Preference item = new Preference(ctx);
        item.setTitle("Generate AppBehavior history");
        item.setSummary("Fake AppBehavior will be written to database of top 20 3rd app in App management List");
        item.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The item is disabled before the thread starts, so a second click cannot start
                // another generation run.
                preference.setEnabled(false);
                // Runs on a new thread so the many provider calls below do not block the click
                // handler.
                new Thread(() -> generateHistory(ctx)).start();
                return true;
            }

            private void generateHistory(Context context) {
                AppListRepo repository = new AppListRepo(AppContextHolder.getApplication());
                List<AppItem> appItems = repository.getManageableAppList();
                List<AppData> allApps = AppRestrictionManager.getInstance().getAllApps();
                int done = 0;
                for (int i = 0; i < appItems.size(); i++) {
                    // Counts only apps that got data, so skipped packages do not use up the limit
                    // of 20.
                    if (done >= 20)
                        break;
                    AppItem appItem = appItems.get(i);
                    // Packages with empty names, or names containing either of two vendor
                    // prefixes, are skipped.
                    if (TextUtils.isEmpty(appItem.getPkgName()) || appItem.getPkgName().contains("com.samsung")
                            || appItem.getPkgName().contains("com.sec"))
                        continue;

                    String packageName = appItem.getPkgName();
                    int uid = appItem.getUid();
                    ArrayList<AppIssueHistoryData> dataList = new ArrayList<>();
                    Calendar calendar = Calendar.getInstance();
                    Random random = new Random();
                    // The bound is drawn anew on every pass of the loop.
                    for (int k = 0; k < random.nextInt(20) + 1; k++) {
                        // Each repeat adds one record per CODE_POOL entry, eight records, each
                        // dated 0 to 4 days ahead of now; with 3 repeats the list holds 24
                        // records.
                        for (int o = 0; o < CODE_POOL.length; o++) {
                            int category = CODE_POOL[o];
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.add(Calendar.DAY_OF_YEAR, random.nextInt(5));
                            dataList.add(
                                    new AppIssueHistoryData(packageName, uid, category, "detected", calendar.getTimeInMillis(), 0, 0));
                        }

                    }

                    // Adds one extra record with code 50 and type deepSleep, dated 200000 ms after
                    // the last generated time.
                    dataList.add(new AppIssueHistoryData(packageName, uid, 50, "deepSleep", calendar.getTimeInMillis() + 200000, 0, 0));
                    AnomalyDataManager manager = new AnomalyDataManager(context);
                    // The whole list for this app is passed to deleteAnomalies in one call.
                    manager.deleteAnomalies(dataList);

                    // The calendar still holds the last generated date; clearing the time fields
                    // gives the base instant that the 50 app start rows count back from.
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 100);
                    long earlyMorning = calendar.getTimeInMillis();
                    SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Log.i("HistoryTest", "list size " + appItems.size());
                    List<ContentValues> fakeAppStartRows = new ArrayList<>();
                    for (int t = 0; t < 50; t++) {
                        // Steps back 0 to 7 whole days; for example, nextInt(8) returning 3 gives
                        // 3 * 86400000 = 259200000 ms before the base.
                        long randomEarlyMorningGMTTime = earlyMorning - ((DateUtils.DAY_IN_MILLIS) * random.nextInt(8));
                        int blockingCount;
                        String caller;
                        // An even draw from 0 to 19, so about half the rows use android as caller
                        // with a count from 1 to 200, and the rest use a random app with a count
                        // from 1 to 10.
                        if (random.nextInt(20) % 2 == 0) {
                            caller = "android";
                            blockingCount = 1 + random.nextInt(200); // [1, 200]
                        } else {
                            AppData callingApp = allApps.get(random.nextInt(allApps.size() - 1));
                            caller = callingApp.getPackageName();
                            blockingCount = 1 + random.nextInt(10); // [1, 10]
                        }

                        // block_date holds only the day of requestTime, formatted as yyyy-MM-dd in
                        // the default time zone.
                        String earlyMorningDate = dataFormat.format(new Date(randomEarlyMorningGMTTime));
                        ContentValues value = new ContentValues();
                        value.put("calleepackage", packageName);
                        value.put("callerpackage", caller);
                        // isblocked is 0 or 1, taken from the parity of a draw from 0 to 19.
                        value.put("isblocked", random.nextInt(20) % 2);
                        value.put("requestTime", String.valueOf(randomEarlyMorningGMTTime));
                        value.put("block_date", earlyMorningDate);
                        value.put("block_count", blockingCount);
                        fakeAppStartRows.add(value);
                    }
                    ContentResolver contentResolver = context.getContentResolver();
                    // All 50 rows go in with one bulkInsert instead of one insert per row.
                    contentResolver.bulkInsert(AppStartProvider.AppStartColumns.historyUri, fakeAppStartRows.toArray(new ContentValues[0]));
                    // Counted once the app start rows are written; the ringer rows below still
                    // follow for this app.
                    done++;
                    // Writes ten ringer mode change rows per app, each from mode 2 to mode 1, at
                    // the base time minus 0 to 7 days.
                    for (int k = 0; k < 10; k++) {
                        long randomEarlyMorningGMTTime = earlyMorning - ((DateUtils.DAY_IN_MILLIS) * random.nextInt(8));
                        ContentValues value = new ContentValues();
                        value.put("package_name", packageName);
                        value.put("uid", uid);
                        value.put("time", randomEarlyMorningGMTTime);
                        value.put("newMode", 1);
                        value.put("oldMode", 2);
                        contentResolver.insert(SmProvider.RingerModeChangeColumns.ringerModeChangeUri, value);
                    }
                }
            }
        });
        return item;
    }

    public final Preference createDeleteHistoryItem(Context context) {
        Preference deleteItem = new Preference(context);
        deleteItem.setTitle("Delete all history database");
        deleteItem.setSummary("Real and fake history DB records will be cleaned all. " +
                "But, if data is exists in sdhms Databases, that data will be restored.");
        deleteItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clears through AnomalyDataManager on the click thread, then sets the summary to
                // Deleted.
                new AnomalyDataManager(context).clearAll();
                deleteItem.setSummary("Deleted.");
                return true;
            }
        });
        return deleteItem;
    }

    public final Preference createFakeHistoryItem(final Context context) {
        Preference item = new Preference(context);
        item.setTitle("Generate fake history");
        item.setSummary("Fake history will be written to database.");
        item.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ArrayList<String> packages = new InstalledPackageLister().getInstalledPackageNames(
                        context, false);
                ArrayList<AppIssueHistoryData> dataList = new ArrayList<>();
                int i = 0;
                for (String packageName : packages) {
                    final int maxApps = 20;
                    // The check runs before i is increased, so packages pass while i is 0 to 20
                    // and the list can hold up to 21 records.
                    if (i > maxApps)
                        break;
                    i += 1;
                    final AppIssueHistoryData createData = createRandomIssue(packageName);
                    dataList.add(createData);
                }
                AnomalyDataManager manager = new AnomalyDataManager(context);
                // All records go to deleteAnomalies in one call after the loop.
                manager.deleteAnomalies(dataList);
                return true;
            }
        });
        return item;
    }

    public final int[] buildCodePair(int categoryCode) {
        // The pair is the fixed code 32 plus the chosen category, so createRandomIssue picks
        // between them with equal chance.
        return new int[]{32, categoryCode};
    }

    public final AppIssueHistoryData createRandomIssue(String packageName) {
        int category = CODE_POOL[random.nextInt(CODE_POOL.length)];
        int[] pair = buildCodePair(category);
        int code = pair[random.nextInt(pair.length)];
        String getFromEarlyMorning = earlyMorningEventType[random.nextInt(earlyMorningEventType.length)];

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Dates the record 0 to 4 days before now. The uid below is a random number from 0 to 999,
        // not taken from the package.
        calendar.add(Calendar.DAY_OF_YEAR, -random.nextInt(5));

        AppIssueHistoryData data = new AppIssueHistoryData(packageName, random.nextInt(1000),
                code, getFromEarlyMorning, calendar.getTimeInMillis(), 0, 0);
        return data;
    }

}
