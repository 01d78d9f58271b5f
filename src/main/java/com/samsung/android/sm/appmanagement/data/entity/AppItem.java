/*
 * Represents one app by package name and uid, with its label, summary, enabled flag, sort key and
 * an optional ApplicationInfo. It carries these across a Parcel after the SearchableItem state.
 * The category that SearchableItem exposes is stored in sortKey, and the alias getters and setters
 * route to the same fields. equals and hashCode treat two items as one app when the package names
 * match and the uids are equal or map to the same user id.
 */
package com.samsung.android.sm.appmanagement.data.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.common.search.SearchableItem;

import app.util6.SepGlobalCompat;

public class AppItem extends SearchableItem {
    public int uid;
    public int sortKey;
    public String pkgName;
    public String summary;
    public ApplicationInfo appInfo;
    public boolean enabled;
    public String appName;

    public AppItem() {
    }

    /**
     * super(in) must run first because writeToParcel writes the SearchableItem state before this
     * class's fields; the remaining fields are read in the order they were written.
     */
    public AppItem(Parcel in) {
        super(in);
        pkgName = in.readString();
        sortKey = in.readInt();
        uid = in.readInt();
        summary = in.readString();
        appName = in.readString();
        enabled = in.readBoolean();
        // The ApplicationInfo is read last with its own class loader, matching the writeParcelable
        // call at the end of writeToParcel.
        appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppItem> CREATOR = new Parcelable.Creator<AppItem>() {
        @Override
        public AppItem createFromParcel(Parcel in) {
            return new AppItem(in);
        }

        @Override
        public AppItem[] newArray(int size) {
            return new AppItem[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pkgName);
        dest.writeInt(sortKey);
        dest.writeInt(uid);
        dest.writeString(summary);
        dest.writeString(this.appName);
        dest.writeBoolean(enabled);
        dest.writeParcelable(appInfo, flags);
    }

    /**
     * The category shares storage with sortKey, so setCategory, setType, getCategory, getType and
     * getItemType all read or write the same int.
     */
    @Override
    public void setCategory(int c) {
        sortKey = c;
    }

    @Override
    public int getCategory() {
        return sortKey;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Builds a lookup key only: appInfo, appName and summary stay null, and sortKey stays 0.
     */
    public AppItem(String pkgName, int uid) {
        this.pkgName = pkgName;
        this.uid = uid;
    }

    /**
     * Copies the package name and uid out of info, overwriting any values set earlier. A null info
     * throws a NullPointerException when packageName is read.
     */
    public void setAppInfo(ApplicationInfo info) {
        this.appInfo = info;
        pkgName = info.packageName;
        uid = info.uid;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    // Same package counts as equal when the uids differ but belong to the same user.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An item with a null pkgName is equal only to itself.
        if (pkgName == null || !(obj instanceof AppItem)) {
            return false;
        }
        AppItem item = (AppItem) obj;
        // When the uids differ, equality is decided by the user ids that
        // SepGlobalCompat.getUserIdOf returns for each uid.
        return pkgName.equals(item.pkgName) &&
                (uid == item.uid || SepGlobalCompat.getUserIdOf(uid) == SepGlobalCompat.getUserIdOf(item.uid));
    }

    /**
     * Mixes in the user id rather than the raw uid. As a result, any two items that equals treats
     * as equal get the same hash, including items with different uids of the same user.
     */
    @Override
    public int hashCode() {
        // For example, a null pkgName with uid 10123 gives 0 * 31 plus the user id of 10123. Large values
        // wrap on int overflow.
        int hash = pkgName != null ? pkgName.hashCode() : 0;
        hash = hash * 31;
        hash += SepGlobalCompat.getUserIdOf(uid);
        return hash;
    }

    public void setPkgName(String name) {
        this.pkgName = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    // The list, detail and behaviour code read the same fields under these names: label is
    // appName, type and item type are the category, and trusted is the enabled flag.
    public String getPackageName() {
        return pkgName;
    }

    public void setPackageName(String name) {
        setPkgName(name);
    }

    public String getLabel() {
        return appName;
    }

    public void setLabel(String label) {
        setAppName(label);
    }

    public ApplicationInfo getApplicationInfo() {
        return appInfo;
    }

    public void setApplicationInfo(ApplicationInfo info) {
        setAppInfo(info);
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getItemType() {
        return getCategory();
    }

    public int getType() {
        return getCategory();
    }

    public void setType(int type) {
        setCategory(type);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean isTrusted() {
        return enabled;
    }

    public void setTrusted(boolean trusted) {
        setEnabled(trusted);
    }
}
