/*
 * Applies the iconTint variable to the usage icon as an image tint list. setIconTint stores the
 * value, raises dirty bit 0x1, notifies property id 1 and requests a rebind, while invalidateAll
 * raises bit 0x2. executeBindings takes and clears both bits under the lock. If either bit was
 * set, it converts the tint to a ColorStateList and applies it on API 21 and later.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;
import androidx.databinding.adapters.Converters;

public class UserFileUsageDetailItemBindingImpl extends UserFileUsageDetailItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only usage_item_text_view is listed here, yet the constructor still reads the icon from
        // bindings[1].
        sViewsWithIds.put(R.id.usage_item_text_view, 2);
    }
    public final RelativeLayout rootLayout;
    public long mDirtyFlags;

    public UserFileUsageDetailItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: root, icon and text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public UserFileUsageDetailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mDirtyFlags = -1;

        // The icon's tag is cleared once its view has been taken from the bindings array.
        this.usageIcon.setTag(null);
        this.rootLayout = (RelativeLayout)bindings[0];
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
            // 0x2 makes executeBindings apply the tint even if setIconTint was never called. Right
            // after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the default tint
            // 0 is applied.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll alongside this bit.
            mDirtyFlags |= 0x1L;
        }
        // 1 is the property id for iconTint, the same id setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings(){
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared together under the lock, so a setIconTint that runs
            // during the apply sets a fresh bit and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int iconTint = this.iconTint;
        // Either bit triggers the apply: 0x1 from setIconTint, 0x2 from invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            // setImageTintList exists only from API 21, so older builds skip the tint.
            if(getBuildSdkInt() >= 21) {

                    this.usageIcon.setImageTintList(Converters.convertColorToColorStateList(iconTint));
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 1 is iconTint, the id setIconTint reports to observers.
        if (variableId == 1) {
            // variable must be a non-null Integer: another type fails the cast, and unboxing null
            // throws NullPointerException.
            setIconTint((Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }
}
