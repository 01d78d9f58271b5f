/*
 * Wraps the score detail category layout in a data binding; the category text is the only view it
 * references. Two static factories inflate score_detail_category. The shorter one passes a null
 * binding component to the longer one, which casts the library's result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailCategoryBinding extends ViewDataBinding {

    public final TextView categoryText;

    public ScoreDetailCategoryBinding(Object bindingComponent, View root, int localFieldCount, TextView categoryText) {
        super(bindingComponent, root, localFieldCount);

        this.categoryText = categoryText;
    }

    public static ScoreDetailCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ScoreDetailCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException unless score_detail_category produces a binding of
        // this type.
        return (ScoreDetailCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.score_detail_category, root, attachToRoot, bindingComponent);
    }
}
