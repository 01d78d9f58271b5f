/*
 * Declares the binding for a low-storage category item showing an icon, a label and a cross icon,
 * with static factories that inflate the item layout and return its binding.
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

public abstract class LowStorageCategoryBinding extends ViewDataBinding {

    public final ImageView crossIcon;
    public final ImageView icon;
    public final TextView label;
    /**
     * Subclasses pass icon, label and crossIcon in that order; all three are stored once after the
     * base constructor runs.
     */
    public LowStorageCategoryBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView icon
        , TextView label
        , ImageView crossIcon
        ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
        this.crossIcon = crossIcon;
    }
    public static LowStorageCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    /**
     * inflateInternal inflates c_score_detail_item_low_storage_category into root, attaching it
     * only when attachToRoot is true.
     */
    public static LowStorageCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<LowStorageCategoryBinding>inflateInternal(inflater, R.layout.c_score_detail_item_low_storage_category, root, attachToRoot, bindingComponent);
    }
}
