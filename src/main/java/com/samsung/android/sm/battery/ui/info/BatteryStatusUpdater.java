/*
 * Base for the phase-specific drawers of the battery card. updateBatteryStatus is the entry point:
 * it first lets the subclass set visibility and text through updateViewByBatteryStatus, then sets
 * the progress bar's level and color. The shared helpers format time text with enlarged digits,
 * build a styled duration-plus-label description with a matching spoken description, and write the
 * available-level line. Subclass constructors set mContext, while mSpanableString is scratch state
 * that setSpannableTimeText creates and makeSpannable writes into.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import app.battery.usage.AppStateRecord;

import app.util5.RoundCornerColors;
import app.util5.TimeUtils;

public abstract class BatteryStatusUpdater {

    Context mContext;
    private SpannableString mSpanableString;

    /**
     * colorType is passed to RoundCornerColors unchanged for the progress color family.
     */
    private int getProgressColor(Context context, int colorType) {
        return RoundCornerColors.getRoundCornerColor(context, RoundCornerColors.ProgressType.PROGRESS, colorType);
    }

    /**
     * 48 to 57 are the character codes of '0' to '9'.
     */
    private boolean isDigit (char c) {
        if (c >= 48 && c <= 57)
            return true;
        else
            return false;
    }

    /**
     * Gives the single character at startIndex the absolute size from battery_detail_time_tv. It
     * acts on mSpanableString, so setSpannableTimeText must create that string first.
     */
    private void makeSpannable(Context context, int startIndex) {
        mSpanableString.setSpan(
                new AbsoluteSizeSpan((int) context.getResources().getDimension(
                        R.dimen.battery_detail_time_tv)),
                startIndex, (startIndex + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Every digit gets its own one-character size span, and other characters keep the view's size;
     * in "3 h 20 m" the characters at 0, 4 and 5 are enlarged. The spoken description is built
     * from time, not from the displayed text.
     */
    public void setSpannableTimeText(Context context, TextView timeTv, String timeString, int time) {
        mSpanableString = new SpannableString(timeString);
        if (time > 0 || timeString.matches(".*\\d+.*")) {
            char[] chars = timeString.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (isDigit(chars[i])) {
                    makeSpannable(context, i);
                }
            }
        }
        timeTv.setText(mSpanableString);
        timeTv.setContentDescription(TimeUtils.formatTtsTime(context, time));
    }

    /**
     * For time >= 0 the text is duration, a space and the label. Each duration character gets the
     * title style if it is a digit and the subtitle style otherwise, and everything after the
     * duration gets the subtitle style. For duration "1 h" and label "left", '1' is title and " h
     * left" is subtitle. A negative time shows only the label, in the battery title style.
     */
    public void setSpannableDescription(Context context, TextView descriptionTv, int time,
                                        CharSequence charSequence) {
        SpannableString timeString;
        StringBuilder sb = new StringBuilder();
        if (time >= 0) {
            final String durationString = TimeUtils.formatDuration(context, time);
            timeString = new SpannableString(durationString + " " + charSequence);
            // The text starts with the duration, so indexOf returns 0 and spanSize equals the
            // duration's length, which makes the final span cover the space and the label.
            int spanSize = timeString.toString().indexOf(durationString) + durationString.length();
            for (int i = 0; i < durationString.length(); i++) {
                if (durationString.charAt(i) >= 48 && durationString.charAt(i) <= 57) {
                    timeString.setSpan(
                            new TextAppearanceSpan(context, R.style.SecondDepthTitleTextStyle),
                            i, (i + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    timeString.setSpan(
                            new TextAppearanceSpan(context, R.style.SecondDepthSubTitleTextStyle),
                            i, (i + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            timeString.setSpan(
                    new TextAppearanceSpan(context, R.style.SecondDepthSubTitleTextStyle),
                    spanSize, timeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The spoken form comes from the TTS formatter of time, not from the displayed
            // duration.
            sb.append(TimeUtils.formatTtsTimeString(context, time, true));
            sb.append(" ");
            sb.append(charSequence);
        } else {
            timeString = new SpannableString(charSequence);
            timeString.setSpan(
                    new TextAppearanceSpan(context, R.style.SecondDepthTitleTextStyle_Battery),
                    0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a duration, the spoken description is the label followed by a trailing
            // space.
            sb.append(timeString);
            sb.append(" ");
        }
        descriptionTv.setText(timeString);
        descriptionTv.setContentDescription(sb);
    }

    /**
     * The record name is appended in parentheses only when the record is enabled and its error
     * count is not 5; otherwise only the available level is shown.
     */
    public void setPercentViewText(Context context, BatteryInfoProgressViewContainer container) {
        AppStateRecord batteryInfo = container.getBatteryInfo();
        if (batteryInfo.isEnabled() && batteryInfo.getErrorCount() != 5) {
            String percentTvString = context.getResources().getString(R.string.available,
                    batteryInfo.getLevel()) + " (" + batteryInfo.getName() + ")";
            container.getPercentInfoTv().setText(percentTvString);
        } else {
            String percentTvString = context.getResources().getString(R.string.available,
                    batteryInfo.getLevel());
            container.getPercentInfoTv().setText(percentTvString);
        }
    }

    /**
     * Sets the bar's level, then its color. The anomaly flag wins over everything and gives color
     * type 3. Otherwise a level of 100 gives type 1, a level of 15 or less gives type 4 when
     * enabled and 3 when not, and any other level gives type 4. So level 10 while disabled gives
     * 3, and level 10 while enabled gives 4. A null bar is skipped.
     */
    private void updateProgressBarColorCode(Context context, BatteryInfoProgressViewContainer container,
                                            boolean isStatusAnomaly) {
        AppStateRecord batteryInfo = container.getBatteryInfo();

       if(container.getProgressBar() != null) {
           container.getProgressBar().setProgressWithMinCheck(batteryInfo.getLevel());
       }

        if(container.getProgressBar() != null) {
            if (isStatusAnomaly) {
                container.getProgressBar().setProgressColor(getProgressColor(context, 3));
            } else if (batteryInfo.getLevel() == 100) {
                container.getProgressBar().setProgressColor(getProgressColor(context, 1));
            } else if (batteryInfo.getLevel() <= 15) {
                if (batteryInfo.isEnabled()) {
                    container.getProgressBar().setProgressColor(getProgressColor(context, 4));
                } else {
                    container.getProgressBar().setProgressColor(getProgressColor(context, 3));
                }
            } else {
                container.getProgressBar().setProgressColor(getProgressColor(context, 4));
            }
        }
    }

    public abstract void updateViewByBatteryStatus(BatteryInfoProgressViewContainer container);

    /**
     * The subclass sets visibility and text first; the progress bar level and color are applied
     * last.
     */
    public void updateBatteryStatus(Context context, BatteryInfoProgressViewContainer container,
                                    boolean isStatusAnomaly) {
        updateViewByBatteryStatus(container);
        updateProgressBarColorCode(context, container, isStatusAnomaly);
    }
}
