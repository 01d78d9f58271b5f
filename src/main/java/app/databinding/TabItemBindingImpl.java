package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class TabItemBindingImpl extends TabItemBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.i_2 sIncludes;
    /**
     * tab_txt takes slot 1 and tab_divider_container slot 2. The super call takes the divider
     * first, as bindings[2] and then bindings[1].
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.ViewIds.tab_txt, 1);
        sViewsWithIds.put(R.ViewIds.tab_divider_container, 2);
    }

    /**
     * All bits start set. The constructor's F() leaves 0x1L, which is still nonzero until t()
     * clears it.
     */
    public long mDirtyFlags = -1L;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;

    public TabItemBindingImpl(androidx.databinding.f_2 bindingComponent, View root) {
        // The count 3 covers the root in slot 0 plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public TabItemBindingImpl(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[2]
            , (com.samsung.android.sm.common.view.CTextView) bindings[1]
            );
        // The root here is a RelativeLayout. setTag below needs this assignment first.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        O(root);
        F();
    }

    // Reports whether the dirty flags are still set.
    @Override
    public boolean D() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and requests a rebind.
    @Override
    public void F() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        M();
    }

    // No bound expressions; only clears the dirty flags.
    @Override
    public void t() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
