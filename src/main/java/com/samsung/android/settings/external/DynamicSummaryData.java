/*
 * Parcelable pair of a string resource id and a summary text, assembled by
 * DynamicSummaryDataBuilder and carried through a Parcel. readFromParcel reads the int first and
 * then the string, in the order writeToParcel writes them.
 */
package com.samsung.android.settings.external;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicSummaryData implements Parcelable {
    public static final Creator<DynamicSummaryData> CREATOR = new Creator<DynamicSummaryData>() {
        @Override
        public DynamicSummaryData createFromParcel(Parcel in) {
            return new DynamicSummaryData(in);
        }

        @Override
        public DynamicSummaryData[] newArray(int size) {
            return new DynamicSummaryData[size];
        }
    };
    public int resourceId;
    public String summary;

    /**
     * No validation is done here, so builder fields that were never set give a resourceId of 0 and
     * a null summary.
     */
    public DynamicSummaryData(DynamicSummaryDataBuilder builder) {
        resourceId = DynamicSummaryDataBuilder.getResourceId(builder);
        summary = DynamicSummaryDataBuilder.getSummary(builder);
    }

    public DynamicSummaryData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Being final, this method cannot be overridden by subclasses, since the Parcel constructor
     * calls it. Its order must match writeToParcel.
     */
    public final void readFromParcel(Parcel in) {
        resourceId = in.readInt();
        summary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
        dest.writeString(summary);
    }

    public static class DynamicSummaryDataBuilder {
        public int resourceId;
        public String summary;

        public static int getResourceId(DynamicSummaryDataBuilder builder) {
            return builder.resourceId;
        }

        public static String getSummary(DynamicSummaryDataBuilder builder) {
            return builder.summary;
        }

        public DynamicSummaryDataBuilder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public DynamicSummaryDataBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        /**
         * build accepts any field values, including a builder with nothing set, and never throws.
         */
        public DynamicSummaryData build() {
            return new DynamicSummaryData(this);
        }
    }
}
