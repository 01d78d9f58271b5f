package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A bar with a subtitle and a switch. The switch itself takes no touches: the bar's own click
 * listener decides and sets the checked state.
 */
public class SwitchBar extends LinearLayout {
    private final TextView subTitle;
    private final Switch switchView;

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        subTitle = new TextView(context);
        addView(subTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new Switch(context);
        switchView.setClickable(false);
        switchView.setFocusable(false);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSwitchBarVisible(boolean visible) {
        switchView.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence text) {
        subTitle.setText(text);
    }

    public boolean isSwitchChecked() {
        return switchView.isChecked();
    }

    public void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
