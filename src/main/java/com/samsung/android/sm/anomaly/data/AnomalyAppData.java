/*
 * Carries one anomalous app between components as a Parcelable, adding a reason, a restriction
 * type and an anomaly type to the fields of AppData. The Parcel constructor and writeToParcel read
 * and write the three ints after the superclass fields in the same order. A new field must
 * therefore be added at the same place in both.
 */
package com.samsung.android.sm.anomaly.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.common.data.AppData;

import java.util.Objects;

public class AnomalyAppData extends AppData {
    public static final Parcelable.Creator<AnomalyAppData> CREATOR = new Parcelable.Creator<AnomalyAppData>() {
        public AnomalyAppData createFromParcel(Parcel parcel) {
            return new AnomalyAppData(parcel);
        }

        public AnomalyAppData[] newArray(int size) {
            return new AnomalyAppData[size];
        }
    };
    public int reason;
    public int restrictType;
    public int anomalyType;

    /**
     * New records start with reason -1 and both types at 0 until the parser sets them.
     */
    public AnomalyAppData(String packageName) {
        super(packageName);
        this.reason = -1;
        this.restrictType = 0;
        this.anomalyType = 0;
    }

    public AnomalyAppData(Parcel parcel) {
        super(parcel);
        this.reason = parcel.readInt();
        this.restrictType = parcel.readInt();
        this.anomalyType = parcel.readInt();
    }

    @Override
    public boolean equals(Object o) {
        // Two records are equal only if all three ints match and AppData's own comparison agrees.
        // hashCode mixes the same values, so equal records hash alike.
        if (o instanceof AnomalyAppData) {
            AnomalyAppData data = (AnomalyAppData) o;
            return (reason == data.reason
                    && restrictType == data.restrictType
                    && anomalyType == data.anomalyType
                    && super.equals(o));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(reason, restrictType, anomalyType, super.hashCode());
    }

    public int getAnomalyType() {
        return anomalyType;
    }

    public int getReason() {
        return reason;
    }

    public int getRestrictType() {
        return restrictType;
    }

    public void setAnomalyType(int type) {
        anomalyType = type;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setRestrictType(int type) {
        restrictType = type;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(reason);
        out.writeInt(restrictType);
        out.writeInt(anomalyType);
    }
}
