/*
 * Extends PkgUid with a category and a display label, and carries both through a Parcel. Two
 * instances are equal when category, label and the PkgUid part all match. The hash uses only
 * category and package name, so equal instances hash alike.
 */
package com.samsung.android.sm.security.model.riskcontrolcenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.Objects;

public class RccApp extends PkgUid {

    public String category;
    public String label;

    public RccApp(String packageName, String label, String category) {
        super(packageName);
        this.category = category;
        this.label = label;
    }

    public RccApp(Parcel in) {
        // The fields are read after the PkgUid fields, in the order writeToParcel writes them:
        // category, then label. Changing the order on one side breaks the other.
        super(in);
        category = in.readString();
        label = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RccApp) {
            RccApp app = (RccApp) o;
            return Objects.equals(category, app.category)
                    && Objects.equals(label, app.label)
                    && super.equals(o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Label is left out, so changing it through setLabel does not change the hash.
        return Objects.hash(category, getPackageName());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(category);
        dest.writeString(label);
    }

    /**
     * Parcelable uses this to rebuild instances, and each one is read through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RccApp> CREATOR = new Parcelable.Creator<RccApp>() {
        @Override
        public RccApp createFromParcel(Parcel in) {
            return new RccApp(in);
        }

        @Override
        public RccApp[] newArray(int size) {
            return new RccApp[size];
        }
    };
}
