/*
 * Holds one app behaviour record as public fields with getters and setters, and carries it across
 * a Parcel. writeToParcel and the Parcel constructor form a pair: each handles the sixteen fields
 * in one fixed order, and CREATOR rebuilds items through that constructor. A field added on one
 * side must go in at the same position on the other side, or every later value is read into the
 * wrong field.
 */
package com.samsung.android.sm.appmanagement.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppBehaviorItem implements Parcelable {
    public int count;
    public int duration;
    public int hits;
    public int limit;
    public int position;
    public int score;
    public int type;
    public int uid;
    public long timestamp;
    public boolean allowed;
    public boolean selected;
    public boolean visible;
    public String label;
    public String note;
    public String pkgName;
    public String title;

    /**
     * Leaves every field at its default of 0, false or null, to be filled in later through the
     * setters or the public fields.
     */
    public AppBehaviorItem() {
    }

    /**
     * Reads in the order writeToParcel writes: type, count, allowed, pkgName, label, timestamp,
     * uid, duration, title, hits, score, limit, position, visible, selected, then note. A boolean
     * comes back from a single byte, and any non-zero byte counts as true.
     */
    public AppBehaviorItem(Parcel in) {
        type = in.readInt();
        count = in.readInt();
        allowed = in.readByte() != 0;
        pkgName = in.readString();
        label = in.readString();
        timestamp = in.readLong();
        uid = in.readInt();
        duration = in.readInt();
        title = in.readString();
        hits = in.readInt();
        score = in.readInt();
        limit = in.readInt();
        position = in.readInt();
        visible = in.readByte() != 0;
        selected = in.readByte() != 0;
        note = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild items. Single items go through the Parcel
     * constructor, and newArray only sizes an array whose slots are all null.
     */
    public static final Creator<AppBehaviorItem> CREATOR = new Creator<AppBehaviorItem>() {
        @Override
        public AppBehaviorItem createFromParcel(Parcel in) {
            return new AppBehaviorItem(in);
        }

        @Override
        public AppBehaviorItem[] newArray(int size) {
            return new AppBehaviorItem[size];
        }
    };

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUid() {
        return uid;
    }

    public int getScore() {
        return score;
    }

    public int getLimit() {
        return limit;
    }

    public int getHits() {
        return hits;
    }

    public String getNote() {
        return note;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setDuration(int d) {
        duration = d;
    }

    public void setUid(int id) {
        uid = id;
    }

    public void setScore(int s) {
        score = s;
    }

    public void setLimit(int l) {
        limit = l;
    }

    public void setHits(int h) {
        hits = h;
    }

    public void setNote(String n) {
        note = n;
    }

    public void setType(int t) {
        type = t;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. For
        // example, swapping the hits and score writes here would hand each value to the other
        // field on the receiving side.
        dest.writeInt(type);
        dest.writeInt(count);
        // A boolean is written as one byte, 1 for true and 0 for false, which matches the != 0
        // test on reading.
        dest.writeByte((byte) (allowed ? 1 : 0));
        dest.writeString(pkgName);
        dest.writeString(label);
        dest.writeLong(timestamp);
        dest.writeInt(uid);
        dest.writeInt(duration);
        dest.writeString(title);
        dest.writeInt(hits);
        dest.writeInt(score);
        dest.writeInt(limit);
        dest.writeInt(position);
        dest.writeByte((byte) (visible?1:0));
        dest.writeByte((byte) (selected?1:0));
        dest.writeString(note);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int p) {
        this.position = p;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public void setLabel(String l) {
        label = l;
    }

    public void setTimestamp(long t) {
        timestamp = t;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public void setSelected(boolean s) {
        selected = s;
    }
}
