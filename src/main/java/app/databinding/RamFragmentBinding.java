/*
 * Declares the typed handles for the ram_fragment2 layout. These are four nested bindings for
 * included sections (graphContainer, fixNowContainer, listContainer, extraItemsContainer), a frame
 * for ramIssueFragment, a bottom container and a rounded root. Static factories inflate the layout
 * through ViewDataBinding.inflateInternal, and the constructor stores each handle as passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public abstract class RamFragmentBinding extends ViewDataBinding {
  public final View bottomContainer;

  public final ObleFenItemBinding extraItemsContainer;

  public final FixNowBinding fixNowContainer;

  public final RamStatusBinding graphContainer;

  public final ResidentAppsListBinding listContainer;

  public final FrameLayout ramIssueFragment;

  public final RoundedCornerLinearLayout rootLayout;

  /**
   * Arguments come in a fixed order that differs from field order, for example rootLayout fourth
   * and graphContainer fifth. The subclass casts must keep this sequence.
   */
  public RamFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomContainer, ObleFenItemBinding extraItemsContainer,
      FixNowBinding fixNowContainer, RoundedCornerLinearLayout rootLayout,
      RamStatusBinding graphContainer, FrameLayout ramIssueFragment,
      ResidentAppsListBinding listContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.extraItemsContainer = extraItemsContainer;
    this.fixNowContainer = fixNowContainer;
    this.graphContainer = graphContainer;
    this.listContainer = listContainer;
    this.ramIssueFragment = ramIssueFragment;
    this.rootLayout = rootLayout;
  }

  public static RamFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Discards the getDefaultComponent result and forwards null as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  /**
   * Inflates R.layout.ram_fragment2 under parent with the given component.
   */
  public static RamFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ram_fragment2, parent, attachToParent, component);
  }
}
