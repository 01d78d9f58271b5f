/*
 * Parcelable description of one dynamic settings menu entry: a key, a title and a summary with
 * their string resource ids, and four flags (checked, visible, enabled, clickable).
 * DynamicMenuDataBuilder assembles an entry, and its build method rejects an empty key.
 * writeToParcel and readFromParcel must keep the same field order. The two resource ids are not
 * written to the Parcel, so a copy read back from one has both ids at 0. resolveLocalizedStrings
 * replaces the title and summary with resource text when the ids resolve to a non-empty string.
 */
package com.samsung.android.settings.external;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DynamicMenuData implements Parcelable {
    /**
     * Parcel calls this to rebuild objects through the Parcel constructor, which delegates to
     * readFromParcel.
     */
    public static final Creator<DynamicMenuData> CREATOR = new Creator() {
        @Override
        public DynamicMenuData createFromParcel(Parcel parcel) {
            return new DynamicMenuData(parcel);
        }

        @Override
        public DynamicMenuData[] newArray(int size) {
            return new DynamicMenuData[size];
        }
    };
    public String key;
    public String summary;
    public String title;
    public boolean checked;
    public boolean visible;
    public boolean enabled;
    public boolean clickable;
    public int titleResId;
    public int summaryResId;

    /**
     * Copies every builder field, including both resource ids. The non-empty key check happens in
     * build, not here.
     */
    public DynamicMenuData(DynamicMenuDataBuilder builder) {
        key = DynamicMenuDataBuilder.getKey(builder);
        title = DynamicMenuDataBuilder.getTitle(builder);
        titleResId = DynamicMenuDataBuilder.getTitleResId(builder);
        summary = DynamicMenuDataBuilder.getSummary(builder);
        summaryResId = DynamicMenuDataBuilder.getSummaryResId(builder);
        checked = DynamicMenuDataBuilder.isChecked(builder);
        visible = DynamicMenuDataBuilder.isVisible(builder);
        enabled = DynamicMenuDataBuilder.isEnabled(builder);
        clickable = DynamicMenuDataBuilder.isClickable(builder);
    }

    public DynamicMenuData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * These static accessors mirror the builder's and let the
     * DynamicMenuDataBuilder(DynamicMenuData) constructor copy state. A null argument throws
     * NullPointerException.
     */
    public static String getKey(DynamicMenuData dynamicMenuData) {
        return dynamicMenuData.key;
    }

    public static String getTitle(DynamicMenuData dynamicMenuData) {
        return dynamicMenuData.title;
    }

    public static String getSummary(DynamicMenuData dynamicMenuData) {
        return dynamicMenuData.summary;
    }

    public static boolean isChecked(DynamicMenuData dynamicMenuData) {
        return dynamicMenuData.checked;
    }

    public static boolean isVisible(DynamicMenuData dynamicMenuData) {
        return dynamicMenuData.visible;
    }

    public static boolean isEnabled(DynamicMenuData dynamicMenuData) {
        return dynamicMenuData.enabled;
    }

    public static boolean isClickable(DynamicMenuData dynamicMenuData) {
        return dynamicMenuData.clickable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getKey() {
        return key;
    }

    /**
     * Because this method is final, subclasses cannot change what the Parcel constructor runs. It
     * reads three strings and then four ints, where 1 means true and any other value means false.
     */
    public final void readFromParcel(Parcel in) {
        key = in.readString();
        title = in.readString();
        summary = in.readString();
        checked = in.readInt() == 1;
        visible = in.readInt() == 1;
        enabled = in.readInt() == 1;
        clickable = in.readInt() == 1;
    }

    /**
     * Any lookup failure, such as an id of 0 that names no resource, is swallowed and leaves the
     * current text in place. An empty resolved string also keeps the current text, so a title of
     * "Wi-Fi" with no matching resource stays "Wi-Fi".
     */
    public void resolveLocalizedStrings(Context context) {
        String localizedTitle = "", localizedSummary = "";
        try {
            localizedTitle = context.getResources().getString(titleResId);
        } catch (Exception e) {
            //do nothing
        }
        if (!TextUtils.isEmpty(localizedTitle)) {
            title = localizedTitle;
        }
        try {
            localizedSummary = context.getResources().getString(summaryResId);
        } catch (Exception e) {
            //do nothing
        }
        if (!TextUtils.isEmpty(localizedSummary)) {
            summary = localizedSummary;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(summary);
        // Booleans are written as the ints 1 and 0. Any reordering here needs the same change in
        // readFromParcel, or every later field is read from the wrong position.
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(clickable ? 1 : 0);
    }

    public static class DynamicMenuDataBuilder {

        public String key;
        public String title;
        public int titleResId;
        public String summary;
        public int summaryResId;
        public boolean checked;
        public boolean visible;
        public boolean enabled;
        public boolean clickable;

        /**
         * New builders start visible and enabled. checked and clickable start false, the resource
         * ids start at 0, and the strings start null.
         */
        public DynamicMenuDataBuilder() {
            this.visible = true;
            this.enabled = true;
        }

        /**
         * Copies the strings and flags but not the resource ids, which stay 0. A rebuilt object
         * therefore keeps its copied text through resolveLocalizedStrings unless the ids are set
         * again.
         */
        public DynamicMenuDataBuilder(DynamicMenuData dynamicMenuData) {
            key = DynamicMenuData.getKey(dynamicMenuData);
            title = DynamicMenuData.getTitle(dynamicMenuData);
            summary = DynamicMenuData.getSummary(dynamicMenuData);
            checked = DynamicMenuData.isChecked(dynamicMenuData);
            visible = DynamicMenuData.isVisible(dynamicMenuData);
            enabled = DynamicMenuData.isEnabled(dynamicMenuData);
            clickable = DynamicMenuData.isClickable(dynamicMenuData);
        }

        public static String getKey(DynamicMenuDataBuilder builder) {
            return builder.key;
        }

        public static String getTitle(DynamicMenuDataBuilder builder) {
            return builder.title;
        }

        public static int getTitleResId(DynamicMenuDataBuilder builder) {
            return builder.titleResId;
        }

        public static String getSummary(DynamicMenuDataBuilder builder) {
            return builder.summary;
        }

        public static int getSummaryResId(DynamicMenuDataBuilder builder) {
            return builder.summaryResId;
        }

        public static boolean isChecked(DynamicMenuDataBuilder builder) {
            return builder.checked;
        }

        public static boolean isVisible(DynamicMenuDataBuilder builder) {
            return builder.visible;
        }

        public static boolean isEnabled(DynamicMenuDataBuilder builder) {
            return builder.enabled;
        }

        public static boolean isClickable(DynamicMenuDataBuilder builder) {
            return builder.clickable;
        }

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public DynamicMenuDataBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public DynamicMenuDataBuilder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public DynamicMenuDataBuilder setSummaryResId(int summaryResId) {
            this.summaryResId = summaryResId;
            return this;
        }

        public DynamicMenuDataBuilder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public DynamicMenuDataBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DynamicMenuDataBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public DynamicMenuDataBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public DynamicMenuData build() {
            // TextUtils.isEmpty treats null and "" alike, so a builder whose key was never set
            // throws here.
            if (TextUtils.isEmpty(key)) {
                throw new EmptyKeyException("Key cannot be empty");
            }

            return new DynamicMenuData(this);
        }
    }

    /**
     * Because this extends RuntimeException, callers of build need no throws clause.
     */
    public static class EmptyKeyException extends RuntimeException {
        public EmptyKeyException(String message) {
            super(message);
        }
    }
}
