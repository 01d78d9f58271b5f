/*
 * Holds typed references to a checkbox row: the checkbox, its title and the LinearLayout root,
 * each stored once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckableItemBinding extends ViewDataBinding {
  public final CheckBox checkbox;

  public final LinearLayout root;

  public final TextView title;

  /**
   * root is the LinearLayout field, separate from the View _root given to the base binding. The
   * concrete binding passes mapped slot 0, the root view, for both.
   */
  public CheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, LinearLayout root, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.root = root;
    this.title = title;
  }
}
