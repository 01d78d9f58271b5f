/*
 * Holds the container, icon and title views of the score_clean_anim_manual_item layout and
 * inflates that layout through the data binding library. The three-argument inflate delegates with
 * a null component to the four-argument one. That method calls ViewDataBinding.inflateInternal and
 * casts the result. The concrete subclass assigns the final fields once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class ScoreCleanAnimManualItemBinding extends ViewDataBinding {
   public final RoundedCornerRelativeLayout container;
   public final ImageView icon;
   public final TextView title;

   public ScoreCleanAnimManualItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundedCornerRelativeLayout container, ImageView icon, TextView title) {
      super(_bindingComponent, _root, _localFieldCount);
      this.container = container;
      this.icon = icon;
      this.title = title;
   }

   /**
    * When attachToRoot is true, the new view is added to root; null is passed as the component.
    */
   public static ScoreCleanAnimManualItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToRoot, (Object)null);
   }

   /**
    * The cast throws ClassCastException if the layout resolves to another binding type.
    */
   public static ScoreCleanAnimManualItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ScoreCleanAnimManualItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.score_clean_anim_manual_item, root, attachToRoot, component);
   }
}
