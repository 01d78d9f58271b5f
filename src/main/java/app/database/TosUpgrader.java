/*
 * Runs the steps for stored versions below 8010 as independent ascending checks. These steps
 * mostly refresh default lists and network and power settings rather than the schema.
 * initFreezeExcludeList runs at both 8006 and 8009, so a database from below 8006 gets it twice.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.datausage4.AppDataFirewall;
import app.datausage.ManageAppDataPolicy;
import app.defaults.DefaultExceptedAppList;
import app.defaults.DefaultFreezeExcludeList;
import powermode2.PowerModeInitUtils;

import com.samsung.android.sm.datausage.wrapper.SmNetworkPolicyEditor;
import com.samsung.android.sm_cn.R;

public class TosUpgrader {
    public final void updateNetworkPolicyCycleAsync(Context c) {
        // Each call starts a new plain thread. Exceptions from the work are caught inside
        // updateNetworkPolicyCycle, so the thread ends normally on failure.
        new Thread(() -> {
            updateNetworkPolicyCycle(c);
        }).start();
    }

    public static void updateNetworkPolicyCycle(Context c) {
        // Any exception from creating the editor or updating the rule is logged and swallowed, so
        // callers never see it.
        try {
            SmNetworkPolicyEditor networkPolicyEditor = new SmNetworkPolicyEditor(c);
            networkPolicyEditor.updateNetworkPolicyCycleRule();
        } catch (Exception e) {
            Log.e("Dc.UpgradeAfterTos", "updateNetPolicyCycleRule ", e);
        }
    }

    public void upgrade(Context c, SQLiteDatabase db, int oldVer) {
        Log.i("Dc.UpgradeAfterTos", "old version " + oldVer);

        if (oldVer < 8004) {
            new AppDataFirewall().setFirewallRulesAsync(c);
        }

        if (oldVer < 8006) {
            new DefaultExceptedAppList().resetExceptedApps(c, db, R.array.exclude_from_ram);
            new DefaultFreezeExcludeList().initFreezeExcludeList(c, db);
        }

        if (oldVer < 8007) {
            new ManageAppDataPolicy(c).disableWifiRulesAsync();
        }

        if (oldVer < 8008) {
            PowerModeInitUtils.resetCpuLimitSettings(c);
        }

        if (oldVer < 8009) {
            new DefaultFreezeExcludeList().initFreezeExcludeList(c, db);
        }

        if (oldVer < 8010) {
            updateNetworkPolicyCycleAsync(c);
        }
    }
}
