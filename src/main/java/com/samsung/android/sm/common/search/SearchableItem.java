/*
 * Holds one search entry, made of a category, a single-line text and two ints, and carries it
 * across a Parcel. writeToParcel writes the fields in the order category, text, position, score,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.samsung.android.sm.common.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchableItem implements Parcelable {
    public static final Parcelable.Creator<SearchableItem> CREATOR = new Parcelable.Creator<SearchableItem>() {
        @Override // android.os.Parcelable.Creator
        public SearchableItem createFromParcel(Parcel parcel) {
            return new SearchableItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SearchableItem[] newArray(int size) {
            return new SearchableItem[size];
        }
    };
    public int category;
    public int position;
    public int score;
    public String text;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCategory() {
        return this.category;
    }

    public int getPosition() {
        return this.position;
    }

    public int getScore() {
        return this.score;
    }

    public String getText() {
        return this.text;
    }

    /** Start of the search match in the text, as SearchManager stores it in position. */
    public int getHighlightStart() {
        return this.position;
    }

    /** Length of the search match, as SearchManager stores it in score (0: no match). */
    public int getHighlightLength() {
        return this.score;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setText(String text) {
        // Each newline becomes a space, so text set through here has no line breaks, and null is
        // stored as null. The public field and the Parcel constructor bypass this replacement.
        this.text = text != null ? text.replace("\n", " ") : text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is what the Parcel constructor reads back; reordering one side without
        // the other mixes the fields up.
        parcel.writeInt(this.category);
        parcel.writeString(this.text);
        parcel.writeInt(this.position);
        parcel.writeInt(this.score);
    }

    public SearchableItem() {
        this.score = 0;
    }

    public SearchableItem(Parcel parcel) {
        this.score = 0;
        // Reads follow the write order in writeToParcel exactly.
        this.category = parcel.readInt();
        this.text = parcel.readString();
        this.position = parcel.readInt();
        this.score = parcel.readInt();
    }
}
