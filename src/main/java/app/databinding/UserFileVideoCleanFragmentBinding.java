/*
 * Holds references to the views of the user file video clean fragment layout, plus the nested
 * binding of an included layout. The views include content, empty-state, loading, header and
 * bottom containers and an item view. The inflate overloads always inflate
 * R.layout.user_file_video_clean_fragment with no parent and no attaching, so callers add the root
 * view themselves. The concrete subclass locates the views with mapBindings and passes them,
 * together with the included binding from slot 2, to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm.storage.userfile.ui.UserFileDetailCategoryListItemView;
import com.samsung.android.sm_cn.R;

public abstract class UserFileVideoCleanFragmentBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final UserFileDetailCategoryListItemView allVideosCategoryItemView;
    @androidx.annotation.NonNull
    public final View bottomContainer;
    @androidx.annotation.NonNull
    public final RelativeLayout content;
    @androidx.annotation.NonNull
    public final TextView emptyText;
    @androidx.annotation.NonNull
    public final RoundedCornerRelativeLayout emptyLayout;
    @androidx.annotation.NonNull
    public final RoundedCornerLinearLayout headerLayout;
    @androidx.annotation.NonNull
    public final RoundedCornerLinearLayout loadingContainer;
    /**
     * A binding rather than a view, belonging to the included layout. The subclass registers it as
     * a contained binding, so it is invalidated and executed together with this one.
     */
    @androidx.annotation.NonNull
    public final AppSizeItemBinding includedVideoCategory;

    /**
     * The subclass passes 1 as _localFieldCount, giving one observable slot for the included
     * binding.
     */
    public UserFileVideoCleanFragmentBinding(Object _bindingComponent, View _root
        , int _localFieldCount
        , UserFileDetailCategoryListItemView allVideosCategoryItemView
        , View bottomContainer, RelativeLayout content, TextView emptyText
        , RoundedCornerRelativeLayout emptyLayout
        , RoundedCornerLinearLayout headerLayout, RoundedCornerLinearLayout loadingContainer
        , AppSizeItemBinding includedVideoCategory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allVideosCategoryItemView = allVideosCategoryItemView;
        this.bottomContainer = bottomContainer;
        this.content = content;
        this.emptyText = emptyText;
        this.emptyLayout = emptyLayout;
        this.headerLayout = headerLayout;
        this.loadingContainer = loadingContainer;
        this.includedVideoCategory = includedVideoCategory;
    }

    /**
     * No parent is taken, so the root gets no layout parameters from a parent and is never
     * attached.
     */
    @androidx.annotation.NonNull
    public static UserFileVideoCleanFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // A null component means no custom DataBindingComponent is used.
        return inflate(inflater, null);
    }
    @androidx.annotation.NonNull
    public static UserFileVideoCleanFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // root null and attachToRoot false are fixed here regardless of caller.
        return (UserFileVideoCleanFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_file_video_clean_fragment, null, false, component);
    }

}
