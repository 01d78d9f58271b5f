/*
 * Collects an app's recorded behavior from content providers: anomalies, issue history,
 * ringer-mode changes and launches of the app by caller packages. It turns these into either a
 * one-line summary or per-category timelines. getAppBehavior runs the query* methods, which each
 * read only the newest matching row into one shared AppBehaviorItem, and buildSummary joins the
 * labels of the categories that matched. getAppBehaviorMap runs the fill* methods, which append
 * one item per row to a shared list, then sorts that list newest-first, groups items by their
 * position value and inserts day headers into each group. Each query closes its cursor on both
 * normal and exceptional exit.
 */
package app.appmanagement.data;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm.appmanagement.data.entity.AppBehaviorItem;
import com.samsung.android.sm.appmanagement.data.entity.AppItem;
import com.samsung.android.sm_cn.R;

import app.behavior.AppBehaviorUtils;
import app.battery.AppRestrictionManager;
import app.highcpu.contract.AppStartProvider;
import app.highcpu.contract.SmProvider;
import app.ringer.RingerModeStore;
import app.util6.SepGlobalCompat;
import anomaly.AnomalyDescriptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppBehaviorDateRepo {

    private static final String TAG = "DC.AppBehaviorDateRepo";
    /**
     * Used for the content resolver, string resources and system services; every query and label
     * in this class depends on it.
     */
    public Context context;

    public AppBehaviorDateRepo(Context context) {
        this.context = context;
    }

    /**
     * Builds a one-line summary of the app's recent behavior. The same item is filled in by every
     * query that matches, so its type comes from the last category that matched. With forDetail set,
     * disabled apps are still checked, the ringer check is forced, and start-ups are included.
     */
    public AppBehaviorItem getAppBehavior(AppItem appItem, boolean forDetail) {
        boolean behaviorByType;
        String lastMessage;
        String packageName = appItem.getPkgName();
        int uid = appItem.getUid();
        AppBehaviorItem appBehavior = new AppBehaviorItem();
        // None of the query* methods shown call setTimestamp, so the summary item keeps this zero
        // timestamp.
        appBehavior.setTimestamp(0L);
        List behaviorTypes = new ArrayList();
        try {
            // Categories 1 and 2 are checked only when a detail view asks for them or when
            // AppRestrictionManager does not report the app as disabled.
            if (forDetail || !AppRestrictionManager.getInstance().isDisabledApp(packageName, uid)) {
                // The anomaly table is tried first and issue history is consulted only when it has
                // no matching row. Both write their title into the same appBehavior, so a later
                // category overwrites an earlier one's type.
                behaviorByType = queryBehaviorByType(packageName, uid, appBehavior, 1);
                if (!behaviorByType) {
                    behaviorByType = queryIssueByType(packageName, uid, appBehavior, 1);
                }
                if (behaviorByType) {
                    behaviorTypes.add(Integer.valueOf(1));
                }
                behaviorByType = queryBehaviorByType(packageName, uid, appBehavior, 2);
                if (!behaviorByType) {
                    behaviorByType = queryIssueByType(packageName, uid, appBehavior, 2);
                }
                if (behaviorByType) {
                    behaviorTypes.add(Integer.valueOf(2));
                }
            }
            // Category 3 depends only on the item's enabled flag, not on forDetail, so a
            // non-enabled app is checked for it in both views.
            if (!appItem.getEnabled()) {
                behaviorByType = queryBehaviorByType(packageName, uid, appBehavior, 3);
                if (!behaviorByType) {
                    behaviorByType = queryIssueByType(packageName, uid, appBehavior, 3);
                }
                if (behaviorByType) {
                    behaviorTypes.add(Integer.valueOf(3));
                }
            }
            // forDetail is passed as forceShow, which turns off the filters that hide a ringer
            // change already matched or superseded by the stored ringer state.
            if (queryRingerModeChange(packageName, uid, appBehavior, forDetail)) {
                behaviorTypes.add(Integer.valueOf(4));
            }
            if (forDetail && queryAppStartUp(packageName, uid, appBehavior)) {
                behaviorTypes.add(Integer.valueOf(5));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // The summary is built from whatever categories were collected before any failure. The
            // list order is 1, 2, 3, 4, 5 as added above, and it decides which three labels
            // buildSummary keeps.
            lastMessage = buildSummary(behaviorTypes);
            appBehavior.setNote(lastMessage);
        }
        return appBehavior;
    }

    /**
     * Returns a map from position (category) to that category's items, newest first, each list led
     * by date headers. hasUpdate only affects the crash hint added by fillIssueData.
     */
    public HashMap getAppBehaviorMap(AppItem appItem, boolean hasUpdate) {
        String packageName = appItem.getPkgName();
        int uid = appItem.getUid();
        Log.i(TAG, "getAppBehaviorMap pkgName= " + packageName + " uid = " + uid + " hasUpdate = " + hasUpdate + " isTrusted " + appItem.getEnabled());
        List behaviorItems = new ArrayList();
        HashMap groups = new HashMap();
        // The fill order matters only for items with equal timestamps, because the stable sort
        // below keeps them in this order: start-ups, ringer changes, issues, anomalies.
        fillAppStartUpHistory(behaviorItems, packageName, uid);
        fillRingerModeChangeHistory(behaviorItems, packageName, uid);
        fillIssueData(behaviorItems, packageName, uid, hasUpdate, appItem.getEnabled());
        fillAnomalyData(behaviorItems, packageName, uid);
        Log.i(TAG, "behavior list size " + behaviorItems.size());
        // With no rows at all the map is returned empty, with no groups and no headers.
        if (behaviorItems.isEmpty()) {
            return groups;
        }
        sortByTime(behaviorItems);
        Iterator it = behaviorItems.iterator();
        while (it.hasNext()) {
            AppBehaviorItem appBehaviorItem = (AppBehaviorItem) it.next();
            int position = appBehaviorItem.getPosition();
            // Position 0 means no category. The anomaly and issue fills already drop such items;
            // start-up and ringer items always carry 5 and 4.
            if (position != 0) {
                List group = (List) groups.get(Integer.valueOf(position));
                if (group == null) {
                    group = new ArrayList();
                    groups.put(Integer.valueOf(position), group);
                }
                group.add(appBehaviorItem);
            }
        }
        // Headers are inserted per group, so each category list starts with its own header even
        // when another group has an entry on the same day.
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            insertDateSeparators((List) entry.getValue());
        }
        return groups;
    }

    /**
     * Orders newest first by swapping the operands to Long.compare. A null on either side compares
     * as equal, so it stays where the stable sort finds it.
     */
    public static int compareByTime(AppBehaviorItem o1, AppBehaviorItem o2) {
        return (o1 == null || o2 == null) ? 0 : Long.compare(o2.getTimestamp(), o1.getTimestamp());
    }

    // Inserts a header item before the first entry and before every entry that starts a new day.
    public final void insertDateSeparators(List<AppBehaviorItem> appBehaviorItemList) {
        if (appBehaviorItemList != null && appBehaviorItemList.size() != 0) {
            AppBehaviorItem separatorItem = new AppBehaviorItem();
            separatorItem.setUid(1);
            // The header takes the first entry's timestamp. The list must already be sorted newest
            // first, so entries from one day sit next to each other.
            separatorItem.setTimestamp(appBehaviorItemList.get(0).getTimestamp());
            appBehaviorItemList.add(0, separatorItem);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // SimpleDateFormat uses the default time zone, so day boundaries follow the device's
            // local calendar.
            CharSequence lastDate = formatter.format(new Date(separatorItem.getTimestamp()));
            int listSize = appBehaviorItemList.size();
            // Index 1 holds the first real entry, whose day matches the first header, so the scan
            // starts at 2. Example: entries on days D, D, E become [H(D), a, b, c]; index 2 (b, D)
            // matches; index 3 (c, E) differs, so a header goes in at 3 and the scan continues
            // past c.
            for (int index = 2; index < listSize; index++) {
                String currentDate = formatter.format(Long.valueOf(appBehaviorItemList.get(index).getTimestamp()));
                if (!lastDate.equals(currentDate)) {
                    AppBehaviorItem divider = new AppBehaviorItem();
                    divider.setUid(1);
                    divider.setTimestamp(appBehaviorItemList.get(index).getTimestamp());
                    appBehaviorItemList.add(index, divider);
                    // skip over the inserted divider as well
                    index++;
                    // The list grew by one, so the bound is refreshed; without it the last entries
                    // would never be checked.
                    listSize = appBehaviorItemList.size();
                    lastDate = currentDate;
                }
            }
        }
    }

    /**
     * Reads all anomaly rows for this exact package and uid. There is no outer catch, so a
     * provider failure reaches the caller of getAppBehaviorMap.
     */
    public final void fillAnomalyData(List<AppBehaviorItem> dataList, String packageName, int uid) {
        // Computed once before the loop, so every anomaly item gets the same auto-run hint
        // decision.
        boolean isAutoRunAllowed = isAutoRunAllowed(packageName, uid);
        Cursor cursor = context.getContentResolver().query(SmProvider.AnomalyTableColumns.anomalyTableUri,
                new String[]{"time", "type"}, "package_name=? AND uid=? ",
                new String[]{packageName, String.valueOf(uid)}, "time DESC");
        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    Log.i(TAG, "fillAnomalyData count " + cursor.getCount());
                    while (cursor.moveToNext()) {
                        AppBehaviorItem item = new AppBehaviorItem();
                        item.setTimestamp(cursor.getLong(0));
                        int anomalyType = cursor.getInt(1);
                        // The title comes from getTitleResId and the grouping from
                        // AppBehaviorUtils.getCategory, both keyed by the same raw anomaly type.
                        item.setType(getTitleResId(anomalyType));
                        item.setPosition(AppBehaviorUtils.getCategory(anomalyType));
                        if (isAutoRunAllowed) {
                            item.setHits(R.string.set_allow_to_auto_run_to_off_for_this_app);
                        }
                        // Data rows carry 2 in this field, while the date headers from
                        // insertDateSeparators carry 1.
                        item.setUid(2);
                        // Types that map to category 0 are discarded here rather than in
                        // getAppBehaviorMap.
                        if (item.getPosition() != 0) {
                            dataList.add(item);
                        }
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
    }

    /**
     * Returns true when any anomaly row of the given category exists for this package and uid, and
     * copies the newest row's title into item.
     */
    public final boolean queryBehaviorByType(String packageName, int uid, AppBehaviorItem item, int category) {
        StringBuilder selection = new StringBuilder();
        selection.append("package_name").append("=? AND ");
        selection.append("uid").append("=? AND ");
        selection.append("type").append(" IN ");
        // The IN list is built from appendTypeFilter. For a category it does not handle, the
        // selection ends with a bare IN.
        appendTypeFilter(selection, category);
        Cursor cursor = context.getContentResolver().query(SmProvider.AnomalyTableColumns.anomalyTableUri,
                new String[]{"time", "type"}, selection.toString(),
                new String[]{packageName, String.valueOf(uid)}, "time DESC");
        try {
            boolean result;
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    // Only the newest row is read because of the time DESC order. Visible records
                    // whether its time is positive, but the method returns true for any row, even
                    // one with time 0.
                    if (cursor.moveToFirst()) {
                        if (cursor.getLong(0) > 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        item.setVisible(result);
                        item.setType(getTitleResId(cursor.getInt(1)));
                        result = true;
                    } else {
                        result = false;
                    }
                    // This return path closes the cursor itself, so the close after the if block
                    // runs only when the cursor is null or empty.
                    cursor.close();
                    return result;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
    }

    /**
     * Fills only when the uid belongs to the calling user. For other users the list is left
     * unchanged.
     */
    public final void fillAppStartUpHistory(final List<AppBehaviorItem> dataList, String packageName, int uid) {
        if (SepGlobalCompat.getUserIdOf(uid) == SepGlobalCompat.getMyUserId()) {
            String[] projection = new String[]{"callerpackage", "requestTime", "block_count", "isblocked", "block_date"};
            long currentTime = System.currentTimeMillis();
            StringBuilder selection = new StringBuilder();
            selection.append("calleepackage").append("=? AND ");
            selection.append("requestTime").append(">=? AND ");
            selection.append("requestTime").append("<=? ");
            // The window is inclusive on both ends: from exactly seven days before now up to now,
            // matching requestTime in milliseconds.
            String[] selectionArgs = new String[]{packageName, String.valueOf(getWeekAgoTime(currentTime)), String.valueOf(currentTime)};
            // Evaluated once, outside the query, so the hint choice is the same for every start-up
            // row.
            final boolean isAutoRunAllowed = isAutoRunAllowed(packageName, uid);
            try {
                Cursor cursor = context.getContentResolver().query(AppStartProvider.AppStartColumns.historyUri, projection, selection.toString(), selectionArgs, "requestTime DESC");
                try {
                    if (cursor != null) {
                        if (cursor.getCount() != 0) {
                            Log.i(TAG, "fillAppStartUpHistory count = " + cursor.getCount());
                            while (cursor.moveToNext()) {
                                AppBehaviorItem item = new AppBehaviorItem();
                                String caller = cursor.getString(0);
                                Log.i(TAG, "caller = " + caller);

                                item.setLabel(caller);
                                item.setTimestamp(cursor.getLong(1));
                                item.setCount(cursor.getInt(2));
                                boolean isBlocked = cursor.getInt(3) == 1;
                                // The allowed flag receives the isblocked column value as read.
                                item.setAllowed(isBlocked);
                                if (isBlocked) {
                                    item.setType(R.string.running_in_background);
                                } else {
                                    item.setType(R.string.running_in_background);
                                    // The chain-start hint is added only to unblocked rows, and
                                    // only while auto-run is allowed.
                                    if (isAutoRunAllowed) {
                                        item.setHits(R.string.auto_run_allowed_chain_start_suggestion);
                                    }
                                }
                                // Every start-up row goes to group 5 with no category lookup, so
                                // none are dropped by the position filter.
                                item.setPosition(5);
                                item.setUid(2);
                                dataList.add(item);
                            }
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable e) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable suppressed) {
                            e.addSuppressed(suppressed);
                        }
                    }
                    throw e;
                }
            } catch (Exception e) {
                Log.i(TAG, "get app behavior list cause exception", e);
            }
        }
    }

    /**
     * isTrusted is the app item's enabled flag. When it is set, rows of issue type 10 are left
     * out.
     */
    public final void fillIssueData(List<AppBehaviorItem> dataList, String packageName, int uid, boolean hasUpdate, boolean isTrusted) {
        String[] projection = new String[]{"detect_time", "anomaly_type", "action_type", "uid"};
        StringBuilder selection = new StringBuilder();
        selection.append("package_name").append("=?");
        String[] selectionArgs = new String[]{packageName};
        try {
            // Selects by package name only; the uid check is done per row below.
            Cursor cursor = context.getContentResolver().query(SmProvider.AppIssueHistoryColumns.appIssueHistoryUri, projection, selection.toString(), selectionArgs, "detect_time DESC");
            try {
                if (cursor != null) {
                    if (cursor.getCount() != 0) {
                        Log.i(TAG, "fillIssueData count = " + cursor.getCount());
                        boolean sorted = false;
                        while (cursor.moveToNext()) {
                            // Rows are kept when the stored uid lies in the same user as this
                            // app's uid, so entries with a different uid in that user still pass.
                            if (SepGlobalCompat.getUserIdOf(uid) == SepGlobalCompat.getUserIdOf(cursor.getInt(3))) {
                                AppBehaviorItem item = new AppBehaviorItem();
                                item.setTimestamp(cursor.getLong(0));
                                item.setUid(2);
                                int issueType = cursor.getInt(1);
                                CharSequence actionType = cursor.getString(2);
                                if (issueType != 10 || !isTrusted) {
                                    // The raw issue type is kept through setDuration, alongside
                                    // the title and category derived from it.
                                    item.setDuration(issueType);
                                    item.setPosition(AppBehaviorUtils.getCategory(issueType));
                                    // A deepSleep action replaces the type-based title with the
                                    // unused/deep-sleep wording, and the type-24 and type-10 hints
                                    // below are skipped for that row.
                                    if ("deepSleep".equals(actionType)) {
                                        item.setType(R.string.issue_history_result_unused);
                                        item.setHits(R.string.issue_history_result_deep_sleep);
                                    } else {
                                        item.setType(getTitleResId(issueType));
                                        // Only the newest type-24 row is considered for the update
                                        // hint. The flag is set even when hasUpdate is false, so
                                        // older crash rows never get it. Example: three crash rows
                                        // with hasUpdate true give the hint only on the newest.
                                        if (!sorted && issueType == 24) {
                                            if (hasUpdate) {
                                                item.setHits(R.string.try_updating_app_in_galaxy_store);
                                            }
                                            sorted = true;
                                        }
                                        // Type 10 rows reach this point only for apps that are not
                                        // trusted, and they get the uninstall suggestion.
                                        if (issueType == 10) {
                                            item.setHits(R.string.rcc_uninstall_the_app);
                                        }
                                    }
                                    if (item.getPosition() != 0) {
                                        dataList.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                }
                throw e;
            }
        } catch (Exception e) {
            Log.e(TAG, "get data from history table has exception ", e);
        }
    }

    /**
     * Like queryBehaviorByType but against issue history. Here the uid must match exactly, unlike
     * fillIssueData, which compares only user ids.
     */
    public final boolean queryIssueByType(String packageName, int uid, AppBehaviorItem item, int category) {
        String[] projection = new String[]{"detect_time", "anomaly_type", "action_type", "uid"};
        StringBuilder selection = new StringBuilder();
        selection.append("package_name").append("=? AND ");
        selection.append("uid").append("=? AND ");
        selection.append("anomaly_type").append(" IN ");
        appendTypeFilter(selection, category);
        String[] selectionArgs = new String[]{packageName, String.valueOf(uid)};
        Cursor cursor = context.getContentResolver().query(SmProvider.AppIssueHistoryColumns.appIssueHistoryUri, projection, selection.toString(), selectionArgs, "detect_time DESC");
        try {
            boolean result;
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        // The selected flag marks that the match came from issue history rather
                        // than the anomaly table.
                        item.setSelected(true);
                        item.setType(getTitleResId(cursor.getInt(1)));
                        result = true;
                    } else {
                        result = false;
                    }
                    cursor.close();
                    return result;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
    }

    /**
     * Adds one group-4 item per recorded ringer change for this uid and package, newest first. No
     * outer catch, so provider failures propagate.
     */
    public final void fillRingerModeChangeHistory(List<AppBehaviorItem> dataList, String packageName, int uid) {
        String[] projection = new String[]{"time", "newMode", "oldMode"};
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=?").append(" AND ").append("package_name").append("=?");
        String[] selectionArgs = new String[]{String.valueOf(uid), packageName};
        Cursor cursor = context.getContentResolver().query(SmProvider.RingerModeChangeColumns.ringerModeChangeUri, projection, selection.toString(), selectionArgs, "time DESC");
        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    Log.i(TAG, "fillRingerModeChangeHistory count = " + cursor.getCount());
                    boolean isAddData = false;
                    while (cursor.moveToNext()) {
                        AppBehaviorItem item = new AppBehaviorItem();
                        item.setPosition(4);
                        item.setType(R.string.change_sound_mode_to_ps);
                        // The score carries the row's new ringer mode, which the first-row check
                        // below compares with the stored internal mode.
                        item.setScore(cursor.getInt(1));
                        item.setUid(2);
                        item.setTimestamp(cursor.getLong(0));
                        // only the latest change may offer switching the mode back
                        if (!isAddData) {
                            isAddData = true;
                            AudioManager audioManage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            int ringerMode = RingerModeStore.getInstance(context.getApplicationContext()).getInternalMode();
                            // The hint appears when the internal mode differs both from this
                            // change's new mode and from the device's current ringer mode.
                            // Example: internal 2, row new mode 1, device 1 gives the hint;
                            // internal 2 with device 2 does not.
                            if (!(ringerMode == item.getScore() || audioManage.getRingerMode() == ringerMode)) {
                                item.setHits(R.string.tap_here_to_change_it_back_to_ps);
                                // The limit keeps the mode before the change, and it is set only
                                // together with the hint.
                                item.setLimit(cursor.getInt(2));
                            }
                        }
                        dataList.add(item);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
    }

    /**
     * Reports whether the newest ringer change should count in the summary, filling item with its
     * title, group 4 and new mode when it does.
     */
    public final boolean queryRingerModeChange(String packageName, int uid, AppBehaviorItem item, boolean forceShow) {
        String[] projection = new String[]{"time", "newMode", "oldMode"};
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=?").append(" AND ").append("package_name").append("=?");
        String[] selectionArgs = new String[]{String.valueOf(uid), packageName};
        Cursor cursor = context.getContentResolver().query(SmProvider.RingerModeChangeColumns.ringerModeChangeUri, projection, selection.toString(), selectionArgs, "time DESC");
        try {
            boolean result;
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        int newRingerMode = cursor.getInt(1);
                        int oldRingerMode = cursor.getInt(2);
                        RingerModeStore store = RingerModeStore.getInstance(context);
                        // Unless forced, the change is hidden when either its new or its old mode
                        // equals the stored internal mode, or when the store was updated after the
                        // change's time.
                        if (!forceShow && (newRingerMode == store.getInternalMode() || oldRingerMode == store.getInternalMode() || store.getLastUpdateTime() > cursor.getLong(0))) {
                            result = false;
                        } else {
                            item.setType(R.string.change_sound_mode_to_ps);
                            item.setPosition(4);
                            item.setScore(cursor.getInt(1));
                            result = true;
                        }
                    } else {
                        result = false;
                    }
                    cursor.close();
                    return result;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
    }

    /**
     * Reports whether any launch of the app is recorded in the last seven days. It uses the same
     * current-user check and window as fillAppStartUpHistory, but reads no row fields.
     */
    public final boolean queryAppStartUp(String packageName, int uid, AppBehaviorItem item) {
        if (SepGlobalCompat.getUserIdOf(uid) != SepGlobalCompat.getMyUserId()) {
            return false;
        }
        String[] projection = new String[]{"callerpackage", "requestTime", "block_count", "isblocked", "block_date"};
        long currentTime = System.currentTimeMillis();
        StringBuilder selection = new StringBuilder();
        selection.append("calleepackage").append("=? AND ");
        selection.append("requestTime").append(">=? AND ");
        selection.append("requestTime").append("<=? ");
        String[] selectionArgs = new String[]{packageName, String.valueOf(getWeekAgoTime(currentTime)), String.valueOf(currentTime)};
        Cursor cursor = context.getContentResolver().query(AppStartProvider.AppStartColumns.historyUri, projection, selection.toString(), selectionArgs, "requestTime DESC");
        try {
            boolean result;
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    // Any row counts, blocked or not; only the fixed title and group 5 are written
                    // to item.
                    if (cursor.moveToFirst()) {
                        item.setType(R.string.running_in_background);
                        item.setPosition(5);
                        result = true;
                    } else {
                        result = false;
                    }
                    cursor.close();
                    return result;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
    }

    // Appends the anomaly type codes that belong to the given behavior category.
    public final void appendTypeFilter(StringBuilder selection, int category) {
        // Only categories 1, 2 and 3 append a list; getAppBehavior passes only those values.
        if (category == 2) {
            selection.append("(20, 22, 23)");
        } else if (category == 1) {
            selection.append("(21, 24, 25, 31, 1008)");
        } else if (category == 3) {
            selection.append("(10)");
        }
    }

    /**
     * Four anomaly types map to titles held in this app's resources; every other type is resolved
     * through AnomalyDescriptions.
     */
    public final int getTitleResId(int anomalyType) {
        if (anomalyType == 24) {
            return R.string.app_crashed;
        }
        if (anomalyType == 23) {
            return R.string.app_stopped_resonding;
        }
        if (anomalyType == 10) {
            return R.string.dashboard_malware_apps;
        }
        if (anomalyType == 50) {
            return R.string.app_history_detail_list_memoryleak;
        }
        return AnomalyDescriptions.getDescriptionRes(anomalyType);
    }

    /**
     * True only when AppRestrictionManager reports the app as neither sleeping nor disabled. The
     * fill methods add their auto-run hints only in that case.
     */
    public final boolean isAutoRunAllowed(String packageName, int uid) {
        return !AppRestrictionManager.getInstance().isSleepingApp(packageName, uid) && !AppRestrictionManager.getInstance().isDisabledApp(packageName, uid);
    }

    public final String buildSummary(List<Integer> behaviorTypes) {
        String typeLabel;
        // Null or empty input yields the no_records string instead of an empty summary.
        if (behaviorTypes == null || behaviorTypes.size() == 0) {
            return context.getString(R.string.no_records);
        }
        StringBuilder sb = new StringBuilder();
        // At most the first three categories are shown. Example: [1, 2, 4, 5] gives label1,
        // divider, label2, divider, label4; the divider is never appended after the third label
        // because i < 2 fails.
        for (int i = 0; i < behaviorTypes.size() && i < 3; i++) {
            typeLabel = AppBehaviorUtils.getTypeLabel(context, behaviorTypes.get(i));
            // Categories without a label are skipped, but the divider decision still depends on
            // the position i, not on how many labels were written.
            if (!TextUtils.isEmpty(typeLabel)) {
                sb.append(typeLabel);
                if (i < behaviorTypes.size() - 1 && i < 2) {
                    sb.append(context.getString(R.string.divider_symbol_with_spaces));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 604800000 ms is 7 × 24 × 60 × 60 × 1000, exactly seven days before currentTime.
     */
    public final long getWeekAgoTime(long currentTime) {
        return currentTime - 604800000;
    }

    /**
     * Collections.sort is stable, so items with equal timestamps keep their fill order, and the
     * list is sorted in place, newest first.
     */
    public final void sortByTime(List<AppBehaviorItem> itemList) {
        if (itemList.size() != 0) {
            Collections.sort(itemList, (id, next) -> {
                return compareByTime(id, next);
            });
        }
    }
}
