/*
 * Holds one row of usage totals, keyed by a uid or a user key, that can be sorted and sent across
 * a Parcel. The reminder fragment creates these rows. It marks each contributing uid in flags and
 * adds wlan and mobile byte counts to the totals. Sorting puts higher combined totals first.
 */
package com.samsung.android.sm.datausage.usagereminder;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class AppItem implements Comparable<AppItem>, Parcelable {

    public final int uid;

    public SparseBooleanArray flags = new SparseBooleanArray();

    public long wlanBytes;
    public long mobileBytes;

    public AppItem(int uid) {
        this.uid = uid;
    }

    public AppItem(Parcel in) {
        uid = in.readInt();
        flags = in.readSparseBooleanArray();
        wlanBytes = in.readLong();
        mobileBytes = in.readLong();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppItem) {
            final AppItem item = (AppItem) obj;
            // Two items are equal when the uid and the wlan+mobile total match, whatever the split
            // between them; for the same uid, 100/50 equals 50/100.
            return uid == item.uid && (wlanBytes + mobileBytes) == (item.wlanBytes + item.mobileBytes);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same inputs as equals, so equal items hash alike; the long total is cast
        // to int, which keeps only its low 32 bits.
        return uid * 31 + (int) (wlanBytes + mobileBytes);
    }

    public void markFlag(int userId) {
        flags.put(userId, true);
    }

    @Override
    public int compareTo(AppItem another) {
        // The arguments are reversed so the sort is descending: with totals 500 and 200,
        // compare(200, 500) is negative, so the 500 row sorts first.
        return Long.compare(another.wlanBytes + another.mobileBytes, this.wlanBytes + this.mobileBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppItem> CREATOR = new Creator<AppItem>() {
        @Override
        public AppItem createFromParcel(Parcel in) {
            return new AppItem(in);
        }

        @Override
        public AppItem[] newArray(int size) {
            return new AppItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is uid, flags, wlanBytes, mobileBytes, the same order the Parcel constructor
        // reads back; changing one side alone shifts every later field.
        dest.writeInt(uid);
        dest.writeSparseBooleanArray(this.flags);
        dest.writeLong(wlanBytes);
        dest.writeLong(mobileBytes);
    }
}
