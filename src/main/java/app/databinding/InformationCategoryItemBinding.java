/*
 * Holds a category item view, its rounded container and a description text view as public final
 * fields. There is no inflate helper; the subclass constructor passes the views it mapped from an
 * inflated tree, with the root as categoryContainer.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.security.ui.InformationCategoryItemView;

public abstract class InformationCategoryItemBinding extends ViewDataBinding {
    public final InformationCategoryItemView categoryItemView;
    public final RoundedCornerLinearLayout categoryContainer;
    public final TextView descriptionView;

    /**
     * Parameter order must match the subclass's super call, which passes slot 1, then the root in
     * slot 0, then slot 2.
     */
    public InformationCategoryItemBinding(Object bindingComponent, View root, int localFieldCount,
                                          InformationCategoryItemView categoryItemView, RoundedCornerLinearLayout categoryContainer,
                                          TextView descriptionView) {
        super(bindingComponent, root, localFieldCount);
        this.categoryItemView = categoryItemView;
        this.categoryContainer = categoryContainer;
        this.descriptionView = descriptionView;
    }

}
