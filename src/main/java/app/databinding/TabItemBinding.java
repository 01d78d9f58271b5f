/*
 * Holds references to a tab's label text and its divider container, assigned once by
 * TabItemBindingImpl's constructor from mapped slots 1 and 2.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.CTextView;

public abstract class TabItemBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final LinearLayout tabDividerContainer;
    @androidx.annotation.NonNull
    public final CTextView tabTxt;

    /**
     * The container comes first and the label second, the reverse of their slot numbers.
     */
    public TabItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout tabDividerContainer, CTextView tabTxt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabDividerContainer = tabDividerContainer;
        this.tabTxt = tabTxt;
    }

}
