/*
 * Holds the typed views of a container item: a RelativeLayout root with a title text, a notice
 * text, a divider view and a LinearLayout container. The constructor takes rootLayout first, then
 * container, divider, titleText and mainTextNotice. Any caller passing mapped views must follow
 * that order, which differs from the field order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ContainerItemBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final View divider;

  public final TextView mainTextNotice;

  public final RelativeLayout rootLayout;

  public final TextView titleText;

  public ContainerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, LinearLayout container, View divider, TextView titleText,
      TextView mainTextNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.divider = divider;
    this.mainTextNotice = mainTextNotice;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }
}
