/*
 * Extends the SwitchBar widget so its subtitle can be highlighted. Highlighting changes the
 * subtitle's colour, and the checked state together with the highlight flag sets its opacity.
 */
package com.samsung.android.sm.melvotia.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.sm_cn.R;

import widget.SwitchBar;

public class AutoResetSwitchBar extends SwitchBar {
    public Context context;
    public Boolean highlightEnabled;
    public AutoResetSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightEnabled = false;
        this.context = context;
        setSwitchBarVisible(true);
    }
    /**
     * Picks the sub-primary colour when highlight is on, otherwise the description colour, and
     * stores the flag for later alpha updates.
     */
    public void setHighlightSubTitle(boolean highlight) {

        highlightEnabled = highlight;
        int colorId =
                !highlight ? R.color.winset_description_subtext_textview_text_color_theme : R.color.winset_list_sub_primary_color;
        getSubTitle().setTextColor(context.getColor(colorId));
    }
    public void setSwitchHighlightSubTitleChecked(boolean checked) {

        setSwitchChecked(checked);
        // The subtitle is fully opaque only when the switch is checked and highlight was enabled
        // earlier; otherwise it uses alpha 0.4. Because highlightEnabled starts false, call
        // setHighlightSubTitle first for the alpha to reflect it.
        getSubTitle().setAlpha(checked && highlightEnabled ? 1.0f : 0.4f);
    }
}
