/*
 * Binding for the information category item layout, holding final references to a category icon
 * and a title text view, each set once through the constructor. The static factories inflate
 * information_category_item_view, and the three-argument form forwards to the four-argument one
 * with a null binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class InformationCategoryItemBinding2 extends ViewDataBinding {

    public final ImageView categoryIcon;

    public final TextView titleTextView;

    public InformationCategoryItemBinding2(Object bindingComponent, View root, int localFieldCount, ImageView categoryIcon, TextView titleTextView) {
        super(bindingComponent, root, localFieldCount);

        this.categoryIcon = categoryIcon;

        this.titleTextView = titleTextView;
    }

    public static InformationCategoryItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * The cast requires information_category_item_view to yield an
     * InformationCategoryItemBinding2, otherwise it throws ClassCastException.
     */
    public static InformationCategoryItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (InformationCategoryItemBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.information_category_item_view, root, attachToRoot, bindingComponent);
    }
}
