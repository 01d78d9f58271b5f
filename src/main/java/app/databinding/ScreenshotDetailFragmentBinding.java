/*
 * Holds the views of the screenshot_detail_fragmet layout and the binding of an included spinner
 * layout, and inflates that layout. The views are a scroll container, a loading container, a list
 * and an empty text. Both inflate overloads let the caller pick the parent and whether to attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

public abstract class ScreenshotDetailFragmentBinding extends ViewDataBinding {
    public final TextView emptyText;
    public final NestedScrollView scrollContainer;
    public final LinearLayout loadingContainer;
    public final RoundedCornerRecyclerView screenshotList;
    /**
     * The included layout is reached through this binding object, not as a plain view.
     */
    public final SpinnerBinding spinnerInclude;

    /**
     * The int is the local field count, and the Impl passes 1 for the single included binding.
     */
    public ScreenshotDetailFragmentBinding(Object obj, View view, int i, TextView textView, NestedScrollView nestedScrollView, LinearLayout linearLayout, RoundedCornerRecyclerView roundedCornerRecyclerView, SpinnerBinding spinnerBinding) {
        super(obj, view, i);
        this.emptyText = textView;
        this.scrollContainer = nestedScrollView;
        this.loadingContainer = linearLayout;
        this.screenshotList = roundedCornerRecyclerView;
        this.spinnerInclude = spinnerBinding;
    }

    public static ScreenshotDetailFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, z, (Object) null);
    }

    /**
     * Inflates with the given component, and with z true the root is attached to viewGroup.
     */
    public static ScreenshotDetailFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ScreenshotDetailFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.screenshot_detail_fragmet, viewGroup, z, obj);
    }
}
