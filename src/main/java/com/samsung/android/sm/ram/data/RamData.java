/*
 * Parcelable snapshot of a timestamp, a free-memory value and an optional list of BgAppData.
 * writeToParcel and the Parcel constructor must keep the same order: two longs, then an item
 * count, then that many typed objects.
 */
package com.samsung.android.sm.ram.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.common.data.BgAppData;

import java.util.ArrayList;

public class RamData implements Parcelable {
    public long timestamp;
    public long freeMemory;
    public ArrayList<BgAppData> apps;

    @Override
    public int describeContents() {
        return 0;
    }

    public RamData() {
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeLong(this.timestamp);
        out.writeLong(this.freeMemory);
        // A null list is written as a count of 0, so the reader knows how many objects follow.
        out.writeInt(apps != null ? apps.size() : 0);
        if (apps != null) {
            for (BgAppData data : apps) {
                out.writeTypedObject(data, i);
            }
        }
    }

    public RamData(Parcel in) {
        timestamp = in.readLong();
        freeMemory = in.readLong();
        int len = in.readInt();
        // With a count of 0, apps stays null. Example: an empty list is written as 0 and read back
        // as null, not as an empty list.
        if (len > 0) {
            apps = new ArrayList<>();
            for (; len > 0; len--) {
                apps.add(in.readTypedObject(BgAppData.CREATOR));
            }
        }
    }

    /**
     * The Parcelable framework uses this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<RamData> CREATOR = new Creator<RamData>() {
        @Override
        public RamData createFromParcel(Parcel in) {
            return new RamData(in);
        }

        @Override
        public RamData[] newArray(int size) {
            return new RamData[size];
        }
    };
}
