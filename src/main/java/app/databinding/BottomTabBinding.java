/*
 * Holds the typed views of a bottom tab strip: a TabLayout inside a RoundedCornerLinearLayout
 * container. The constructor takes tabLayout before container and only stores the references.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;

public abstract class BottomTabBinding extends ViewDataBinding {
  public final RoundedCornerLinearLayout container;

  public final TabLayout tabLayout;

  public BottomTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, RoundedCornerLinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.container = container;
  }
}
