/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo (not served by any
 * registry): one junk item found by TrashClearSDKHelper2. Paths of sub-items are relative to the
 * primary external storage root when they lie under it. The bundle may hold "subList"
 * (ArrayList<TrashInfo>) and "multiPathList" (ArrayList<String> of absolute paths).
 */
package com.qihoo.cleandroid.sdk.i.trashclear;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TrashInfo implements Parcelable {
    public int type;
    public int dataType;
    public int clearType;
    public String clearAdvice;
    public long count;
    public long size;
    public boolean isSelected;
    public boolean isInWhiteList;
    public String packageName;
    public String desc;
    public String path;
    public Bundle bundle = new Bundle();

    public TrashInfo() {
    }

    protected TrashInfo(Parcel in) {
        type = in.readInt();
        dataType = in.readInt();
        clearType = in.readInt();
        clearAdvice = in.readString();
        count = in.readLong();
        size = in.readLong();
        isSelected = in.readInt() != 0;
        isInWhiteList = in.readInt() != 0;
        packageName = in.readString();
        desc = in.readString();
        path = in.readString();
        bundle = in.readBundle(TrashInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(dataType);
        out.writeInt(clearType);
        out.writeString(clearAdvice);
        out.writeLong(count);
        out.writeLong(size);
        out.writeInt(isSelected ? 1 : 0);
        out.writeInt(isInWhiteList ? 1 : 0);
        out.writeString(packageName);
        out.writeString(desc);
        out.writeString(path);
        out.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrashInfo> CREATOR = new Creator<TrashInfo>() {
        public TrashInfo createFromParcel(Parcel in) {
            return new TrashInfo(in);
        }

        public TrashInfo[] newArray(int size) {
            return new TrashInfo[size];
        }
    };

    @Override
    public String toString() {
        return "TrashInfo{type=" + type + ", pkg=" + packageName + ", path=" + path + ", size=" + size
                + ", selected=" + isSelected + "}";
    }
}
