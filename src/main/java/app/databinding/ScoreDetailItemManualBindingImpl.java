/*
 * Collects the five views of the manual score detail item with mapBindings: slot 0 is the root and
 * slots 1 to 4 are the ids in sViewsWithIds. The constructor passes them to the base constructor
 * in field order, root included. The layout has no variables, so the dirty bit only records that a
 * rebind is pending between invalidateAll and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

public class ScoreDetailItemManualBindingImpl extends ScoreDetailItemManualBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_checkbox, 1);
        sViewsWithIds.put(R.id.item_icon, 2);
        sViewsWithIds.put(R.id.item_title, 3);
        // divider is mapped last, in slot 4, but is the first view the constructor passes.
        sViewsWithIds.put(R.id.divider, 4);
    }
    public long mDirtyFlags;

    public ScoreDetailItemManualBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 covers the root and the four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ScoreDetailItemManualBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (CheckBox) bindings[1]
            , (RoundedCornerRelativeLayout) bindings[0]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        // Set to all bits, then replaced with 0x1 by invalidateAll.
        this.mDirtyFlags = -1;

        // rootLayout comes from bindings[0] through the base constructor, so it is non-null here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings(){
        synchronized (this) {
            // Clears the pending mark; no view values depend on it.
            mDirtyFlags = 0;
        }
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
