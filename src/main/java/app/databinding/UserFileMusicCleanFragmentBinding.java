/*
 * Holds the root, empty-state views, loading view and list of the user_file_music_clean_fragment
 * layout and inflates that layout through the data binding library. Both overloads inflate with no
 * parent and with attachToRoot set to false. The caller must therefore add the returned root view
 * to a container itself. The concrete subclass sets the five final fields once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public abstract class UserFileMusicCleanFragmentBinding extends ViewDataBinding {
   public final RoundedCornerRelativeLayout emptyLayout;
   public final TextView emptyText;
   public final RoundedCornerRecyclerView list;
   public final RoundedCornerLinearLayout loadingContainer;
   public final RelativeLayout rootLayout;

   /**
    * The parameter order is rootLayout, emptyText, emptyLayout, list, loadingContainer; subclasses
    * must follow it.
    */
   public UserFileMusicCleanFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, TextView emptyText, RoundedCornerRelativeLayout emptyLayout, RoundedCornerRecyclerView list, RoundedCornerLinearLayout loadingContainer) {
      super(_bindingComponent, _root, _localFieldCount);
      this.rootLayout = rootLayout;
      this.emptyText = emptyText;
      this.emptyLayout = emptyLayout;
      this.list = list;
      this.loadingContainer = loadingContainer;
   }

   /**
    * Passes a null binding component to the two-argument overload.
    */
   public static UserFileMusicCleanFragmentBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, (Object)null);
   }

   public static UserFileMusicCleanFragmentBinding inflate(LayoutInflater inflater, Object component) {
      // With a null parent, LayoutInflater creates no layout params for the root until the view is
      // added somewhere. The cast throws if the layout resolves to another binding type.
      return (UserFileMusicCleanFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.user_file_music_clean_fragment, null, false, component);
   }
}
