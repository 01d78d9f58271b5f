/*
 * Holds typed references to three views of the all-image category layout and inflates that layout
 * into a binding of this type. Callers use an inflate overload, get back a concrete subclass that
 * has filled the final fields, and then reach the category item, divider and rounded root through
 * those fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.torredor.ui.AllImageCategoryListItemView;
import com.samsung.android.sm_cn.R;

public abstract class AllImageCategoryBinding extends ViewDataBinding {
    public final AllImageCategoryListItemView categoryItem;
    public final View dividerView;
    public final RoundedCornerLinearLayout rootLayout;

    /**
     * Subclasses pass the views they found in the layout. The fields are final, so these
     * references stay fixed for the life of the binding.
     */
    public AllImageCategoryBinding(Object bindingComponent, View view, int localFieldCount, AllImageCategoryListItemView categoryItem, View dividerView, RoundedCornerLinearLayout rootLayout) {
        super(bindingComponent, view, localFieldCount);
        this.categoryItem = categoryItem;
        this.dividerView = dividerView;
        this.rootLayout = rootLayout;
    }

    /**
     * Inflates with a null parent and attach set to false, so the caller must add the returned
     * root view itself. If the layout maps to a different binding class, the cast throws.
     */
    public static AllImageCategoryBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (AllImageCategoryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.photo_clean_all_image_category_fragment, null, false, bindingComponent);
    }

    /**
     * Passes a null component on to the two-argument overload.
     */
    public static AllImageCategoryBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }
}
