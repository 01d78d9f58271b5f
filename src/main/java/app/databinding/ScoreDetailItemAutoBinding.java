/*
 * Holds typed references to the six child views of the score detail auto item layout: a progress
 * bar, two image views, a done view, a frame container and a title text. It also inflates that
 * layout into a binding. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.score_detail_item_auto. The library-created subclass passes the views it located to the
 * constructor, which stores them in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.visualeffect.check.DoneView;
import com.samsung.android.sm_cn.R;

public abstract class ScoreDetailItemAutoBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final SeslProgressBar itemOptimizedCleaning;
    @androidx.annotation.NonNull
    public final ImageView itemOptimizedError;
    @androidx.annotation.NonNull
    public final ImageView itemOptimizedIcon;
    @androidx.annotation.NonNull
    public final DoneView itemOptimizedOk;
    @androidx.annotation.NonNull
    public final FrameLayout progressCheckboxContainer;
    @androidx.annotation.NonNull
    public final TextView titlePrimary;

    /**
     * Arguments follow field order, not slot order. ScoreDetailItemAutoBindingImpl passes them
     * from slots 3, 4, 5, 2, 1 and 6.
     */
    public ScoreDetailItemAutoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SeslProgressBar itemOptimizedCleaning, ImageView itemOptimizedError
        , ImageView itemOptimizedIcon, DoneView itemOptimizedOk
        , FrameLayout progressCheckboxContainer, TextView titlePrimary) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemOptimizedCleaning = itemOptimizedCleaning;
        this.itemOptimizedError = itemOptimizedError;
        this.itemOptimizedIcon = itemOptimizedIcon;
        this.itemOptimizedOk = itemOptimizedOk;
        this.progressCheckboxContainer = progressCheckboxContainer;
        this.titlePrimary = titlePrimary;
    }

    /**
     * root may be null, and attachToRoot only takes effect when root is non-null.
     */
    @androidx.annotation.NonNull
    public static ScoreDetailItemAutoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // With a null component, the four-argument overload runs without a custom
        // DataBindingComponent.
        return inflate(inflater, root, attachToRoot, null);
    }
    @androidx.annotation.NonNull
    public static ScoreDetailItemAutoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast is to this abstract type, and the object returned is the concrete binding the
        // library creates for this layout.
        return (ScoreDetailItemAutoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.score_detail_item_auto, root, attachToRoot, component);
    }
}
