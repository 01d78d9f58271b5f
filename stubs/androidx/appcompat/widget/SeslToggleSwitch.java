/*
 * Stand-in for the vendor AndroidX fork's androidx.appcompat.widget.SeslToggleSwitch (not served by
 * any registry): a SwitchCompat whose changes of state can be vetoed first. Each change, by touch
 * or by setChecked, asks the OnBeforeCheckedChangeListener; when it answers true the switch keeps
 * its state.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SeslToggleSwitch extends SwitchCompat {
    private OnBeforeCheckedChangeListener beforeCheckedChangeListener;

    public interface OnBeforeCheckedChangeListener {
        /** Returns true to keep the switch as it is. */
        boolean onBeforeCheckedChanged(SeslToggleSwitch toggleSwitch, boolean checked);
    }

    public SeslToggleSwitch(Context context) {
        super(context);
    }

    public SeslToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBeforeCheckedChangeListener(OnBeforeCheckedChangeListener listener) {
        beforeCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != isChecked() && beforeCheckedChangeListener != null
                && beforeCheckedChangeListener.onBeforeCheckedChanged(this, checked)) {
            return;
        }
        super.setChecked(checked);
    }

    /** Sets the state without asking the veto listener. */
    void setCheckedInternal(boolean checked) {
        super.setChecked(checked);
    }
}
