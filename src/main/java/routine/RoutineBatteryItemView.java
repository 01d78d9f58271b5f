/*
 * A list row showing a radio button beside a separate text label, built by inflating its layout
 * into itself. The label is set through setRadioText, not on the button.
 */
package routine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

public class RoutineBatteryItemView extends LinearLayout {
    public final RadioButton radioButton;
    public final TextView radioText;

    public RoutineBatteryItemView(Context context) {
        this(context, null);
    }

    public RoutineBatteryItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View inflate = View.inflate(context, R.layout.routine_battery_dialog_item, this);
        this.radioButton = inflate.findViewById(R.id.radio_button);
        this.radioText = inflate.findViewById(R.id.radio_text);
        // A single line ending in an ellipsis keeps long button text from wrapping.
        this.radioButton.setSingleLine();
        this.radioButton.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setChecked(boolean checked) {
        this.radioButton.setChecked(checked);
    }

    public void setRadioText(CharSequence charSequence) {
        this.radioText.setText(charSequence);
    }
}
