package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class UserFileVideoCleanFragmentBindingImpl extends UserFileVideoCleanFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 9 matches the count passed below. It covers the root, the header, the included
        // binding, and the six mapped ids in slots 3 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The header (index 1) includes the item layout bound at index 2.
        sIncludes.setIncludes(1, 
            new String[] {"user_file_video_clean_item_view"},
            new int[] {2},
            new int[] {R.layout.user_file_video_clean_item_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.empty_layout, 4);
        // This is the platform id android.R.id.empty, not an app id. It fills slot 5, which
        // becomes emptyText.
        sViewsWithIds.put(android.R.id.empty, 5);
        sViewsWithIds.put(R.id.loadingContainer, 6);
        sViewsWithIds.put(R.id.all_videos_category_item_view, 7);
        sViewsWithIds.put(R.id.bottom_container, 8);
    }
    @androidx.annotation.NonNull
    public final com.samsung.android.sm.common.view.RoundedCornerNestedScrollView mboundView0;

    /**
     * All bits start set. The constructor's invalidateAll() leaves 0x2L, which is nonzero until executeBindings() clears it.
     */
    public long mDirtyFlags = -1L;

    public UserFileVideoCleanFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 9 must match the size given to sIncludes above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public UserFileVideoCleanFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        setContainedBinding(includedVideoCategory);
        setRootTag(root);
        invalidateAll();
    }

    // Also pending while the included binding still has pending work.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedVideoCategory.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Marks this and the included binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This sets 0x2L, where the bindings that pass a local field count of 0 set 0x1L.
            mDirtyFlags = 0x2L;
        }
        // The included binding is marked too, so it is not left with stale state when this one
        // rebinds.
        includedVideoCategory.invalidateAll();
        requestRebind();
    }

    // Clears the dirty flags and runs the included binding.
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includedVideoCategory);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each of the 1 local fields (the included bindings) owns dirty bit 1 << localFieldId;
        // fieldId 0 means every property changed.
        if (localFieldId < 1 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }
}
