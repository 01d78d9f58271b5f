/*
 * Keeps the software update card in step with two system settings: the firmware update badge count
 * and the last check time. refreshState reads both and rebuilds the title. It runs from loadData
 * on the task runner thread, and from content observers on the main thread that are registered
 * only while the card is active. The card is hidden in DeX mode off the DeX display or without the
 * owner property. Its intent goes to the first enabled update app among those named in the code,
 * falling back to the Settings software update screen.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.DesktopModeUtils;
import app.util6.DeviceFeatures;

public class SoftwareUpdateCategory extends DashboardCategory {
    /**
     * Both URIs match the keys that hasFotaBadge and getLastCheckedTime read, so a change to
     * either setting triggers refreshState.
     */
    public static final Uri FOTA_BADGE_URI = Settings.System.getUriFor("badge_for_fota");
    public static final Uri LAST_CHECKED_URI = Settings.System.getUriFor("SOFTWARE_UPDATE_LAST_CHECKED_DATE");
    /**
     * Created on first registration and set back to null on unregister, so each activation builds
     * fresh observers.
     */
    public ContentObserver mBadgeObserver = null;
    public ContentObserver mLastCheckedObserver = null;
    /**
     * Cached by refreshState and read by updateWithData and buildCheckedText.
     */
    public boolean mFotaBadge = false;
    public long mLastCheckedTime = 0;

    public SoftwareUpdateCategory(Context context) {
        super(context);
        this.state.setPackageName(context.getString(R.string.title_swupdate));
    }

    @Override
    public void setSortType() {
        this.state.setType(9);
    }

    @Override
    public void onActive() {
        // super.onActive submits the init task that does the first refresh; the observers then
        // catch later changes.
        super.onActive();
        registerBadgeObserver();
        registerLastCheckedObserver();
    }

    @Override
    public void onInactive() {
        // Observers are removed before the base class cancels the refresh task.
        unregisterBadgeObserver();
        unregisterLastCheckedObserver();
        super.onInactive();
    }

    @Override
    public String getEventId() {
        return this.context.getString(R.string.eventID_ScoreBoardItem_SoftwareUpdate);
    }

    @Override
    public boolean isVisible() {
        // Visible only outside the restricted DeX case and when DeviceFeatures reports the
        // user.owner property as set.
        return !isRestricted(this.context) && DeviceFeatures.isSystemPropertySet("user.owner");
    }

    @Override
    public void setLayoutType() {
        this.state.setScore(0);
    }

    @Override
    public void loadData() {
        refreshState();
    }

    @Override
    public void updateWithData(OptData data) {
        // The data argument is ignored; refreshState passes null. A set badge shows the
        // update-available text, otherwise the last-checked text.
        if (this.mFotaBadge) {
            this.state.setTitle(this.context.getString(R.string.swupdate_available));
        } else {
            this.state.setTitle(buildCheckedText());
        }
        // loadData runs on a TaskRunner thread, where setValue throws; postValue is thread-safe.
        postValue(this.state);
    }

    public static void onObserverChanged(SoftwareUpdateCategory category) {
        category.refreshState();
    }

    public final long getLastCheckedTime(Context context) {
        // A missing setting reads as 0, which buildCheckedText treats as never checked.
        long time = Settings.System.getLong(context.getContentResolver(), "SOFTWARE_UPDATE_LAST_CHECKED_DATE", 0L);
        SemLog.d("DashBoard.CategoryLiveData", "get last swupdate time : " + time);
        return time;
    }

    public final String buildCheckedText() {
        // A time of 0 gives the need-check text. A time later than now is logged and also gives
        // need-check. Otherwise the date is shown in the long date format.
        if (this.mLastCheckedTime > 0) {
            long currentTime = System.currentTimeMillis();
            if (this.mLastCheckedTime <= currentTime) {
                return this.context.getString(R.string.swupdate_last_checked_at, DateFormat.getLongDateFormat(this.context).format(Long.valueOf(this.mLastCheckedTime)));
            }
            Log.w("DashBoard.CategoryLiveData", "Last SW Update check time is " + this.mLastCheckedTime + ", but current time is " + currentTime);
        }
        return this.context.getString(R.string.swupdate_need_check);
    }

    public final boolean isPackageEnabled(String pkgName) {
        PackageManager pm = this.context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            // A package that is not installed logs a warning and counts as disabled.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("DashBoard.CategoryLiveData", "err", e);
            return false;
        }
    }

    public final boolean hasFotaBadge(Context context) {
        // Any count above 0 means a badge; a missing setting reads as 0.
        int badgeCount = Settings.System.getInt(context.getContentResolver(), "badge_for_fota", 0);
        SemLog.d("DashBoard.CategoryLiveData", "get swupdate badgeCount : " + badgeCount);
        return badgeCount > 0;
    }

    public final boolean isSdmInstalled() {
        // An enabled viewer package is enough on its own, but the base package also needs the
        // provider's fota flag.
        if (isPackageEnabled("com.samsung.sdm.sdmviewer")) {
            Log.i("DashBoard.CategoryLiveData", "com.samsung.sdm.sdmviewer enabled");
            return true;
        }
        if (isPackageEnabled("com.samsung.sdm")) {
            Log.i("DashBoard.CategoryLiveData", "com.samsung.sdm enabled");
            return isFotaEnabled();
        }
        return false;
    }

    public final boolean isFotaEnabled() {
        Uri fotaConfig = Uri.parse("content://com.samsung.sdm.configprovider/config");
        // Stays -1 when the cursor is null or empty or reading throws, so only a fota value of
        // exactly 1 counts as enabled.
        int fotaEnabled = -1;
        try (Cursor cursor = this.context.getContentResolver().query(fotaConfig, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                fotaEnabled = cursor.getInt(cursor.getColumnIndex("fota"));
            } else {
                Log.i("DashBoard.CategoryLiveData", "cursor null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("DashBoard.CategoryLiveData", "fotaEnabled : " + fotaEnabled);
        return fotaEnabled == 1;
    }

    public final boolean isRestricted(Context context) {
        // Restricted only in DeX mode on a display that is not the DeX display.
        return DesktopModeUtils.isDexMode(context) && !DesktopModeUtils.isDexDisplay(context);
    }

    public final void registerLastCheckedObserver() {
        if (this.mLastCheckedObserver == null) {
            // The handler on the main looper delivers onChange on the main thread.
            this.mLastCheckedObserver = new ContentObserver(new Handler(this.context.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    SoftwareUpdateCategory.onObserverChanged(SoftwareUpdateCategory.this);
                }
            };
        }
        this.context.getContentResolver().registerContentObserver(LAST_CHECKED_URI, false, this.mLastCheckedObserver);
    }

    public final void registerBadgeObserver() {
        if (this.mBadgeObserver == null) {
            this.mBadgeObserver = new ContentObserver(new Handler(this.context.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    SoftwareUpdateCategory.onObserverChanged(SoftwareUpdateCategory.this);
                }
            };
        }
        this.context.getContentResolver().registerContentObserver(FOTA_BADGE_URI, false, this.mBadgeObserver);
    }

    public final void unregisterLastCheckedObserver() {
        try {
            // A failing unregister is logged, and the field is cleared either way.
            if (this.mLastCheckedObserver != null) {
                this.context.getContentResolver().unregisterContentObserver(this.mLastCheckedObserver);
            }
        } catch (RuntimeException e) {
            SemLog.w("DashBoard.CategoryLiveData", "err", e);
        }
        this.mLastCheckedObserver = null;
    }

    public final void unregisterBadgeObserver() {
        try {
            if (this.mBadgeObserver != null) {
                this.context.getContentResolver().unregisterContentObserver(this.mBadgeObserver);
            }
        } catch (RuntimeException e) {
            SemLog.w("DashBoard.CategoryLiveData", "err", e);
        }
        this.mBadgeObserver = null;
    }

    public final void refreshState() {
        // Both settings are read before updateWithData, so the title uses fresh values.
        this.mFotaBadge = hasFotaBadge(this.context);
        this.mLastCheckedTime = getLastCheckedTime(this.context);
        updateWithData(null);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        // Checked in order, and the first enabled update app wins. The sales codes TFN, TFV, TFO
        // and TFA pick a dedicated launcher in the viewer package.
        if (isPackageEnabled("com.ws.dm")) {
            intent.setAction("com.android.settings.MANUFACTURER_APPLICATION_SETTING");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClassName("com.ws.dm", "com.att.fotaagent.enabler.ui.userinit.UserInitActivity");
        } else if (isSdmInstalled()) {
            intent.setAction("com.android.settings.MANUFACTURER_APPLICATION_SETTING");
            String carrierId = SemSystemProperties.getSalesCode();
            if ("TFN".equals(carrierId) || "TFV".equals(carrierId) || "TFO".equals(carrierId) || "TFA".equals(carrierId)) {
                intent.setClassName("com.samsung.sdm.sdmviewer", "com.samsung.sdm.sdmviewer.TFNSoftwareUpdateLauncher");
            } else if (isPackageEnabled("com.samsung.sdm.sdmviewer")) {
                intent.setClassName("com.samsung.sdm.sdmviewer", "com.samsung.sdm.sdmviewer.VZWSystemUpdatesLauncher");
            } else {
                intent.setClassName("com.samsung.sdm", "com.samsung.sdm.VZWSystemUpdatesLauncher");
            }
        } else {
            // Fallback: the Settings software update action, with this app's package name passed
            // as callingPackage.
            intent.setPackage("com.android.settings");
            intent.setAction("com.samsung.settings.SOFTWARE_UPDATE_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("callingPackage", this.context.getPackageName());
        }
        return intent;
    }
}
