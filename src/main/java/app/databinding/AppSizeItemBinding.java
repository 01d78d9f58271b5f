/*
 * Holds the typed views of one app-size row: the rounded root container, the name, size and count
 * texts, and a forward-icon container. The class declares no inflate factory; the concrete
 * subclass builds it from views that are already mapped.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;

public abstract class AppSizeItemBinding extends ViewDataBinding {
  public final TextView appName;

  public final TextView count;

  public final LinearLayout forwardIconContainer;

  public final RoundedCornerFrameLayout rootLayout;

  public final TextView size;

  /**
   * Parameter order differs from field order; the subclass passes bindings[1], [3], [4], [0] and
   * [2] in that sequence.
   */
  public AppSizeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appName, TextView count, LinearLayout forwardIconContainer,
      RoundedCornerFrameLayout rootLayout, TextView size) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appName = appName;
    this.count = count;
    this.forwardIconContainer = forwardIconContainer;
    this.rootLayout = rootLayout;
    this.size = size;
  }
}
