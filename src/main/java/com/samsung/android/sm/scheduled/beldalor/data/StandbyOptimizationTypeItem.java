/*
 * Extends StandbyOptimizationItem into a group entry with its own type code, a title, enabled and
 * checked flags, and a raw list of items. It replaces the parent's Parcel format with its own:
 * typeCode, enabled, title, items, checked. The inherited userId, type and timestamp are neither
 * written nor read here, so after a round trip they hold their defaults. CREATOR hides the
 * parent's, so unparceling this class builds this subclass.
 */
package com.samsung.android.sm.scheduled.beldalor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StandbyOptimizationTypeItem extends StandbyOptimizationItem {

    public StandbyOptimizationTypeItem() {
    }

    /**
     * Raw list; when read back, its elements are loaded with StandbyOptimizationItem's class
     * loader.
     */
    public List items;
    public boolean enabled = false;
    public String title = null;
    /**
     * Separate from the inherited type field; only this one is parcelled by this class.
     */
    public int typeCode;
    public boolean checked = false;

    public StandbyOptimizationTypeItem(Parcel in) {
        typeCode = in.readInt();
        enabled = in.readBoolean();
        title = in.readString();
        // Reads a new ArrayList with StandbyOptimizationItem's class loader, so the element
        // classes must be reachable through it.
        items = in.readArrayList(StandbyOptimizationItem.class.getClassLoader());
        checked = in.readBoolean();
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTypeCode() {
        return this.typeCode;
    }

    public List getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, and the boolean calls on both
        // sides must stay paired.
        dest.writeInt(typeCode);
        dest.writeBoolean(enabled);
        dest.writeString(title);
        dest.writeList(items);
        dest.writeBoolean(checked);
    }

    public void setTypeCode(int code) {
        this.typeCode = code;
    }

    public void setChecked(boolean check) {
        this.checked = check;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public static final Creator<StandbyOptimizationTypeItem> CREATOR = new Creator<StandbyOptimizationTypeItem>() {
        @Override
        public StandbyOptimizationTypeItem createFromParcel(Parcel in) {
            return new StandbyOptimizationTypeItem(in);
        }

        @Override
        public StandbyOptimizationTypeItem[] newArray(int size) {
            return new StandbyOptimizationTypeItem[size];
        }
    };
}
