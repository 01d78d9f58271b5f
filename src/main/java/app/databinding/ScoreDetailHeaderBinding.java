/*
 * Holds final references to two text views of R.layout.c_score_detail_item_header and inflates
 * that layout; both inflate overloads reach ViewDataBinding.inflateInternal, whose result is cast
 * to this abstract type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailHeaderBinding extends ViewDataBinding {
    public final TextView headerNoTextView;

    public final TextView headerTextView;

    /**
     * ScoreDetailHeaderBindingImpl passes slot 1 as headerNoTextView and slot 2 as headerTextView,
     * matching this parameter order.
     */
    public ScoreDetailHeaderBinding(Object _bindingComponent, View _root
        , int _localFieldCount
        , TextView headerNoTextView
        , TextView headerTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerNoTextView = headerNoTextView;
        this.headerTextView = headerTextView;
    }

    public static ScoreDetailHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // default component is looked up but not passed on
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ScoreDetailHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object bindingComponent) {

        // attachToRoot true adds the inflated view to root; false uses root only for layout
        // parameters.
        return (ScoreDetailHeaderBinding)ViewDataBinding.inflateInternal(inflater
            , R.layout.c_score_detail_item_header
            , root
            , attachToRoot
            , bindingComponent
        );
    }
}
