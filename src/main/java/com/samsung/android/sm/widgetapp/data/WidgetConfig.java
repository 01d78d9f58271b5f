/*
 * Holds one widget's appearance settings and carries them across component boundaries as a Parcel.
 * Both constructors start from the same defaults. The Parcel constructor then overwrites every
 * field, so its read order must match writeToParcel exactly.
 */
package com.samsung.android.sm.widgetapp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetConfig implements Parcelable, Cloneable {
    public static final Creator<WidgetConfig> CREATOR = new Creator<WidgetConfig>() {
        @Override
        public WidgetConfig createFromParcel(Parcel parcel) {
            return new WidgetConfig(parcel);
        }

        @Override
        public WidgetConfig[] newArray(int i) {
            return new WidgetConfig[i];
        }
    };
    public int bgColor;
    public int bgOpacity;
    public boolean matchDark;
    public int textColor;
    /**
     * Defaults to -1 here; the complex settings screen loads it from preferences with a default of
     * 0 and uses it as a spinner position.
     */
    public int usageOption;
    public int widgetId;

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only ints and no file descriptors.
        return 0;
    }

    public WidgetConfig(Parcel parcel) {
        this.widgetId = 0;
        this.bgColor = 0;
        this.textColor = 1;
        this.bgOpacity = 100;
        this.matchDark = true;
        this.usageOption = -1;
        this.widgetId = parcel.readInt();
        this.bgColor = parcel.readInt();
        this.textColor = parcel.readInt();
        this.bgOpacity = parcel.readInt();
        // The boolean travels as an int: 1 reads as true and any other value as false, matching
        // the 1/0 written in writeToParcel.
        this.matchDark = parcel.readInt() == 1;
        this.usageOption = parcel.readInt();
    }

    public WidgetConfig() {
        this.widgetId = 0;
        this.bgColor = 0;
        this.textColor = 1;
        this.bgOpacity = 100;
        this.matchDark = true;
        this.usageOption = -1;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetConfig)) {
            return false;
        }
        WidgetConfig widgetConfig = (WidgetConfig) obj;
        // Compares all six fields, so configs for different widget ids are never equal, even when
        // their styling is identical.
        if (!(this.widgetId == widgetConfig.widgetId && this.bgColor == widgetConfig.bgColor && this.textColor == widgetConfig.textColor && this.bgOpacity == widgetConfig.bgOpacity && this.matchDark == widgetConfig.matchDark && this.usageOption == widgetConfig.usageOption)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public WidgetConfig clone() throws CloneNotSupportedException {
        // Every field is a primitive, so the shallow copy from Object.clone is fully independent
        // of the original.
        return (WidgetConfig) super.clone();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("widgetId: ");
        stringBuilder.append(this.widgetId);
        stringBuilder.append(", BgColor: ");
        stringBuilder.append(this.bgColor);
        stringBuilder.append(", BgOpacity: ");
        stringBuilder.append(this.bgOpacity);
        stringBuilder.append(", TextColor: ");
        stringBuilder.append(this.textColor);
        stringBuilder.append(", matchDark: ");
        stringBuilder.append(this.matchDark);
        stringBuilder.append(", usageOption: ");
        stringBuilder.append(this.usageOption);
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the wire format: widgetId, bgColor, textColor, bgOpacity, matchDark,
        // usageOption.
        parcel.writeInt(this.widgetId);
        parcel.writeInt(this.bgColor);
        parcel.writeInt(this.textColor);
        parcel.writeInt(this.bgOpacity);
        parcel.writeInt(this.matchDark ? 1 : 0);
        parcel.writeInt(this.usageOption);
    }
}
