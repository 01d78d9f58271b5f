/*
 * Identifies an app by package name and uid and carries that pair through a Parcel. getKey builds
 * the string package:uid on every call. equals, hashCode and compare all go through that key, so
 * two instances match exactly when their keys do. compare orders keys as plain strings, so for the
 * same package uid 10 sorts before uid 9, because '1' comes before '9'.
 */
package com.samsung.android.sm.core.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import app.util6.SepGlobalCompat;

public class PkgUid implements Parcelable, Comparator<PkgUid> {
    public static final Creator<PkgUid> CREATOR = new Creator<PkgUid>() {
        @Override
        public PkgUid createFromParcel(Parcel parcel) {
            return new PkgUid(parcel);
        }

        @Override
        public PkgUid[] newArray(int i) {
            return new PkgUid[i];
        }
    };
    private final String packageName;
    private int uid;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes the uid from SepGlobalCompat.getMyUserId.
     */
    public PkgUid(String packageName) {
        this.packageName = packageName;
        this.uid = SepGlobalCompat.getMyUserId();
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check lets a subclass instance compare equal when its key matches.
        if ((obj instanceof PkgUid) && getKey().equals(((PkgUid) obj).getKey())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
        parcel.writeInt(this.uid);
    }

    public PkgUid(String packageName, int uid) {
        this.packageName = packageName;
        this.uid = uid;
    }

    public PkgUid(Parcel parcel) {
        this.packageName = parcel.readString();
        this.uid = parcel.readInt();
    }

    @Override
    public int compare(PkgUid pkgUid, PkgUid pkgUid2) {
        return pkgUid.getKey().compareTo(pkgUid2.getKey());
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * StringBuilder writes a null package name as the text null, so a null name does not make this
     * method throw.
     */
    public String getKey() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.packageName);
        stringBuilder.append(":");
        stringBuilder.append(this.uid);
        return stringBuilder.toString();
    }

    public int getUid() {
        return this.uid;
    }
}
