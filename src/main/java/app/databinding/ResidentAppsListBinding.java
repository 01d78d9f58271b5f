/*
 * Holds typed references to the views of a resident-apps list screen. These are a list and its
 * container, an essential-app block with a checkbox and detail text, a memory-resident-apps block,
 * their titles and dividers, and a LinearLayout root. The constructor stores each view once, so
 * the fields stay fixed for the life of the binding. The views come from the concrete binding's
 * mapped array rather than from an inflate method here.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;

public abstract class ResidentAppsListBinding extends ViewDataBinding {
  public final TextView appDetail;

  public final CheckBox checkbox;

  public final RoundedCornerRelativeLayout essentialAppContainer;

  public final TextView essentialAppItemDivider;

  public final TextView essentialAppTitle;

  public final RoundedCornerRecyclerView foreList;

  public final RelativeLayout foreListContainer;

  public final RoundedCornerRelativeLayout memoryResidentAppsContainer;

  public final TextView memoryResidentAppsDetail;

  public final TextView memoryResidentAppsDivider;

  public final TextView memoryResidentAppsTitle;

  public final LinearLayout root;

  /**
   * Views arrive in alphabetical field order with root last. The concrete binding maps each from
   * its own slot, for example slot 5 to appDetail and slot 0 to root.
   */
  public ResidentAppsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appDetail, CheckBox checkbox, RoundedCornerRelativeLayout essentialAppContainer,
      TextView essentialAppItemDivider, TextView essentialAppTitle,
      RoundedCornerRecyclerView foreList, RelativeLayout foreListContainer,
      RoundedCornerRelativeLayout memoryResidentAppsContainer, TextView memoryResidentAppsDetail,
      TextView memoryResidentAppsDivider, TextView memoryResidentAppsTitle, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appDetail = appDetail;
    this.checkbox = checkbox;
    this.essentialAppContainer = essentialAppContainer;
    this.essentialAppItemDivider = essentialAppItemDivider;
    this.essentialAppTitle = essentialAppTitle;
    this.foreList = foreList;
    this.foreListContainer = foreListContainer;
    this.memoryResidentAppsContainer = memoryResidentAppsContainer;
    this.memoryResidentAppsDetail = memoryResidentAppsDetail;
    this.memoryResidentAppsDivider = memoryResidentAppsDivider;
    this.memoryResidentAppsTitle = memoryResidentAppsTitle;
    this.root = root;
  }
}
