/*
 * Holds a screenshot category item, its bottom corner container and the rounded root of the
 * screenshot preview layout, and inflates that layout into a parent. Both overloads reach
 * inflateInternal; the shorter one only adds a null component. The returned object is a concrete
 * subclass that has filled these final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.storage.torredor.ui.ScreenshotCategoryListItemView;
import com.samsung.android.sm_cn.R;

public abstract class ScreenshotPreviewBinding extends ViewDataBinding {
    public final View bottomCornerContainer;
    public final ScreenshotCategoryListItemView categoryItem;
    public final RoundedCornerLinearLayout rootLayout;

    /**
     * The parameter order matches the field order. Only the category item has a specific view
     * type; bottomCornerContainer accepts any View.
     */
    public ScreenshotPreviewBinding(Object bindingComponent, View view, int localFieldCount, View bottomCornerContainer, ScreenshotCategoryListItemView categoryItem, RoundedCornerLinearLayout rootLayout) {
        super(bindingComponent, view, localFieldCount);
        this.bottomCornerContainer = bottomCornerContainer;
        this.categoryItem = categoryItem;
        this.rootLayout = rootLayout;
    }

    /**
     * With attachToParent false, viewGroup only supplies layout params and the caller must add the
     * root. A layout bound to another binding class makes the cast throw.
     */
    public static ScreenshotPreviewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (ScreenshotPreviewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.screenshot_preview_fragment, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Same as the four-argument form, with a null component.
     */
    public static ScreenshotPreviewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, (Object) null);
    }
}
