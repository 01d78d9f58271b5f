/*
 * Callbacks for card toggle, removal, long press and swipe; a plain click defaults to the
 * long-press handler with a point at (0, 0).
 */
package dashboard;

import android.graphics.Point;

import app.care.report.CardItem;

public interface CardActionListener {
    void onItemToggled(CardItem cardItem, int position, boolean isChecked);

    void onItemRemoved(CardItem cardItem);

    void onItemLongPressed(CardItem cardItem, Point point);

    void onItemSwiped(CardItem cardItem, int swipeDirection);

    default void onItemClicked(CardItem cardItem) {
        onItemLongPressed(cardItem, new Point());
    }
}
