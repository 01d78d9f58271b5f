package app.jalrilor;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * One RAM Plus size row: a radio button labelled with the size, checked when the list's selected
 * size is this row's size, with a divider line above it.
 */
public class JalriLorItemView extends LinearLayout {
    private final View divider;
    private final RadioButton radioButton;
    private int itemSize;

    public JalriLorItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        divider = new View(context);
        divider.setBackgroundColor(0x1f000000);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        radioButton = new RadioButton(context);
        // The row takes the clicks, so the button only shows the state.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        radioButton.setPadding(padding, padding, padding, padding);
        addView(radioButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    /** Size in MB; the label shows it in GB. */
    public void setItemSize(int size) {
        itemSize = size;
        radioButton.setText((size / 1024) + " GB");
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSelectedItemSize(int selectedSize) {
        radioButton.setChecked(selectedSize == itemSize);
    }

    public boolean isChecked() {
        return radioButton.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        radioButton.setEnabled(enabled);
    }
}
