/*
 * Stand-in for the vendor AndroidX fork's androidx.appcompat.view.menu.SeslMenuItem (not served by
 * any registry): a menu item that can show a badge. Stock AppCompat menu items do not implement
 * it, so a MenuItem from a stock menu is not a SeslMenuItem.
 */
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public interface SeslMenuItem extends MenuItem {
    /** Shows text in the item's badge ("" for a dot); null removes the badge. */
    void setBadgeText(String text);
}
