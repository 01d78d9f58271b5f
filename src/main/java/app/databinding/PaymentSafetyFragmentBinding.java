/*
 * Holds the views of payment_safety_fragment and inflates that layout into this binding. The
 * layout is a rounded root with an app text, a divider and a toggle switch inside its container.
 * The three-argument overload forwards with a null component to the four-argument one, which hands
 * the layout id to the data binding library to build the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class PaymentSafetyFragmentBinding extends ViewDataBinding {
  public final View dividerLine;

  public final TextView paymentSafetyAppText;

  public final RoundedCornerRelativeLayout root;

  public final SeslToggleSwitch paymentSafetySwitch;

  public final LinearLayout paymentSafetySwitchContainer;

  /**
   * root here is the rounded layout field, while _root is the view given to the base binding. The
   * concrete binding passes slot 0 as both.
   */
  public PaymentSafetyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerLine, TextView paymentSafetyAppText, RoundedCornerRelativeLayout root,
      SeslToggleSwitch paymentSafetySwitch, LinearLayout paymentSafetySwitchContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLine = dividerLine;
    this.paymentSafetyAppText = paymentSafetyAppText;
    this.root = root;
    this.paymentSafetySwitch = paymentSafetySwitch;
    this.paymentSafetySwitchContainer = paymentSafetySwitchContainer;
  }

  public static PaymentSafetyFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Setting attachToRoot to true adds the inflated view to parent. The Object named root fills the
   * binding-component argument, and the cast relies on the layout resolving to this binding type.
   */
  public static PaymentSafetyFragmentBinding inflate(LayoutInflater inflate,
      ViewGroup parent, boolean attachToRoot, Object root) {
    return (PaymentSafetyFragmentBinding) ViewDataBinding.inflateInternal(inflate, R.layout.payment_safety_fragment, parent, attachToRoot, root);
  }
}
