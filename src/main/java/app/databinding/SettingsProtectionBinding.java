/*
 * Binds a scrolling layout holding a switch bar, a text view and several frame containers to the
 * fields of ActivityUseDeviceProtectionBinding. Per the static table, mapBindings fills nine
 * slots: the scroll view root in slot 0 and eight views with ids in slots 1 to 8. The constructor
 * hands those eight to the parent in the parent's parameter order, keeps the root as scrollView,
 * clears its layout tag and registers itself on the root. The dirty flag only tracks whether a
 * rebind is pending, since the layout binds no data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm.common.view.RoundedCornerNestedScrollView;
import com.samsung.android.sm_cn.R;

public class SettingsProtectionBinding extends ActivityUseDeviceProtectionBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Has no initializer, so it reads 0 while the parent constructor runs; the constructor body
     * sets it to -1 once super returns.
     */
    public long mDirtyFlags;
    public final RoundedCornerNestedScrollView scrollView;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Slot numbers must match the indices the constructor reads; for example, switch_bar in
        // slot 2 is cast to SeslSwitchBar.
        sparseIntArray.put(R.id.main_container, 1);
        sparseIntArray.put(R.id.switch_bar, 2);
        sparseIntArray.put(R.id.settings_use_protection, 3);
        sparseIntArray.put(R.id.daily_scans_description, 4);
        sparseIntArray.put(R.id.payment_safety_fragment_container, 5);
        sparseIntArray.put(R.id.payment_safety_vacant_view, 6);
        sparseIntArray.put(R.id.security_allow_list_entry_fragment_container, 7);
        sparseIntArray.put(R.id.bottom_container, 8);
    }

    public SettingsProtectionBinding(androidx.databinding.DataBindingComponent component, View view) {
        // Nine slots: the root in slot 0 plus ids 1 to 8.
        this(component, view,
                ViewDataBinding.mapBindings(component, view, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    public SettingsProtectionBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 8 comes first, then
        // 4, 1, 5, 6, 7, 3 and 2, so each slot from 1 to 8 is used once.
        super(component, view, 0
                , (View) bindings[8]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[1]
                , (RoundedCornerFrameLayout) bindings[5]
                , (View) bindings[6]
                , (RoundedCornerFrameLayout) bindings[7]
                , (FrameLayout) bindings[3]
                , (SeslSwitchBar) bindings[2]
        );
        // This runs after super, so the -1 pending value holds only from here on; invalidateAll
        // below then sets it to 1.
        this.mDirtyFlags = -1L;
        this.scrollView = (RoundedCornerNestedScrollView) bindings[0];
        // Clears the layout tag that mapBindings used to recognize the root.
        this.scrollView.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can return it.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all the rebind does.
            this.mDirtyFlags = 0L;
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
