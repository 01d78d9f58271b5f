/*
 * Concrete binding for storage_fragment that also owns the binding of an included layout. The
 * static tables put the include at slot 1 and nine id'd views in slots 2 to 10, with the
 * LinearLayout root in slot 0. Each of the three binding-state calls is forwarded to the nested
 * binding. Pending checks fall through to it, invalidation invalidates it too, and execution runs
 * it after clearing this binding's own flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.storage.ui.UsageDetailGridView;
import com.samsung.android.sm.storage.ui.UsageProgressBar;
import com.samsung.android.sm_cn.R;

public class StorageFragmentBindingImpl extends StorageFragmentBinding {

    public static final IncludedLayouts includes;

    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    public final LinearLayout container;

    static {
        // Sized for eleven slots to match the count passed to mapBindings().
        IncludedLayouts includedLayouts = new IncludedLayouts(11);
        includes = includedLayouts;
        // The storage_fix_now_layout is included into the root at view index 1
        includedLayouts.setIncludes(0, new String[]{"storage_fix_now_layout"}, new int[]{1}, new int[]{R.layout.storage_fix_now_layout});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // Id slots start at 2 because slot 1 is taken by the include.
        sparseIntArray.put(R.id.used_total_text, 2);
        viewsWithIds.put(R.id.available_space, 3);
        viewsWithIds.put(R.id.storage_progress, 4);
        viewsWithIds.put(R.id.decimal_tip, 5);
        viewsWithIds.put(R.id.percent, 6);
        viewsWithIds.put(R.id.storage_clean_result, 7);
        viewsWithIds.put(R.id.usage_detail_loading_progress, 8);
        viewsWithIds.put(R.id.usage_detail_grid_view, 9);
        viewsWithIds.put(R.id.chat_screenshot_tip, 10);
    }

    public StorageFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Eleven slots: root 0, include 1, and ids 2 to 10.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, includes, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flag is zero, so the nested binding's pending state
        // decides. The lock is already released before this call.
        return this.storageFixNow.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 2, not the 1 used by sibling bindings. hasPendingBindings() treats any nonzero value as pending,
            // and the included binding is invalidated separately below.
            this.dirtyFlags = 2L;
        }
        // Invalidating the nested binding first means both bindings are dirty before this binding
        // schedules its rebind.
        this.storageFixNow.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // Runs the nested binding's pending work after this binding's flag is cleared, so
        // executing this binding also brings the included layout up to date.
        ViewDataBinding.executeBindingsOn(this.storageFixNow);
    }

    public StorageFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Passes 1 as localFieldCount for the included binding. Slot 1 arrives as a
        // CacheFilesItemBinding rather than a View because the include entry makes mapBindings()
        // store the nested binding there.
        super(bindingComponent, view, 1, (TextView) views[3], (FrameLayout) views[10], (TextView) views[5], (CacheFilesItemBinding) views[1], (TextView) views[6], (TextView) views[7], (UsageProgressBar) views[4], (UsageDetailGridView) views[9], (SeslProgressBar) views[8], (TextView) views[2]);
        this.dirtyFlags = -1L;
        // Registers storageFixNow as contained by this binding before invalidateAll(), which calls
        // into storageFixNow.
        setContainedBinding(this.storageFixNow);
        LinearLayout linearLayout = (LinearLayout) views[0];
        this.container = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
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
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }
}
