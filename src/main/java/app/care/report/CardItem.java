/*
 * Holds one report card: a type, title, subtitle, icon and a list of DetailItem rows, built with
 * the nested Builder or the constructor. Cards sort by type alone, while equality and hashing use
 * both type and title. Counts come from the rows, and a row counts as selected when its category
 * is 1.
 */
package app.care.report;

import android.graphics.drawable.Drawable;

import com.samsung.android.sm.score.data.DetailItem;

import java.util.ArrayList;
import java.util.List;

public class CardItem implements Comparable<CardItem> {
    public int type;
    public String title;
    public String subtitle;
    public Drawable icon;
    public List<DetailItem> items;

    /**
     * Starts the card with no icon and an empty list, so addItems appends to it; build returns the
     * same instance, so setters called afterwards still change a card already built.
     */
    public static class Builder {
        public final CardItem card;

        public Builder(int type, String title) {
            card = new CardItem(type, title, null);
        }

        public CardItem build() {
            return card;
        }

        public Builder setSubtitle(String subtitle) {
            card.subtitle = subtitle;
            return this;
        }

        public Builder addItems(List<DetailItem> items) {
            card.items.addAll(items);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            card.icon = icon;
            return this;
        }
    }

    public CardItem(int type, String title, Drawable icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.items = new ArrayList<>();
    }

    public int compareType(CardItem another) {
        return Integer.compare(type, another.type);
    }

    /**
     * The constructor sets items to a non-null list, but the field is public, so a null list is
     * counted as zero.
     */
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public static boolean isSelected(DetailItem detailItem) {
        return detailItem.category == 1;
    }

    /**
     * The stream count is a long, narrowed to int with intValue.
     */
    public int getSelectedCount() {
        return items == null ? 0 :
                Long.valueOf(items.stream()
                .filter(CardItem::isSelected)
                .count())
                .intValue();
    }

    @Override
    public int compareTo(CardItem another) {
        return compareType(another);
    }

    public boolean equals(Object obj) {
        if (obj instanceof CardItem) {
            CardItem card = (CardItem)obj;
            return type == card.type && title.equals(card.title);
        }
        return false;
    }

    public int hashCode() {
        // For example, type 2 with a null title gives 2 * 31 + 0 = 62.
        int _hash = type * 31;
        _hash += title != null ? title.hashCode() : 0;
        return _hash;
    }

    @Override
    public String toString() {
        return "CardItem{" +
                "mType=" + type +
                ", mTitle=" + title +
                ", selected size=" + getSelectedCount() +
                '}';
    }
}
