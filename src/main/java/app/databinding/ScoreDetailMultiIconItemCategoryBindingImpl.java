package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ScoreDetailMultiIconItemCategoryBindingImpl extends ScoreDetailMultiIconItemCategoryBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.i_2 sIncludes;
    /**
     * desc takes slot 1 and icons_container slot 2, which matches the super call's order.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.ViewIds.desc, 1);
        sViewsWithIds.put(R.ViewIds.icons_container, 2);
    }

    /**
     * All bits start set. The constructor's F() leaves 0x1L, which is nonzero until t() clears it.
     */
    public long mDirtyFlags = -1L;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;

    public ScoreDetailMultiIconItemCategoryBindingImpl(androidx.databinding.f_2 bindingComponent, View root) {
        // The count 3 covers the root in slot 0 and the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ScoreDetailMultiIconItemCategoryBindingImpl(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]
            , (com.samsung.android.sm.common.view.CMultiIconView) bindings[2]
            );
        // The root here is a LinearLayout, not the RelativeLayout used by other bindings. setTag
        // below needs this assignment first.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
