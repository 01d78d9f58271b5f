package app.autorun.model;

import com.samsung.android.sm.common.data.PkgUid;

/**
 * One app's start-up record as the restriction history lists it: the app, its label, the day
 * (relative, e.g. "Today"), the restriction text and the block time. showTitle marks the first
 * record of a day, showDivider every record followed by another of the same day.
 */
public class AutoLaunchRecord {
    private final PkgUid pkgUid;
    private final String appName;
    private final String useDate;
    private final String detail;
    private final String blockTime;
    private boolean showTitle;
    private boolean showDivider;

    public AutoLaunchRecord(PkgUid pkgUid, String appName, String useDate, String detail, String blockTime) {
        this.pkgUid = pkgUid;
        this.appName = appName;
        this.useDate = useDate;
        this.detail = detail;
        this.blockTime = blockTime;
    }

    public PkgUid getPkgUid() {
        return pkgUid;
    }

    public String getAppName() {
        return appName;
    }

    public String getUseDate() {
        return useDate;
    }

    public String getDetail() {
        return detail;
    }

    public String getBlockTime() {
        return blockTime;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
