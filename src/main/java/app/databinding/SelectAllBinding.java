/*
 * Holds the typed views of a select-all header: a RelativeLayout root and an inner selectAllLayout
 * with a CheckBox and two TextViews, selectAllText and selectedText.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SelectAllBinding extends ViewDataBinding {
  public final CheckBox allCheckbox;

  public final RelativeLayout rootLayout;

  public final RelativeLayout selectAllLayout;

  public final TextView selectAllText;

  public final TextView selectedText;

  /**
   * Takes selectedText before selectAllText, the reverse of the field order.
   */
  public SelectAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, CheckBox allCheckbox, RelativeLayout selectAllLayout,
      TextView selectedText, TextView selectAllText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allCheckbox = allCheckbox;
    this.rootLayout = rootLayout;
    this.selectAllLayout = selectAllLayout;
    this.selectedText = selectedText;
    this.selectAllText = selectAllText;
  }
}
