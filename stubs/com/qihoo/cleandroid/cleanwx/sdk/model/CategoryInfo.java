/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo (not served by
 * any registry): one WeChat/QQ file category as MMCleanNativeImpl reports it. Field letters as the
 * callers use them: a id, b parent id (-1 top level), c name, d description, e total bytes,
 * f selected bytes, g selected by default / fully selected, h scan of it finished, i child
 * categories, j extras, k its files.
 */
package com.qihoo.cleandroid.cleanwx.sdk.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryInfo implements Parcelable {
    public int a;
    public int b = -1;
    public String c;
    public String d;
    public long e;
    public long f;
    public boolean g;
    public boolean h;
    public ArrayList<CategoryInfo> i;
    public Bundle j;
    public ArrayList<TrashInfo> k;

    public CategoryInfo() {
    }

    public CategoryInfo(Parcel in) {
        a = in.readInt();
        b = in.readInt();
        c = in.readString();
        d = in.readString();
        e = in.readLong();
        f = in.readLong();
        g = in.readInt() != 0;
        h = in.readInt() != 0;
        i = in.createTypedArrayList(CREATOR);
        j = in.readBundle(CategoryInfo.class.getClassLoader());
        k = in.createTypedArrayList(TrashInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a);
        out.writeInt(b);
        out.writeString(c);
        out.writeString(d);
        out.writeLong(e);
        out.writeLong(f);
        out.writeInt(g ? 1 : 0);
        out.writeInt(h ? 1 : 0);
        out.writeTypedList(i);
        out.writeBundle(j);
        out.writeTypedList(k);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CategoryInfo{id=" + a + ", parent=" + b + ", name=" + c + ", size=" + e + ", selected=" + f + "}";
    }
}
