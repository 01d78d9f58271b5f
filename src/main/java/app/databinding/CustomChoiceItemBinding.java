/*
 * Holds the views of a single-choice row and inflates custom_choice_item_layout into this binding.
 * The row is a RelativeLayout root with a title and a radio button. The three-argument inflate
 * forwards to the four-argument one with a null component, and that one passes the layout id to
 * the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class CustomChoiceItemBinding extends ViewDataBinding {
  public final RelativeLayout root;

  public final TextView title;

  public final RadioButton radioButton;

  /**
   * The parameter order is root, title, radioButton, which matches how the concrete binding casts
   * slots 0, 2 and 1.
   */
  public CustomChoiceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root, TextView title, RadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.title = title;
    this.radioButton = radioButton;
  }

  public static CustomChoiceItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static CustomChoiceItemBinding inflate(LayoutInflater inflate,
      ViewGroup parent, boolean attachToRoot, Object root) {
    // The Object named root fills the binding-component argument, and parent is the group the row
    // is inflated against.
    return (CustomChoiceItemBinding) ViewDataBinding.inflateInternal(inflate, R.layout.custom_choice_item_layout, parent, attachToRoot, root);
  }
}
