/*
 * Builds the "Anomaly" debug category with four entries. Two of them open TestAnomalyListActivity
 * with a "type" extra of "anomaly_owner" or "anomaly_sub". The other two broadcast a
 * NOTIFY_ANOMALY intent carrying parallel lists of package names, uids, anomaly types,
 * auto-restriction values and, in the post-O case, reasons. Those lists are filled by querying the
 * content URI of FasProviderHolder's provider. makeFakeAnomalyPostOData keeps rows with mode 1
 * that match one fixed reason. makeFakeAnomalyData keeps up to five rows with mode 0 whose package
 * targets an SDK below 26. Index i of every list describes the same package, so the lists must
 * grow together.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm.dev.TestAnomalyListActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.battery.FasProviderHolder;
import anomaly.ListChangeReason;

import java.util.ArrayList;
import java.util.List;

public class AnomalyTestMenu extends TestMenuSection {
    private static final String TAG = "TestMenuAnomalyApp";
    /**
     * Used both as getKey's result and as the category's preference key, so the two stay matched.
     */
    private static final String KEY = "TestMenuAnomalyApp";
    
    @Override
    public CharSequence getKey() {
        return KEY;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("Anomaly");
        category.setKey(KEY);
        return category;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {
        // The order of these calls is the on-screen order: owner list, sub-user list, pre-O
        // broadcast, post-O broadcast.
        category.addPreference(createAnomalyOwnerPref(context));
        category.addPreference(createAnomalySubUserPref(context));
        category.addPreference(createAnomalyPreOPref(context));
        category.addPreference(createAnomalyPostOPref(context));
    }

    public final Preference createAnomalyOwnerPref(Context context) {
        Preference pref = new Preference(context);
        pref.setTitle(R.string.settings_test_title_anomaly);
        pref.setSummary(R.string.settings_test_summary_anomaly);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                Intent intent = new Intent();
                intent.setClass(context, TestAnomalyListActivity.class);
                // The activity reads this "type" extra. The sub-user entry builds the same intent
                // and differs only in this value.
                intent.putExtra("type", "anomaly_owner");
                context.startActivity(intent);
                return true;
            }
        });
        return pref;
    }

    public final Preference createAnomalyPostOPref(Context context) {
        Preference pref = new Preference(context);
        pref.setTitle(R.string.settings_test_title_anomaly_post_o);
        pref.setSummary(R.string.settings_test_summary_anomaly_post_o);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                // makeFakeAnomalyPostOData fills these five lists in step. If no row matches, all
                // five stay empty and the broadcast is still sent with empty lists.
                ArrayList packageNames = new ArrayList();
                ArrayList uids = new ArrayList();
                ArrayList anomalyTypes = new ArrayList();
                ArrayList autoRestrictions = new ArrayList();
                ArrayList reasons = new ArrayList();
                AnomalyTestMenu.this.makeFakeAnomalyPostOData(context, packageNames, uids, anomalyTypes, autoRestrictions, reasons);
                // setPackage limits delivery of the broadcast to the single named package.
                Intent intent = new Intent("com.sec.android.sdhms.action.NOTIFY_ANOMALY");
                intent.setPackage("com.samsung.android.sm_cn");
                intent.putStringArrayListExtra("package_name", packageNames);
                intent.putIntegerArrayListExtra("uid", uids);
                intent.putIntegerArrayListExtra("anomaly_type", anomalyTypes);
                intent.putIntegerArrayListExtra("auto_restriction", autoRestrictions);
                intent.putIntegerArrayListExtra("reason", reasons);
                context.sendBroadcast(intent);
                return true;
            }
        });
        return pref;
    }

    public final Preference createAnomalyPreOPref(Context context) {
        Preference pref = new Preference(context);
        pref.setTitle(R.string.settings_test_title_anomaly_pre_o);
        pref.setSummary(R.string.settings_test_summary_anomaly_pre_o);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                // The capacity of 5 matches the five-package limit in makeFakeAnomalyData. Unlike
                // the post-O entry, no reason list is built or sent.
                ArrayList packageNames = new ArrayList(5);
                ArrayList uids = new ArrayList(5);
                ArrayList anomalyTypes = new ArrayList(5);
                ArrayList autoRestrictions = new ArrayList(5);
                AnomalyTestMenu.this.makeFakeAnomalyData(context, packageNames, uids, anomalyTypes, autoRestrictions);
                Intent intent = new Intent("com.sec.android.sdhms.action.NOTIFY_ANOMALY");
                intent.setPackage("com.samsung.android.sm_cn");
                intent.putStringArrayListExtra("package_name", packageNames);
                intent.putIntegerArrayListExtra("uid", uids);
                intent.putIntegerArrayListExtra("anomaly_type", anomalyTypes);
                intent.putIntegerArrayListExtra("auto_restriction", autoRestrictions);
                context.sendBroadcast(intent);
                return true;
            }
        });
        return pref;
    }

    public final Preference createAnomalySubUserPref(Context context) {
        Preference pref = new Preference(context);
        pref.setTitle(R.string.settings_test_title_anomaly_subuser);
        pref.setSummary(R.string.settings_test_summary_anomaly_subuser);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                Intent intent = new Intent();
                intent.setClass(context, TestAnomalyListActivity.class);
                intent.putExtra("type", "anomaly_sub");
                context.startActivity(intent);
                return true;
            }
        });
        return pref;
    }

    /**
     * Returns true only when the installed package's targetSdkVersion is below
     * Build.VERSION_CODES.O (26); for example, 25 gives true and 26 gives false. A package that is
     * not installed is logged and reported as false, so makeFakeAnomalyData skips it.
     */
    public final boolean isTargetSdkBelow26(Context context, String pkgName) {
        try {
            return context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA).targetSdkVersion < Build.VERSION_CODES.O;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot find package: " + pkgName, e);
            return false;
        }
    }

    /**
     * Queries rows whose reason column equals ListChangeReason.reasons[5]. For each row with mode
     * 1, it appends the row's package name and uid, plus the constants -1, 1 and 10, to the other
     * three lists. Any exception, including one from the query itself, is logged and swallowed, so
     * the caller may get lists that were only partly filled.
     */
    public void makeFakeAnomalyPostOData(Context context, List packageNames, List uids, List anomalyTypes, List autoRestrictions, List reasons) {
        try {
            android.database.Cursor cursor = context.getContentResolver().query(
                FasProviderHolder.getProvider().getContentUri(), null, "reason=?", new String[]{ListChangeReason.reasons[5]}, null);
            if (cursor != null) {
                try {
                    if (!cursor.isClosed()) {
                        // isClosed is checked on every pass, so the loop stops if the cursor is
                        // closed while it is being iterated.
                        while(!cursor.isClosed() && cursor.moveToNext()) {
                            if (cursor.getInt(cursor.getColumnIndex("mode")) == 1) {
                                String pkg_name = cursor.getString(cursor.getColumnIndex("package_name"));
                                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                                packageNames.add(pkg_name);
                                uids.add(uid);
                                anomalyTypes.add(-1);
                                autoRestrictions.add(1);
                                reasons.add(10);
                                SemLog.i(TAG, "Added to post o : " + pkg_name);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // On a failure inside the loop the cursor is closed first. Any close error is
                    // attached as suppressed, so the original exception is the one the outer catch
                    // logs.
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
            }
            // This close is reached only when the loop did not throw, so the cursor is closed once
            // on either path.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.e(TAG, "error in makeFakeAnomalyPostOData e=" + e.toString());
        }
    }

    /**
     * Picks ascending or descending package-name order at random. It then collects at most five
     * mode-0 packages whose target SDK is below 26, adding each one's name and uid plus the
     * constants 4 and 0. Because the order is random, repeated taps can pick packages from
     * opposite ends of the sorted list.
     */
    public void makeFakeAnomalyData(Context context, List packageNames, List uids, List anomalyTypes, List autoRestrictions) {
        String[] sortOrders = {"package_name ASC", "package_name DESC"};
        double random = Math.random();
        try {
            android.database.Cursor cursor = context.getContentResolver().query(
                FasProviderHolder.getProvider().getContentUri(), null, null, null, sortOrders[(int) (2.0 * random)]);
            if (cursor != null) {
                try {
                    if (!cursor.isClosed()) {
                        int count = 0;
                        // count rises only when a package is added, so rows rejected by the mode
                        // or SDK test do not use up the five slots.
                        while(!cursor.isClosed() && cursor.moveToNext() && count < 5) {
                            if (cursor.getInt(cursor.getColumnIndex("mode")) == 0) {
                                String pkg_name = cursor.getString(cursor.getColumnIndex("package_name"));
                                // Each candidate costs one PackageManager lookup. Packages not
                                // installed on this device return false and are skipped.
                                if (isTargetSdkBelow26(context, pkg_name)) {
                                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                                    packageNames.add(pkg_name);
                                    uids.add(uid);
                                    anomalyTypes.add(4);
                                    autoRestrictions.add(0);
                                    count++;
                                    SemLog.e(TAG, "pkgName : " + pkg_name);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.e(TAG, "error in makeFakeAnomalyData e=" + e.toString());
        }
    }
}
