/*
 * Maps the USB and Wi-Fi security card layout onto SecurityInformationBinding. It finds a category
 * view, a USB section with a divider, a Wi-Fi section and a third section by id, each section
 * having a layout, a status text and a button, and takes the root from slot 0. Construction fills
 * twelve slots, casts them in the superclass parameter order and schedules the first rebind;
 * executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.security.ui.InformationCategoryItemView;
import com.samsung.android.sm_cn.R;

public class UsbWifiSecurityBindingImpl extends SecurityInformationBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Ids 1 to 11 map to slots: the category view at 1, then the three sections at 2 to 5, 6 to 8
     * and 9 to 11. Slot 5 is the USB divider, which is later cast to ImageView.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * The value is -1 during construction, 1 after invalidateAll and 0 after the binding pass.
     */
    public long mDirtyFlags;

    static {
        viewsWithIds.put(R.id.threat_category_view, 1);
        viewsWithIds.put(R.id.payment_usb_layout, 2);
        viewsWithIds.put(R.id.usb_status, 3);
        viewsWithIds.put(R.id.btn_turn_off_usb_debug, 4);
        viewsWithIds.put(R.id.usb_divider_line, 5);
        viewsWithIds.put(R.id.wifi_threat_summary_layout, 6);
        viewsWithIds.put(R.id.wifi_threat_status, 7);
        viewsWithIds.put(R.id.btn_wifi_disconnect, 8);
        viewsWithIds.put(R.id.tecent_wifi_activation_layout, 9);
        viewsWithIds.put(R.id.tecent_activation_status, 10);
        viewsWithIds.put(R.id.btn_activate_detection, 11);
    }

    public UsbWifiSecurityBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Twelve slots: the root plus eleven ids. A view missing from the layout leaves its slot,
        // and the field it feeds, null.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, includedLayouts, viewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty under the lock. requestRebind runs outside the lock and
            // schedules executeBindings.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // The layout has nothing to bind, so the pass only marks the binding clean.
            this.mDirtyFlags = 0L;
        }
    }

    public UsbWifiSecurityBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The three buttons come first (slots 11, 4 and 8), followed by the layouts and texts. The
        // three RelativeLayouts (slots 2, 9 and 6) share a type, as do the three TextViews (slots
        // 10, 3 and 7), so a wrong index among them still compiles. Slot 0 must be a
        // RoundedCornerLinearLayout.
        super(bindingComponent, view, 0, (Button) bindings[11], (Button) bindings[4], (Button) bindings[8], (RelativeLayout) bindings[2], (TextView) bindings[10], (RelativeLayout) bindings[9], (InformationCategoryItemView) bindings[1], (RoundedCornerLinearLayout) bindings[0], (ImageView) bindings[5], (TextView) bindings[3], (TextView) bindings[7], (RelativeLayout) bindings[6]);
        this.mDirtyFlags = -1L;
        // cardContainer is a superclass field. Its plain tag is cleared before setRootTag links
        // the binding to the root view, and invalidateAll follows once all fields are set.
        this.cardContainer.setTag(null);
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
