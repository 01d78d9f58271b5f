/*
 * Binds a three-view layout to UserFileHeaderBinding: mapBindings fills a three-slot array from
 * the two ids in sViewsWithIds, the two text views go to the parent constructor, and the root is
 * kept in rootLayout. invalidateAll then marks a rebind pending; since the layout has no
 * variables, executeBindings only clears mDirtyFlags, which the flag methods guard with this
 * object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class HeaderTextBindingImpl extends UserFileHeaderBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_no_text, 1);
        sViewsWithIds.put(R.id.header, 2);
    }
    public final android.widget.RelativeLayout rootLayout;

    // nonzero while a rebind is pending
    public long mDirtyFlags = -1L;

    public HeaderTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            // 3 is the root plus R.id.header_no_text at 1 and R.id.header at 2.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
        }
    public HeaderTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Slot 2, R.id.header, is passed before slot 1, R.id.header_no_text; the parent's
            // parameter order decides which field each lands in.
            super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
                invalidateAll();
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized(this) {
                        // A fresh instance reports true, since mDirtyFlags starts at -1 and
                        // invalidateAll sets it to 1.
                        if (mDirtyFlags != 0) {
                return true;
            }
                }
            return false;
        }

        @Override
        public void invalidateAll() {
                synchronized(this) {
                        mDirtyFlags = 0x1L;
                }
                requestRebind();
        }

        @Override
        public void executeBindings() {
                synchronized(this) {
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
