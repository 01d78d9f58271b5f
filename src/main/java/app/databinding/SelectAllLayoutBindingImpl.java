package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class SelectAllLayoutBindingImpl extends SelectAllLayoutBinding {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.i_2 sIncludes;
    /**
     * There is no entry for the root. Slot 0 is passed as rootLayout, the first argument of the
     * super call.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.ViewIds.search_layout, 1);
        sViewsWithIds.put(R.ViewIds.select_all_layout, 2);
        sViewsWithIds.put(R.ViewIds.all_checkbox, 3);
        sViewsWithIds.put(R.ViewIds.tvAll, 4);
        sViewsWithIds.put(R.ViewIds.selected_text, 5);
    }

    public long mDirtyFlags = -1L;

    public SelectAllLayoutBindingImpl(androidx.databinding.f_2 bindingComponent, View root) {
        // The count 6 covers the root plus the five mapped ids in slots 1 to 5.
        this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public SelectAllLayoutBindingImpl(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order. The check box is slot 3, search 1,
        // select-all 2, selected text 5 and tvAll 4.
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[0]
            , (android.widget.CheckBox) bindings[3], (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[2], (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]);
        // rootLayout was set by the super call from slot 0.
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
