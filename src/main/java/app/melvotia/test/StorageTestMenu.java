/*
 * Builds a storage test category of six preferences, each acting on a different backing: a
 * broadcast, StoragePrefs, LogExporter, the ClearSDKUtils version, a Settings.System integer and a
 * marker file in the app's files directory. Each preference's initial state is read once when it
 * is built, and its listener applies the user's change right away. Unlike the Smart Switch
 * section, isPersistent returns false here.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SeslSwitchPreferenceScreen;
import androidx.preference.SwitchPreference;

import app.cleaner.sdk.StoragePrefs;
import app.fenlarel.LogExporter;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.samsung.android.sm_cn.R;

import java.io.File;
import java.io.IOException;

public class StorageTestMenu extends TestMenuSection {
    @Override
    public CharSequence getKey() {
        return "StorageTest";
    }

    @Override
    public PreferenceCategory createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle(R.string.settings_title_test_storage_category);
        // The same string that getKey returns.
        category.setKey("StorageTest");
        return category;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {
        // Preferences appear in the order they are added here.
        category.addPreference(buildLowStorageBroadcastPreference(context));
        category.addPreference(buildSdkSwitchPreference(context));
        category.addPreference(buildLogExportPreference(context));
        category.addPreference(buildSdkVersionPreference(context));
        category.addPreference(buildSoltaTixPreference(context));
        category.addPreference(buildLowStorageCardPreference(context));
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    /**
     * 验证360 sdk数据库更新逻辑
     */
    public final Preference buildSdkSwitchPreference(Context context){
        SeslSwitchPreferenceScreen directUpdateSwitch = new SeslSwitchPreferenceScreen (context);
        directUpdateSwitch.setTitle("Test 360 sdk database update");
        directUpdateSwitch.setSummary("360 will update the new data to database every month. This is" +
                " switch to verify new data");

        // Seeds the switch from StoragePrefs once, at build time; a later change made elsewhere is
        // not reflected until the preference is rebuilt.
        directUpdateSwitch.setDefaultValue(StoragePrefs.isGarbeNoTest(context));
        directUpdateSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The cast relies on a switch preference passing a Boolean; returning true accepts
                // the new state.
                StoragePrefs.setGarbeNoTest(context, (Boolean) newValue);
                return true;
            }
        });
        return directUpdateSwitch;
    }

    /**
     * 导出360 log到/sdkLogs目录下
     */
    public final Preference buildLogExportPreference(final Context context) {
        Preference logExportPref = new Preference(context);
        logExportPref.setTitle("Export 360 log to root directory");
        logExportPref.setSummary("Move log files from /clear_sdk_logs to /sdkLogs");
        logExportPref.setDefaultValue(false);
        logExportPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                LogExporter exporter = new LogExporter(context);
                // The export runs on the thread that handled the click, and the toast appears
                // after exportSdkLogs returns, whatever it did.
                exporter.exportSdkLogs();
                Toast.makeText(context, "copy log to /sdkLogs", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return logExportPref;
    }


    /**
     * 显示360 sdk的版本号
     */
    public final Preference buildSdkVersionPreference(final Context context) {
        Preference sdkVersionPref = new Preference(context);
        sdkVersionPref.setTitle("Get 360 SDK Version");
        sdkVersionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // On success the same preference is retitled to show the version; on
                    // ClearSDKException the title stays as it was and a long toast is shown
                    // instead.
                    String sdkVersionName = ClearSDKUtils.getClearModulel(context).getSDKVersionName();
                    sdkVersionPref.setTitle("360 SDK VERSION: " + sdkVersionName);
                } catch (ClearSDKException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "ERROR - ClearSDKException!", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });

        return sdkVersionPref;
    }

    public final Preference buildSoltaTixPreference(final Context context) {
        SwitchPreference timeOutOptions = new SwitchPreference(context);
        timeOutOptions.setTitle("SoltaTixTimeOutOptions");
        // A missing setting counts as 1, so the switch starts on when the setting is unset; only a
        // stored 1 shows as on, so 0 or 2 both show off.
        timeOutOptions.setChecked(Settings.System.getInt(context.getContentResolver(), "im_clean_enable_time_out_options", 1) == 1);
        timeOutOptions.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // Stores 1 for on and 0 for off, the same encoding the initial read checks.
                Settings.System.putInt(context.getContentResolver(), "im_clean_enable_time_out_options", ((Boolean) o).booleanValue() ? 1 : 0);
                return true;
            }
        });
        return timeOutOptions;
    }

    /**
     * 发送存储空间已满广播
     */
    public final Preference buildLowStorageBroadcastPreference(final Context context) {
        Preference storagePref = new Preference(context);
        storagePref.setTitle(R.string.settings_title_test_low_storage);
        storagePref.setSummary(R.string.settings_title_test_low_storage_summary);
        // The broadcast is sent from the application context captured here rather than from the
        // context passed in.
        final Context appContext = context.getApplicationContext();
        storagePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent("com.samsung.intent.action.DEVICE_STORAGE_FULL");
                // setPackage limits delivery to receivers in that package.
                intent.setPackage("com.samsung.android.sm_cn");
                appContext.sendBroadcast(intent);
                return true;
            }
        });
        return storagePref;
    }


    public final Preference buildLowStorageCardPreference(final Context context) {
        SwitchPreference directUpdateSwitch = new SwitchPreference(context);
        directUpdateSwitch.setTitle("LowStorageCardSwitch");
        // The switch shows whether the marker file exists when the preference is built.
        directUpdateSwitch.setChecked(getLowStorageFile(context).exists());
        directUpdateSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                File f = getLowStorageFile(context);

                // Three cases: turning off with the file present deletes it and logs a failure;
                // turning on creates it, and createNewFile returns false without error if the file
                // already exists; turning off with no file does nothing. True is returned in every
                // case, so the switch shows the new state even when the file change failed.
                if (f.exists() && !(Boolean) newValue) {
                    if (!f.delete()) {
                        Log.e("StorageTest", "delete file failed");
                    }
                } else if ((Boolean) newValue) {
                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        Log.e("StorageTest", e.getMessage());
                    }
                }
                return true;
            }
        });
        return directUpdateSwitch;
    }

    /**
     * One fixed name in the app's private files directory, used both for the initial check and for
     * each toggle.
     */
    public final File getLowStorageFile(Context context) {
        return new File(context.getFilesDir(), "lowstoragecardtestmode.test");
    }
}
