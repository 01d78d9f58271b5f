/*
 * Holds direct references to the nine views of the app management list item layout and inflates
 * that layout through the data binding library. Callers use one of the two static inflate methods,
 * and both end in ViewDataBinding.inflateInternal with R.layout.app_management_app_item_view. The
 * library then builds the concrete subclass registered for that layout, whose constructor fills
 * the final view fields once. The fields are never reassigned, so each reference stays valid for
 * the life of the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class AppManagementAppItemBinding extends ViewDataBinding {
   public final RoundedCornerRelativeLayout contentRoot;
   public final RoundedCornerLinearLayout container;
   public final View divider;
   public final ImageView emergencyIcon;
   public final FrameLayout endInfoContainer;
   public final ImageView icon;
   public final TextView name;
   public final TextView runningText;
   public final TextView summary;

   /**
    * Stores each passed view in its matching field. A subclass must supply the views in this
    * parameter order, which differs from the order the fields are declared in.
    */
   public AppManagementAppItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView name, TextView summary, RoundedCornerLinearLayout container, View divider, ImageView emergencyIcon, FrameLayout endInfoContainer, RoundedCornerRelativeLayout contentRoot, TextView runningText) {
      super(_bindingComponent, _root, _localFieldCount);
      this.icon = icon;
      this.name = name;
      this.summary = summary;
      this.container = container;
      this.divider = divider;
      this.emergencyIcon = emergencyIcon;
      this.endInfoContainer = endInfoContainer;
      this.contentRoot = contentRoot;
      this.runningText = runningText;
   }

   /**
    * Passes a null binding component on to the four-argument overload. When attachToRoot is true,
    * the inflated view is added to root.
    */
   public static AppManagementAppItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToRoot, (Object)null);
   }

   /**
    * The cast succeeds only if the layout resolves to an AppManagementAppItemBinding subclass;
    * otherwise ClassCastException is thrown.
    */
   public static AppManagementAppItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (AppManagementAppItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.app_management_app_item_view, root, attachToRoot, component);
   }
}
