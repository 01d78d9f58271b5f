/*
 * Concrete RAM status binding. Seven ids map to slots 1 to 7, the ScrollView root sits in slot 0,
 * and the constructor hands all eight views to the base class. A single dirty flag is set by the
 * constructor and invalidateAll() and cleared by executeBindings(). The layout has no variables to
 * bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm_cn.R;

public class RamStatusBindingImpl extends RamStatusBinding {

    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewsWithIds.put(R.id.ram_info_text_container, 1);
        viewsWithIds.put(R.id.ram_remaining_info, 2);
        viewsWithIds.put(R.id.used_ram_per_total_ram, 3);
        viewsWithIds.put(R.id.reserved_ram, 4);
        viewsWithIds.put(R.id.ram_progress, 5);
        viewsWithIds.put(R.id.ram_expand, 6);
        viewsWithIds.put(R.id.ram_clean_percent, 7);
    }

    public RamStatusBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Eight slots: the root and the seven listed ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, includes, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag; no view is updated because nothing is bound from data.
            this.dirtyFlags = 0L;
        }
    }

    public RamStatusBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slot 6, the ram_expand view, becomes prisaVel and slot 7 becomes ramCleanPercent. Slot 5
        // is cast to the visualeffect ProgressBar type, not the Android widget.
        super(bindingComponent, view, 0, (ScrollView) views[0], (TextView) views[7], (TextView) views[6], (LinearLayout) views[1], (ProgressBar) views[5], (TextView) views[2], (TextView) views[4], (TextView) views[3]);
        this.dirtyFlags = -1L;
        // The ScrollView root is exposed as scrollView, so its tag is cleared through that field.
        this.scrollView.setTag(null);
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
        // No observable fields are registered.
        return false;
    }
}
