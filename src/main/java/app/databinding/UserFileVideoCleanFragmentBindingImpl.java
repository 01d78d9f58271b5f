package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class UserFileVideoCleanFragmentBindingImpl extends UserFileVideoCleanFragmentBinding {

    public static final ViewDataBinding.i_2 sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 9 matches the count passed below. It covers the root, the header, the included
        // binding, and the six mapped ids in slots 3 to 8.
        sIncludes = new ViewDataBinding.i_2(9);
        // The header (index 1) includes the item layout bound at index 2.
        sIncludes.a(1, 
            new String[] {"user_file_video_clean_item_view"},
            new int[] {2},
            new int[] {R.layout.user_file_video_clean_item_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.ViewIds.content, 3);
        sViewsWithIds.put(R.ViewIds.empty_layout, 4);
        // This is the platform id android.R.id.empty, not an app id. It fills slot 5, which
        // becomes emptyText.
        sViewsWithIds.put(android.R.id.empty, 5);
        sViewsWithIds.put(R.ViewIds.loadingContainer, 6);
        sViewsWithIds.put(R.ViewIds.all_videos_category_item_view, 7);
        sViewsWithIds.put(R.ViewIds.bottom_container, 8);
    }
    @androidx.annotation.NonNull
    public final com.samsung.android.sm.common.view.RoundedCornerNestedScrollView mboundView0;

    /**
     * All bits start set. The constructor's F() leaves 0x2L, which is nonzero until t() clears it.
     */
    public long mDirtyFlags = -1L;

    public UserFileVideoCleanFragmentBindingImpl(androidx.databinding.f_2 bindingComponent, View root) {
        // The count 9 must match the size given to sIncludes above.
        this(bindingComponent, root, ViewDataBinding.I(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public UserFileVideoCleanFragmentBindingImpl(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // This is the only binding here that passes 1 as the local field count; the others pass 0.
        // Slot 2 holds a binding object, cast to AppSizeItemBinding.
        super(bindingComponent, root, 1, (com.samsung.android.sm.storage.userfile.ui.UserFileDetailCategoryListItemView) bindings[7]
            , (android.view.View) bindings[8], (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.samsung.android.sm.common.view.RoundedCornerRelativeLayout) bindings[4]
            , (com.samsung.android.sm.common.view.RoundedCornerLinearLayout) bindings[1]
            , (com.samsung.android.sm.common.view.RoundedCornerLinearLayout) bindings[6]
            , (AppSizeItemBinding) bindings[2]
            );
        // headerLayout came from slot 1 through the super call.
        this.headerLayout.setTag(null);
        this.mboundView0 = (com.samsung.android.sm.common.view.RoundedCornerNestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // includedVideoCategory was set by the super call, so this call must follow it.
        N(includedVideoCategory);
        O(root);
        F();
    }

    // Also pending while the included binding still has pending work.
    @Override
    public boolean D() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedVideoCategory.D()) {
            return true;
        }
        return false;
    }

    // Marks this and the included binding dirty and requests a rebind.
    @Override
    public void F() {
        synchronized(this) {
            // This sets 0x2L, where the bindings that pass a local field count of 0 set 0x1L.
            mDirtyFlags = 0x2L;
        }
        // The included binding is marked too, so it is not left with stale state when this one
        // rebinds.
        includedVideoCategory.F();
        M();
    }

    // Clears the dirty flags and runs the included binding.
    @Override
    public void t() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.v(includedVideoCategory);
    }
}
