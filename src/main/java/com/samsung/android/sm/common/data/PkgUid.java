/*
 * Holds a parcelable package name and uid pair whose identity is the text key "package:uid".
 * equals, hashCode and compare all go through getKey, so uids are compared as text. For example,
 * "a:10" sorts before "a:9" because '1' is less than '9'.
 */
package com.samsung.android.sm.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import app.util6.SepGlobalCompat;

public class PkgUid implements Parcelable, Comparator<PkgUid> {
    public static final Parcelable.Creator<PkgUid> CREATOR = new Parcelable.Creator<PkgUid>() {
        public PkgUid createFromParcel(Parcel parcel) {
            return new PkgUid(parcel);
        }

        public PkgUid[] newArray(int size) {
            return new PkgUid[size];
        }
    };
    public final String packageName;
    /**
     * Part of the key, so changing it changes equality and the hash of an instance already stored
     * in a set or map.
     */
    public int uid;

    public int describeContents() {
        return 0;
    }

    public PkgUid(String pkgName) {
        this.packageName = pkgName;
        this.uid = SepGlobalCompat.getMyUserId();
    }

    public PkgUid(String pkgName, int uid) {
        this.packageName = pkgName;
        this.uid = uid;
    }

    public PkgUid(Parcel parcel) {
        this.packageName = parcel.readString();
        this.uid = parcel.readInt();
    }

    public boolean equals(Object obj) {
        return (obj instanceof PkgUid) && getKey().equals(((PkgUid) obj).getKey());
    }

    public int hashCode() {
        return getKey().hashCode();
    }

    public int compare(PkgUid first, PkgUid second) {
        // Ignores this instance and compares only the two arguments' keys.
        return first.getKey().compareTo(second.getKey());
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getKey() {
        // A null package name becomes the text "null", so it matches a package literally named
        // "null" with the same uid.
        return this.packageName + ":" + this.uid;
    }

    public int getUid() {
        return this.uid;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
        parcel.writeInt(this.uid);
    }
}
