/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo (not served by any
 * registry): one WeChat/QQ file. a id (unique within the engine), b absolute path, c selected,
 * d size in bytes, e modification time in seconds, f category id, g file name.
 */
package com.qihoo.cleandroid.cleanwx.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrashInfo implements Parcelable {
    public long a;
    public String b;
    public boolean c;
    public long d;
    public long e;
    public int f;
    public String g;

    public TrashInfo() {
    }

    protected TrashInfo(Parcel in) {
        a = in.readLong();
        b = in.readString();
        c = in.readInt() != 0;
        d = in.readLong();
        e = in.readLong();
        f = in.readInt();
        g = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(a);
        out.writeString(b);
        out.writeInt(c ? 1 : 0);
        out.writeLong(d);
        out.writeLong(e);
        out.writeInt(f);
        out.writeString(g);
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
        return "TrashInfo{id=" + a + ", path=" + b + ", size=" + d + ", selected=" + c + "}";
    }
}
