/*
 * Parcelable record of one third-party app error. It adds a version code and name, an issue type,
 * a clean-data count, an update flag and an Intent to the base history entry. writeToParcel
 * appends these after the base fields, and the Parcel constructor reads them back in the same
 * order. The intent field is not written to the parcel, so it is lost when an instance is
 * parcelled.
 */
package com.samsung.android.sm.apphealthchecker.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.history.data.AppIssueHistoryData;

public class ThirdAppErrorData extends AppIssueHistoryData implements android.os.Parcelable, Cloneable {

    public static final Parcelable.Creator<ThirdAppErrorData> CREATOR = new ThirdAppErrorDataCreator();

    private long versionCode;

    private String versionName;

    private int issueType;

    private int cleanDataCount;

    private boolean hasUpdate;

    private Intent intent;

    /**
     * Builds an entry with a null package and version name, user 0, version 0 and issue type 0.
     * Only the history type and execution time are carried.
     */
    public ThirdAppErrorData(int historyType, long execTime) {
        this(null, 0, 0, null, historyType, execTime, 0, 0);
    }

    protected ThirdAppErrorData(Parcel parcel) {
        // The base fields are read first, matching writeToParcel. Any change to the field order
        // must be mirrored in both methods.
        super(parcel);
        versionCode = parcel.readLong();
        versionName = parcel.readString();
        cleanDataCount = parcel.readInt();
        issueType = parcel.readInt();
        // The boolean travels as a byte: 1 for true, 0 for false.
        hasUpdate = parcel.readByte() != 0;
    }

    public ThirdAppErrorData(String pkgName, int userId, long versionCode) {
        // Used as a lookup record: the version name stays null and the other base values,
        // including history type and execution time, are passed as 0.
        super(pkgName, userId, 0, null, 0, 0, 0);
        this.versionCode = versionCode;
    }

    public ThirdAppErrorData(String pkgName, int userId, long versionCode, String versionName, int historyType, long execTime, int effectId,
                             int issueType) {
        super(pkgName, userId, historyType, null, execTime, 0, 0);
        this.versionCode = versionCode;
        this.versionName = versionName;
        // The effectId argument is stored as the clean-data count.
        this.cleanDataCount = effectId;
        this.issueType = issueType;
    }

    public int getIssueType() {
        return issueType;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setCleanDataCount(int cleanDataCount) {
        this.cleanDataCount = cleanDataCount;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getCleanDataCount() {
        return this.cleanDataCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isUpdateAvailable() {
        return hasUpdate;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(this.versionCode);
        out.writeString(this.versionName);
        out.writeInt(this.cleanDataCount);
        out.writeInt(this.issueType);
        out.writeByte((byte) (this.hasUpdate ? 1 : 0));
    }

    @Override
    public String toString() {
        return "ThirdAppErrorData{" +
                "mPackageName='" + getPackageName() + '\'' +
                ", mUid=" + getUid() +
                ", mVersionCode=" + getVersionCode() +
                ", mVersionName=" + getVersionName() +
                ", mIssueType=" + getHistoryType() +
                ", mDetectTime=" + getDetectTime() +
                ", mCleanDataCount='" + getCleanDataCount() + '\'' +
                '}';
    }
}
