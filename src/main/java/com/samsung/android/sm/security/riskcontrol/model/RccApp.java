/*
 * Holds an app entry that can be sent across processes as a Parcelable. It adds a display name and
 * a summary to the fields of its PkgUid parent. writeToParcel writes the parent fields, then
 * summary, then name, and the Parcel constructor reads them back in that same order for CREATOR.
 * Changing the order on one side alone would swap or corrupt the fields on the other.
 */
package com.samsung.android.sm.security.riskcontrol.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.core.data.PkgUid;

public class RccApp extends PkgUid {
    private String summary;
    private String name;

    /**
     * The argument order is package, name, summary, which differs from the parcel order of summary
     * then name.
     */
    public RccApp(String pkgName, String name, String summery) {
        super(pkgName);
        this.summary = summery;
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must come first to match super(p) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(summary);
        dest.writeString(name);
    }

    public RccApp(Parcel p) {
        super(p);
        summary = p.readString();
        name = p.readString();
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RccApp> CREATOR = new Parcelable.Creator<RccApp>() {
        @Override
        public RccApp createFromParcel(Parcel source) {
            return new RccApp(source);
        }

        @Override
        public RccApp[] newArray(int size) {
            return new RccApp[size];
        }
    };
}
