/*
 * One row in the junk list: either a section header carrying only a title, or an item tied to a
 * ScanArea, package, size and optional TrashInfo. The header constructor chains into the item
 * constructor, which chains into the base constructor that copies path and description from
 * TrashInfo. Parceling writes a fixed field order that the Parcel constructor reads back in the
 * same order. Area and trashInfo are not written, so unparceled models always have area CACHE and
 * a null trashInfo.
 */
package com.samsung.android.sm.storage.junkclean.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

public class TrashDataModel implements Parcelable {
    public String alertInfo;
    /**
     * Section this item belongs to; JunkListBuilder groups by it, and it is null for headers.
     */
    public JunkFileCleaner.ScanArea area;
    public String appName;
    public boolean clearable;
    public int category;
    public String description;
    public boolean header;
    public String packageName;
    public String path;
    /**
     * Order index assigned by JunkListBuilder when the list is grouped.
     */
    public long position;
    public boolean selected;
    public long size;
    public String title;
    public TrashInfo trashInfo;
    public boolean visible;

    public int describeContents() {
        return 0;
    }

    /**
     * Uses identity comparison from Object, so two models with equal fields are still distinct.
     */
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    public TrashInfo getTrashInfo() {
        return this.trashInfo;
    }

    /**
     * Returns the same value as getTrashInfo.
     */
    public TrashInfo getInfo() {
        return this.trashInfo;
    }

    public long getSize() {
        return this.size;
    }

    public long getPosition() {
        return this.position;
    }

    public boolean isHeader() {
        return this.header;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public JunkFileCleaner.ScanArea getArea() {
        return this.area;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(long position) {
        this.position = position;
    }


    /**
     * Builds a header row. The chained construction leaves area, package and TrashInfo null and
     * selected true, then header is forced on.
     */
    public TrashDataModel(String title) {
        this(0, null, null, null, null, 0);
        this.header = true;
        this.title = title;
    }


    /**
     * Item rows start selected, with clearable and visible set to false.
     */
    public TrashDataModel(int category, TrashInfo trashInfo, JunkFileCleaner.ScanArea scanArea, String packageName, String appName, long size) {
        this(category, trashInfo, false, false);
        this.area = scanArea;
        this.header = false;
        this.title = null;
        this.packageName = packageName;
        this.appName = appName;
        this.size = size;
        this.selected = true;
    }

    public TrashDataModel(int category, TrashInfo trashInfo, boolean clearable, boolean visible) {
        this.category = category;
        this.trashInfo = trashInfo;
        // Without a TrashInfo, path and description stay null.
        if (this.trashInfo != null) {
            this.path = this.trashInfo.path;
            this.description = this.trashInfo.desc;
        }
        this.clearable = clearable;
        this.visible = visible;
    }

    public TrashDataModel(Parcel parcel) {
        boolean isSelected = true;
        this.category = parcel.readInt();
        this.position = parcel.readLong();
        this.clearable = parcel.readByte() != 0;
        this.visible = parcel.readByte() != 0;
        // This header byte is read but then overwritten by the int read below, which mirrors the
        // int written last in writeToParcel.
        this.header = parcel.readByte() != 0;
        this.alertInfo = parcel.readString();
        // Area is not in the parcel, so every restored model is placed in CACHE.
        this.area = JunkFileCleaner.ScanArea.CACHE;
        this.packageName = parcel.readString();
        this.appName = parcel.readString();
        this.path = parcel.readString();
        this.description = parcel.readString();
        this.title = parcel.readString();
        this.header = parcel.readInt() == 1;
        this.size = parcel.readLong();
        // Any value other than 1 restores selected as false.
        if (parcel.readInt() != 1) {
            isSelected = false;
        }
        this.selected = isSelected;
    }

    public String toString() {
        return "TrashDataModel{category=" + this.category + ", alertInfo='" + this.alertInfo + "\n" + ", area=" + this.area + ", packageName='" + this.packageName + '\'' + ", appName='" + this.appName + '\'' + ", appName='" + this.path + '\'' + ", isHeader=" + this.header + ", size=" + this.size + ", isSelected=" + this.selected + "\n}";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.category);
        parcel.writeLong(this.position);
        // Each boolean takes one byte, 1 for true and 0 for false; the read side treats any
        // nonzero byte as true.
        byte b = (byte) 0;
        parcel.writeByte(this.clearable ? (byte) 1 : b);
        parcel.writeByte(this.visible ? (byte) 1 : b);
        parcel.writeByte(this.header ? (byte) 1 : b);
        parcel.writeString(this.alertInfo);
        parcel.writeString(this.packageName);
        parcel.writeString(this.appName);
        parcel.writeString(this.path);
        parcel.writeString(this.description);
        parcel.writeString(this.title);
        // The header flag is written a second time as an int, and the reader must consume both
        // copies to stay aligned.
        parcel.writeInt(this.header ? 1 : 0);
        parcel.writeLong(this.size);
        parcel.writeInt(this.selected ? 1 : 0);
    }

    public static final Creator<TrashDataModel> CREATOR = new Creator<TrashDataModel>() {
        public TrashDataModel[] newArray(int size) {
            return new TrashDataModel[size];
        }

        public TrashDataModel createFromParcel(Parcel parcel) {
            return new TrashDataModel(parcel);
        }
    };
}
