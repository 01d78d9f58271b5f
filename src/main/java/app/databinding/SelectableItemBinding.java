/*
 * Base binding exposing two SelectableItemView fields, standardItem and comfortItem, each set once
 * from the constructor arguments in that order.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.ui.SelectableItemView;

public abstract class SelectableItemBinding extends ViewDataBinding {
   public final SelectableItemView comfortItem;
   public final SelectableItemView standardItem;

   public SelectableItemBinding(Object _bindingComponent, View _root, int _localFieldCount, SelectableItemView standardItem, SelectableItemView comfortItem) {
      super(_bindingComponent, _root, _localFieldCount);
      this.standardItem = standardItem;
      this.comfortItem = comfortItem;
   }
}
