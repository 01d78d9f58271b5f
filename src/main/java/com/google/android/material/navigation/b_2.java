package com.google.android.material.navigation;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * A menu in which every added item is exclusively checkable and submenus are refused.
 */
public final class b_2 extends MenuBuilder {

  public b_2(Context context, Class<?> menuClass, int itemLimit) {
    super(context);
    this.a = menuClass;
    this.b = itemLimit;
  }

  @Override
  public MenuItem addInternal(int group, int id, int categoryOrder, CharSequence title) {
    // Hold back item-change notifications until the new item is set up.
    stopDispatchingItemsChanged();
    MenuItem item = super.addInternal(group, id, categoryOrder, title);
    if (item instanceof MenuItemImpl) {
      // Make the item mutually exclusive with the other items in this menu.
      ((MenuItemImpl) item).setExclusiveCheckable(true);
    }
    // Resume dispatch only after the exclusive flag is set, so listeners see the item in its final
    // state.
    startDispatchingItemsChanged();
    return item;
  }

  @Override
  public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
    // Always throws. The message names the class passed in as menuClass.
    throw new UnsupportedOperationException(
        a.getSimpleName() + " does not support submenus");
  }

  public final Class<?> a;

  public final int b;
}
