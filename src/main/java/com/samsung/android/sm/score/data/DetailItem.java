/*
 * Holds one scored entry for a detail or fix list and lets it travel through a Parcel, be ordered
 * by score and be copied. Items come either from the full constructor or from Builder, whose
 * defaults set category and state to -1. Equality depends on key, score and packageUid, while
 * ordering depends on score alone, so two items can compare as 0 yet be unequal.
 */
package com.samsung.android.sm.score.data;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.List;
import java.util.Objects;

public class DetailItem implements Parcelable, Comparable<DetailItem>, Cloneable {
    public long itemKey;
    public int score;
    public String title;
    public Drawable icon;
    public String key;
    public int category;
    public int state;
    public int count;
    public long timestamp;
    public int rank;
    public PkgUid packageUid;
    public List extras;

    public static final Creator<DetailItem> CREATOR = new Creator<DetailItem>() {
        @Override
        public DetailItem createFromParcel(Parcel parcel) {
            return new DetailItem(parcel);
        }

        @Override
        public DetailItem[] newArray(int size) {
            return new DetailItem[size];
        }
    };

    public DetailItem(long itemKey, int score, String title, Drawable icon, int category, PkgUid packageUid, int state) {
        this.itemKey = itemKey;
        this.score = score;
        this.title = title;
        this.icon = icon;
        this.category = category;
        this.packageUid = packageUid;
        this.state = state;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every later read. icon, key, state, count, timestamp, rank and extras are not
     * carried, so they are null or 0 after a round trip.
     */
    public DetailItem(Parcel in) {
        itemKey = in.readLong();
        score = in.readInt();
        title = in.readString();
        category = in.readInt();
        packageUid = in.readParcelable(PkgUid.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DetailItem) {
            DetailItem o = (DetailItem) obj;
            // Keys matter only when both sides have one: two keyless items with the same score and
            // packageUid are equal, while an item with a key never equals one without.
            if (key == null && o.key == null) {
                return score == o.score && Objects.equals(packageUid, o.packageUid);
            } else if (key != null && o.key != null) {
                return key.equals(o.key) && score == o.score && Objects.equals(packageUid, o.packageUid);
            }
        }
        return false;
    }

    public int hashCode() {
        // Leaves key out, so items equal under equals always share a hash; items differing only by
        // key simply collide.
        return 31 * score + (packageUid != null ? packageUid.hashCode() : 0);
    }

    public DetailItem clone() {
        try {
            // super.clone copies every field, including key, state, count and the same extras
            // list, so the copy can take a new score without touching this item.
            DetailItem item = (DetailItem) super.clone();
            item.itemKey = this.itemKey;
            item.score = this.score;
            item.title = this.title;
            item.icon = this.icon;
            item.category = this.category;
            item.packageUid = this.packageUid;
            return item;
        } catch (CloneNotSupportedException ex) {
            // This path keeps only itemKey, score and title; every other field takes the Builder
            // defaults.
            return new Builder(itemKey, score, title).build();
        }
    }

    public int compareTo(DetailItem o) {
        return Integer.compare(score, o.score);
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(itemKey);
        parcel.writeInt(score);
        parcel.writeString(title);
        parcel.writeInt(category);
        parcel.writeParcelable(packageUid, flags);
    }

    public static class Builder {
        public DetailItem item;

        public Builder(long itemKey, int score, String title) {
            this.item = new DetailItem(itemKey, score, title, null, -1, null, -1);
        }

        public Builder withCount(int count) {
            this.item.count = count;
            return this;
        }

        public Builder withIcon(Drawable icon) {
            this.item.icon = icon;
            return this;
        }

        public Builder withState(int state) {
            this.item.state = state;
            return this;
        }

        public Builder withPkgUid(PkgUid packageUid) {
            this.item.packageUid = packageUid;
            return this;
        }

        public Builder withTimestamp(long timestamp) {
            this.item.timestamp = timestamp;
            return this;
        }

        public Builder withCategory(int category) {
            this.item.category = category;
            return this;
        }

        public Builder withKey(String key) {
            this.item.key = key;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so a with call made after build
         * still changes that item.
         */
        public DetailItem build() {
            return this.item;
        }
    }

}
