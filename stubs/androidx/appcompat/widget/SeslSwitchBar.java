/*
 * Stand-in for the vendor AndroidX fork's androidx.appcompat.widget.SeslSwitchBar (not served by
 * any registry): the bar at the top of a settings screen with a label and a SeslToggleSwitch.
 * Tapping the bar toggles the switch; each change of the switch is reported to the
 * OnSwitchChangeListeners (a change made from inside a listener is not reported again, as with
 * CompoundButton). setCheckedInternal changes the state without asking the veto listener and
 * without reporting it. The label shows the texts given to setSwitchBarText for on and off, or
 * the app's switch_on/switch_off until then.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SeslSwitchBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private final TextView label;
    private final SeslToggleSwitch toggleSwitch;
    private final List<OnSwitchChangeListener> listeners = new ArrayList<>();
    private int onTextResId = com.samsung.android.sm_cn.R.string.switch_on;
    private int offTextResId = com.samsung.android.sm_cn.R.string.switch_off;

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchCompat switchView, boolean isChecked);
    }

    public SeslSwitchBar(Context context) {
        this(context, null);
    }

    public SeslSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toggleSwitch = new SeslToggleSwitch(context);
        addView(toggleSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleSwitch.setOnCheckedChangeListener(this);
        setOnClickListener(v -> toggleSwitch.toggle());
        updateLabel();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateLabel();
        for (OnSwitchChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSwitchChanged(toggleSwitch, isChecked);
        }
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnSwitchChangeListener(OnSwitchChangeListener listener) {
        listeners.remove(listener);
    }

    public SeslToggleSwitch getSwitch() {
        return toggleSwitch;
    }

    public boolean isChecked() {
        return toggleSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        toggleSwitch.setChecked(checked);
        updateLabel();
    }

    public void setCheckedInternal(boolean checked) {
        toggleSwitch.setOnCheckedChangeListener(null);
        toggleSwitch.setCheckedInternal(checked);
        toggleSwitch.setOnCheckedChangeListener(this);
        updateLabel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        toggleSwitch.setEnabled(enabled);
    }

    public void setSwitchBarText(int onTextResId, int offTextResId) {
        this.onTextResId = onTextResId;
        this.offTextResId = offTextResId;
        updateLabel();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void updateLabel() {
        int resId = isChecked() ? onTextResId : offTextResId;
        if (resId != 0) {
            label.setText(resId);
        }
    }
}
