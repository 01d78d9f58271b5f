/*
 * Holds the typed views of the cache files row: a UserFileCategoryItemView button inside a
 * RoundedCornerLinearLayout root, stored as given, with the button passed to the constructor
 * first.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.ui.UserFileCategoryItemView;

public abstract class CacheFilesItemBinding extends ViewDataBinding {
  public final UserFileCategoryItemView cacheFilesButton;

  public final RoundedCornerLinearLayout rootLayout;

  public CacheFilesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UserFileCategoryItemView cacheFilesButton, RoundedCornerLinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cacheFilesButton = cacheFilesButton;
    this.rootLayout = rootLayout;
  }
}
