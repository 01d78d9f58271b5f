/*
 * Base binding that holds the views of a RAM status screen inside a scroll view. These are text
 * views for the clean percent and the remaining, used-per-total and reserved amounts, plus a
 * progress bar, a text container and prisaVel. There are no inflate helpers, so instances come
 * only from a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;

public abstract class RamStatusBinding extends ViewDataBinding {

    public final ScrollView scrollView;

    public final TextView ramCleanPercent;

    public final TextView prisaVel;

    public final LinearLayout ramInfoTextContainer;

    public final ProgressBar ramProgress;

    public final TextView ramRemainingInfo;

    public final TextView reservedRam;

    public final TextView usedRamPerTotalRam;

    /**
     * Five of the view parameters are TextViews, so their order is checked only by position, not
     * by type.
     */
    public RamStatusBinding(Object bindingComponent, View view, int localFieldCount, ScrollView scrollView, TextView ramCleanPercent, TextView prisaVel, LinearLayout ramInfoTextContainer, ProgressBar ramProgress, TextView ramRemainingInfo, TextView reservedRam, TextView usedRamPerTotalRam) {
        super(bindingComponent, view, localFieldCount);
        this.scrollView = scrollView;
        this.ramCleanPercent = ramCleanPercent;
        this.prisaVel = prisaVel;
        this.ramInfoTextContainer = ramInfoTextContainer;
        this.ramProgress = ramProgress;
        this.ramRemainingInfo = ramRemainingInfo;
        this.reservedRam = reservedRam;
        this.usedRamPerTotalRam = usedRamPerTotalRam;
    }
}
