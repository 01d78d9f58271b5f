/*
 * Builds a hidden test settings screen from manage_options, with a clear-data entry and a version
 * entry, and registers a fixed list of test menu sections that start off the screen. Sections are
 * added when unlocked. For a developer user this happens in onCreate. Otherwise ten taps on the
 * version entry unlock them if the developer check passes or a marker folder exists on external
 * storage. Clearing data goes through a confirmation dialog that resets one Settings.Global value,
 * finishes the activity, and clears the app's user data one second later on the main thread.
 */
package com.samsung.android.sm.dev;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.melvotia.test.AutoOptimizeMenu;
import app.melvotia.test.AutoResetMenu;
import app.melvotia.test.MelvoTiaTestMenu;
import app.melvotia.test.AbnormalAppTestCategory;
import app.melvotia.test.AbnormalResetTestCategory;
import app.melvotia.test.AnomalyTestMenu;
import app.melvotia.test.BatteryDeteriorationMenu;
import app.melvotia.test.BatterySettingsTestCategory;
import app.melvotia.test.WelnetixTestMenu;
import app.melvotia.test.ComponentTrackerMenu;
import app.melvotia.test.DbCopyMenu;
import app.melvotia.test.HistoryMenu;
import app.melvotia.test.IafdDebugMenu;
import app.melvotia.test.IaftTestCategory;
import app.melvotia.test.PriroRaPreferences;
import app.melvotia.test.PririDexTestCategory;
import app.melvotia.test.RunestoneTestMenu;
import app.melvotia.test.SCloudTestMenu;
import app.melvotia.test.SecurityTestMenu;
import app.melvotia.test.BeldaLorMenu;
import app.melvotia.test.SmartSwitchTestMenu;
import app.melvotia.test.StorageTestMenu;
import app.melvotia.test.TestMenuSection;
import app.melvotia.test.TipsNotificationMenu;

import app.util5.AppManagerUtils;

import app.context.AppContextHolder;

import app.util6.DeviceFeatures;

public class ManageFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * Taps left before the version entry unlocks sections. On the marker-folder path it is reset
     * once to 20.
     */
    public int remainingClicks = 10;
    public Context context;
    /**
     * Holds TestMenuSection objects filled by registerOptionHandlers; the apply methods cast each
     * element back.
     */
    public final ArrayList optionHandlers = new ArrayList();
    /**
     * Set by forceApplyHandlers. It tells onCountdownTick that the persistent sections are already
     * on screen, so the next unlock adds the default-visible ones.
     */
    public boolean debugEnabled = false;

    /**
     * Confirmation dialog for clearing data; only the positive button acts, and cancel just closes
     * it.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        public static MyAlertDialogFragment newInstance() {
            MyAlertDialogFragment fragment = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity()).setTitle(getActivity().getText(R.string.clear_user_data_text)).setMessage(getActivity().getText(R.string.clear_data_dlg_text)).setPositiveButton(R.string.clear_dlg_ok, new DialogInterface.OnClickListener() { 
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The value is reset before the activity finishes and the delayed clear runs.
                    Settings.Global.putLong(MyAlertDialogFragment.this.getActivity().getContentResolver(), "turn_off_psm_noti_last_show_time", 0L);
                    Activity activity = MyAlertDialogFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    ManageFragment.clearDataAndRestart();
                }
            }).setNegativeButton(R.string.dlg_cancel, (DialogInterface.OnClickListener) null).create();
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    public static void clearDataAndRestart() {
        scheduleClearData();
    }

    public static void scheduleClearData() {
        // The one-second delay on the main looper lets the finished activity go away before
        // clearUserData runs.
        new Handler(Looper.getMainLooper()).postDelayed(() -> clearUserData(), 1000L);
    }

    public static void clearUserData() {
        ActivityManager activityManager = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // clearApplicationUserData wipes this app's own data.
            activityManager.clearApplicationUserData();
        }
    }

    // Each tap on the version entry counts down; at zero the test menus are unlocked.
    public final void onCountdownTick() {
        int i = this.remainingClicks;
        // Once the count is zero, further taps return here, so each countdown unlocks at most
        // once.
        if (i <= 0) {
            return;
        }
        int remaining = i - 1;
        this.remainingClicks = remaining;
        if (remaining == 0) {
            // Marker path trace: at the tenth tap debugEnabled is false, so persistent sections
            // are added and the count becomes 20. Twenty more taps reach zero again with
            // debugEnabled true and add the default-visible sections. With neither condition,
            // reaching zero adds nothing and later taps do nothing.
            if (isDeveloperUser().booleanValue()) {
                applyEnabledHandlers();
            } else if (hasThinkUserMarker().booleanValue()) {
                if (this.debugEnabled) {
                    applyEnabledHandlers();
                } else {
                    forceApplyHandlers();
                    this.remainingClicks = 20;
                }
            }
        }
    }

    /**
     * Needs registerOptionHandlers to have filled the list and context to be set, because it
     * iterates optionHandlers and passes context with the preference screen.
     */
    public final void applyEnabledHandlers() {
        Iterator it = this.optionHandlers.iterator();
        while (it.hasNext()) {
            TestMenuSection section = (TestMenuSection) it.next();
            if (section.isVisibleByDefault()) {
                section.addCategoryIfAbsent(getPreferenceScreen(), context);
            }
        }
    }

    /**
     * debugEnabled is set before any section is added, so the next unlock in onCountdownTick takes
     * the default-visible branch.
     */
    public final void forceApplyHandlers() {
        this.debugEnabled = true;
        Iterator it = this.optionHandlers.iterator();
        while (it.hasNext()) {
            TestMenuSection section = (TestMenuSection) it.next();
            if (section.isPersistent()) {
                section.addCategoryIfAbsent(getPreferenceScreen(), context);
            }
        }
    }

    /**
     * Must run after context is assigned, since the version summary reads the package name through
     * it. The summary has the form "versionCode / versionName". Both click listeners delegate to
     * static helpers and report the click as handled.
     */
    public final void initPreferences() {
        addPreferencesFromResource(R.xml.manage_options);
        Preference clearDataPreference = findPreference("key_clear_data");
        if (clearDataPreference != null) {
            clearDataPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ManageFragment.onClearDataPreferenceClick(ManageFragment.this);
                    return true;
                }
            });
        }
        Preference versionPreference = findPreference("key_version");
        if (versionPreference != null) {
            versionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ManageFragment.onVersionPreferenceClick(ManageFragment.this);
                    return true;
                }
            });
            String packageName = context.getPackageName();
            String versionName = AppManagerUtils.getVersionName(context, packageName);
            versionPreference.setSummary(AppManagerUtils.getVersionCode(context, packageName) + " / " + versionName);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }

    public static void onClearDataPreferenceClick(ManageFragment fragment) {
        fragment.showClearDataDialog();
    }

    public static void onVersionPreferenceClick(ManageFragment fragment) {
        fragment.onCountdownTick();
    }

    public final Boolean isDeveloperUser() {
        return DeviceFeatures.isSystemPropertySet("user.developer");
    }

    // Looks for a marker folder on external storage that enables the test menus.
    public final Boolean hasThinkUserMarker() {
        // listFiles returns null when the directory cannot be listed, and that counts as no
        // marker.
        File[] file = new File(Environment.getExternalStorageDirectory().getPath()).listFiles();
        if (file == null || file.length == 0) {
            return Boolean.FALSE;
        }
        for (File f : file) {
            // Only top-level entries are checked, and the pattern matches any directory whose full
            // path contains the marker text.
            if (f.isDirectory() && f.toString().matches(".*Please_Think_User.*")) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Registration order is the order in which sections are added to the screen.
     */
    public final void registerOptionHandlers() {
        this.optionHandlers.add(new ComponentTrackerMenu());
        this.optionHandlers.add(new IafdDebugMenu());
        this.optionHandlers.add(new IaftTestCategory());
        this.optionHandlers.add(new WelnetixTestMenu());
        this.optionHandlers.add(new AnomalyTestMenu());
        this.optionHandlers.add(new AbnormalAppTestCategory());
        this.optionHandlers.add(new BatterySettingsTestCategory());
        this.optionHandlers.add(new HistoryMenu());
        this.optionHandlers.add(new BatteryDeteriorationMenu());
        this.optionHandlers.add(new StorageTestMenu());
        this.optionHandlers.add(new SecurityTestMenu());
        this.optionHandlers.add(new AutoResetMenu());
        this.optionHandlers.add(new AbnormalResetTestCategory());
        this.optionHandlers.add(new AutoOptimizeMenu());
        this.optionHandlers.add(new PririDexTestCategory());
        this.optionHandlers.add(new TipsNotificationMenu());
        this.optionHandlers.add(new MelvoTiaTestMenu());
        this.optionHandlers.add(new DbCopyMenu());
        this.optionHandlers.add(new SCloudTestMenu());
        this.optionHandlers.add(new SmartSwitchTestMenu());
        this.optionHandlers.add(new PriroRaPreferences());
        this.optionHandlers.add(new RunestoneTestMenu());
        this.optionHandlers.add(new BeldaLorMenu());
    }

    public final void showClearDataDialog() {
        // If showing fails with a null pointer or an illegal state, the failure is only logged and
        // no dialog appears.
        try {
            DialogFragment dialogFragment = MyAlertDialogFragment.newInstance();
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "dialog ");
        } catch (NullPointerException e) {
            SemLog.i("ManageFragment", "Nullpointer exception in showDialogInner");
        } catch (IllegalStateException e) {
            SemLog.i("ManageFragment", "Illegal State exception in showDialogInner");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order matters: context must be set before initPreferences, and handlers must be
        // registered before either apply method iterates them. A developer user gets persistent
        // and then default-visible sections right away.
        context = getActivity();
        initPreferences();
        registerOptionHandlers();
        if (isDeveloperUser().booleanValue()) {
            SemLog.secV("ManageFragment", "you are a debug user!");
            forceApplyHandlers();
            applyEnabledHandlers();
        }
    }
}
