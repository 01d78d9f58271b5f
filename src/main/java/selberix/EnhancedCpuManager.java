/*
 * Reads and writes the global setting sem_enhanced_cpu_responsiveness, where 1 means enabled and
 * any other value means disabled, and keeps a status bar icon in line with it. setEnabled also
 * requests a refresh of the enhanced_cpu tile. setMode, which ProcessingSpeedManager calls, writes
 * a raw value without that request. Support depends on a floating feature flag and on
 * PritaRenUtils, and publishStatus logs the state only when supported.
 */
package selberix;

import android.app.StatusBarManager;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;
import qstile.TileUtils;
import app.repair.PritaRenUtils;
import app.util6.PlatformCompat;

public class EnhancedCpuManager {
    public Context context;

    public EnhancedCpuManager(Context context) {
        this.context = context;
    }

    public static boolean isSupported() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SYSTEM_SUPPORT_ENHANCED_CPU_RESPONSIVENESS") && !PritaRenUtils.INSTANCE.isPritaRen();
    }

    public static void publishStatus(Context context) {
        if (isSupported()) {
            SaLogger.insertStatusLog(context.getString(R.string.statusID_MoreBatterySettings_EnhancedProcessing), new EnhancedCpuManager(context).isEnabled() ? "1" : "0");
        }
    }

    public Uri getUri() {
        return Settings.Global.getUriFor("sem_enhanced_cpu_responsiveness");
    }

    /**
     * Removes the icon before setting it when enabled, so an earlier icon is cleared first; when
     * disabled, the icon is only removed.
     */
    public void updateStatusBarIcon(boolean enabled) {
        StatusBarManager statusBarManager = (StatusBarManager) this.context.getSystemService("statusbar");
        if (enabled) {
            PlatformCompat.removeStatusBarIcon(statusBarManager, "enhanced_processing");
            PlatformCompat.setStatusBarIcon(statusBarManager, "enhanced_processing", R.drawable.ic_stat_sys_enhanced_processing, 0, this.context.getString(R.string.enhanced_cpu_title));
            return;
        }
        PlatformCompat.removeStatusBarIcon(statusBarManager, "enhanced_processing");
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * A missing setting reads as 0 and therefore counts as disabled.
     */
    public boolean isEnabled() {
        return Settings.Global.getInt(this.context.getContentResolver(), "sem_enhanced_cpu_responsiveness", 0) == 1;
    }

    /**
     * iconOn does not depend on mode; for the high processing mode, ProcessingSpeedManager passes
     * mode 0 with the icon on.
     */
    public void setMode(int mode, boolean iconOn) {
        Settings.Global.putInt(this.context.getContentResolver(), "sem_enhanced_cpu_responsiveness", mode);
        updateStatusBarIcon(iconOn);
    }

    public void setEnabled(boolean enabled) {
        Settings.Global.putInt(this.context.getContentResolver(), "sem_enhanced_cpu_responsiveness", enabled ? 1 : 0);
        updateStatusBarIcon(enabled);
        TileUtils.requestListening(this.context, "enhanced_cpu");
    }
}
