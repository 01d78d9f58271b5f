/*
 * Parcelable carrier for a junk category's size, total size and list of TrashDataModel entries.
 * writeToParcel and the Parcel constructor must keep the same field order. That order is category,
 * size, totalSize, item count, then each item as a typed object.
 */
package com.samsung.android.sm.storage.junkclean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JunkOptData implements Parcelable {
    public int category = 0;
    public long size;
    public long totalSize;
    public List trashList;

    public JunkOptData() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.category);
        parcel.writeLong(this.size);
        parcel.writeLong(this.totalSize);
        // A null list and an empty list both write a count of 0, and both read back as a null
        // trashList.
        parcel.writeInt(this.trashList != null ? this.trashList.size() : 0);
        if (this.trashList != null) {
            // The cast treats every element as a TrashDataModel, matching the CREATOR used when
            // reading back.
            for (TrashDataModel model : (List<TrashDataModel>) this.trashList) {
                parcel.writeTypedObject(model, flags);
            }
        }
    }

    public JunkOptData(Parcel parcel) {
        this.category = parcel.readInt();
        this.size = parcel.readLong();
        this.totalSize = parcel.readLong();
        int count = parcel.readInt();
        // Reads exactly count items; for example, a count of 2 runs the loop twice, then count
        // reaches 0 and the loop stops.
        if (count > 0) {
            this.trashList = new ArrayList();
            while (true) {
                int remaining = count - 1;
                if (count <= 0) {
                    break;
                }
                this.trashList.add(parcel.readTypedObject(TrashDataModel.CREATOR));
                count = remaining;
            }
        }
    }

    public long getSize() {
        return this.size;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public List getTrashList() {
        return this.trashList;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public static final Creator<JunkOptData> CREATOR = new Creator<JunkOptData>() {
        public JunkOptData[] newArray(int size) {
            return new JunkOptData[size];
        }

        public JunkOptData createFromParcel(Parcel parcel) {
            return new JunkOptData(parcel);
        }
    };
}
