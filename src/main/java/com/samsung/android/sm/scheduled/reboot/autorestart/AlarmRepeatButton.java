/*
 * Implements a row of seven day toggles for choosing the weekdays of an automatic restart, with
 * tap and drag-across selection and an animated selection circle. inflateLayout must run first: it
 * inflates the row, binds and labels the toggles in the locale's week order through initToggles,
 * and creates the shared checkedDays map. A click on a toggle animates its circle and reads the
 * day flag back from all toggles through AutoRebootSettings. It then re-applies that flag to
 * dayChecked, checkedDays and the toggles, and hands it to the registered listener. Touch handling
 * turns a drag across the row into performClick calls on each day passed over, keeping per-gesture
 * state in startIndex, touched, moveSelectedPosition and movingForward.
 */
package com.samsung.android.sm.scheduled.reboot.autorestart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut60;
import restart.ArrayUtils;
import restart.AutoRebootSettings;
import layout.TouchDelegateHelper;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Calendar;
import android.util.TypedValue;

public class AlarmRepeatButton extends RelativeLayout {

    private static final String TAG = "AlarmRepeatButton";
    /**
     * Static, so every instance shares one map; inflateLayout replaces it, and while it is null
     * setCheckDayWithAnimation changes neither it nor the toggles.
     */
    public static SparseBooleanArray checkedDays;
    /**
     * Checked state per button position (0 is the first button shown, not necessarily Sunday),
     * filled from the day flag and read by getTextByCheckDay.
     */
    public final boolean[] dayChecked = new boolean[7];
    /**
     * Button index where the current gesture went down, or -1 once the gesture has ended as a tap
     * or has already been turned into a drag by onTouchEvent.
     */
    public int startIndex = -1;
    /**
     * Starts false, so touches and clicks are ignored until setIsEnabled(true).
     */
    public boolean enabled = false;
    /**
     * Direction of the last drag step: true when the finger moved toward higher button indexes.
     */
    public boolean movingForward;
    /**
     * Per-button marks for the current gesture, so a button the finger stays on is clicked only
     * once; cleared on ACTION_UP.
     */
    public final boolean[] touched = new boolean[7];

    public AlarmRepeatButtonToggle[] repeatButtons;

    /**
     * Text colour resources handed to ArrayUtils.arrangeByStartDay in initToggles, whose result
     * supplies the colour for each button position.
     */
    public final int[] colorIds = {
        R.color.auto_restart_toggle_button_normal_text_color_theme,
        R.color.auto_restart_toggle_button_saturday_text_color_theme,
        R.color.auto_restart_toggle_button_sunday_text_color_theme
    };

    /**
     * Button most recently toggled during a drag; onTouchEvent compares it with the current index
     * to tell a change of direction.
     */
    public int moveSelectedPosition;
    public OnAlarmRepeatClickListener clickListener;
    public AnimatorSet selectionAnimator;

    public AlarmRepeatButton(Context context) {
        this(context, null);
    }

    public AlarmRepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Click handler of every toggle. The toggle's checked state at this point picks whether the
     * circle grows in or shrinks out, and notifyCheckedDays then syncs the stored state and tells
     * the listener.
     */
    private void onDayButtonClick(int buttonNumber, View v) {
        if (!this.enabled) {
            return;
        }

        if (this.repeatButtons[buttonNumber].isChecked()) {
            SemLog.d(TAG, "mRepeatBtn[buttonNumber].isChecked() - true, buttonNumber = " + buttonNumber);
            this.animateSelectionMark(buttonNumber, true);
        } else {
            SemLog.d(TAG, "mRepeatBtn[buttonNumber].isChecked() - false, buttonNumber = " + buttonNumber);
            this.animateSelectionMark(buttonNumber, false);
        }
        this.notifyCheckedDays();
    }

    /**
     * Update step of the background animator: pushes the animated fraction into the toggle's
     * circle ratio. If the toggle's checked state no longer matches the direction this animation
     * was started for, the animator is cancelled, yet this frame's value is still applied; a null
     * toggle, as after release, also cancels it.
     */
    private void updateCheckRatio(final int index, boolean value, ValueAnimator animator) {
        AlarmRepeatButtonToggle tb = this.repeatButtons[index];
        if (tb != null) {
            if (tb.isChecked() != value) {
                animator.cancel();
            }
            float ratio = (Float) animator.getAnimatedValue();
            this.repeatButtons[index].setBgCricleAnimationRatio(ratio);
        } else {
            animator.cancel();
        }
    }

    /**
     * Update step of the second animator; it only redraws the toggle each frame and cancels under
     * the same conditions as updateCheckRatio.
     */
    private void updateToggleFrame(final int index, boolean value, ValueAnimator animator) {
        AlarmRepeatButtonToggle tb = this.repeatButtons[index];
        if (tb != null) {
            if (tb.isChecked() != value) {
                animator.cancel();
            }
            this.repeatButtons[index].invalidate();
        } else {
            animator.cancel();
        }
    }

    /**
     * No animation is started here: AutoRebootSettings.fillCheckedDays writes the flag's days into
     * dayChecked, then each of the seven positions is copied into checkedDays and onto its
     * toggle's checked and selected state.
     */
    private void setCheckDayWithAnimation(int day) {
        new AutoRebootSettings(getContext()).fillCheckedDays(this.dayChecked, day);
        if (checkedDays != null) {
            for (int i = 0; i < 7; i++) {
                if (this.dayChecked[i]) {
                    checkedDays.put(i, true);
                    this.setDayChecked(true, i);
                } else {
                    checkedDays.put(i, false);
                    this.setDayChecked(false, i);
                }
            }
        }
    }

    /**
     * Builds the day flag from the toggles' current states, feeds it back through
     * setCheckDayWithAnimation so dayChecked and checkedDays match the buttons, then reports it;
     * without a listener the change is only logged.
     */
    public final void notifyCheckedDays() {
        int day = new AutoRebootSettings(getContext()).getCheckedDayFlag(this.repeatButtons);
        this.setCheckDayWithAnimation(day);

        if (this.clickListener != null) {
            this.clickListener.onDayClicked(day);
        } else {
            SemLog.e(TAG, "mAlarmRepeatClickListener is null. not able to click alarmRepeat button.");
        }
    }

    /**
     * Maps an x position to a button index by cutting the width into seven equal integer cells;
     * parentWidth must be at least 7, or the cell width is 0 and the division throws. Example:
     * width 700 gives 100px cells, x 250 gives 2, or 4 in right-to-left.
     */
    public final int toDayIndex(int xPoint, int parentWidth) {
        int day = xPoint / (parentWidth / 7);
        // mirror the index for right-to-left layouts
        if (TouchDelegateHelper.isRtl()) {
            day = 6 - day;
            // The mirrored value goes negative when x lands in the remainder past the last full
            // cell: width 703, x 702 gives 7, mirrored to -1, clamped to 0.
            if (day <= 0) {
                day = 0;
            }
        }
        // Left-to-right, the same x 702 gives 7 and becomes 6; a touch left of the view, such as x
        // -150 with 100px cells, gives -1 and becomes 0.
        if (day >= 7) {
            return 6;
        }
        if (day < 0) {
            return 0;
        }
        return day;
    }

    /**
     * Checked states use the contained-button text colour and unchecked ones the given colour;
     * ColorStateList picks the first state set that matches.
     */
    public final ColorStateList createTextColorList(int colorId) {
        return new ColorStateList(new int[][]{
            {android.R.attr.state_checked},
            {-android.R.attr.state_checked},
            {android.R.attr.state_checked, -android.R.attr.state_enabled},
            {-android.R.attr.state_checked, -android.R.attr.state_enabled}
        }, new int[]{
            getContext().getColor(R.color.winset_contained_button_text_color),
            getContext().getColor(colorId),
            getContext().getColor(R.color.winset_contained_button_text_color),
            getContext().getColor(colorId)});
    }

    /**
     * Binds the seven toggles starting from R.id.repeat_0 by incrementing the id, so repeat_0 to
     * repeat_6 must be consecutive integers; each toggle starts unchecked and keeps its position
     * as tag.
     */
    public final void initToggles() {
        int[] shortTextIds;
        this.repeatButtons = new AlarmRepeatButtonToggle[7];
        int btnId = R.id.repeat_0;
        for (int i = 0; i < 7; i++) {
            this.repeatButtons[i] = (AlarmRepeatButtonToggle) this.findViewById(btnId);
            this.repeatButtons[i].setTag(i);
            this.setDayChecked(false, i);
            this.dayChecked[i] = false;
            btnId++;
        }
        shortTextIds = new int[]{
                R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};
        int[] longTextIds = new int[]{
                R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

        // Calendar.SUNDAY is 1, so Sunday-first locales give 0 and Monday-first locales give 1;
        // button i then shows day (startDay + i) % 7, so with 1, button 6 shows Sunday.
        int startDay = Calendar.getInstance().getFirstDayOfWeek() - 1;
        SemLog.i(TAG, "startDay : " + startDay);
        int[] ids = ArrayUtils.arrangeByStartDay(this.colorIds, startDay);
        for (int i = 0; i < 7; ++i) {
            int position = (startDay + i) % 7;
            String buttonText = this.getResources().getString(shortTextIds[position]);
            // A NoSuchMethodError from any of these calls leaves that button with whatever text
            // and colour it had got so far.
            try {
                SpannableString localSpStr = new SpannableString(buttonText);
                this.repeatButtons[i].setTextColor(createTextColorList(ids[i]));
                this.repeatButtons[i].setTextOn(localSpStr);
                this.repeatButtons[i].setTextOff(localSpStr);
                this.repeatButtons[i].setText(localSpStr);
                this.repeatButtons[i].setContentDescription(this.getResources().getString(longTextIds[position]));
                int alarmRepeatBtnTextSize = this.getResources().getDimensionPixelSize(R.dimen.auto_restart_repeat_toggle_btn_text_size);
                this.setLargeTextSize(this.getContext(), this.repeatButtons[i], alarmRepeatBtnTextSize);
            } catch (NoSuchMethodError e) {
                // Do nothing.
            }
        }

        // set alarm repeat button click listener.
        for (int btnIdx = 0; btnIdx < 7; btnIdx++) {
            // Copied to an effectively final local so each lambda keeps its own button index.
            final int index = btnIdx;
            this.repeatButtons[btnIdx].setOnClickListener(view -> onDayButtonClick(index, view));
        }
    }

    /**
     * Must run before any other method that touches the toggles, since repeatButtons is created in
     * initToggles; checkedDays is created only after the toggles have been reset.
     */
    public void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.auto_reset_day_repeat_button_layout, this, true);
        initToggles();
        checkedDays = new SparseBooleanArray();
    }

    /**
     * The set's listeners are removed before cancel so the set itself reports nothing; callbacks
     * of any animator still running later check for null toggles and stop. Passing true leaves
     * repeatButtons holding nulls, so methods that use the toggles must not be called afterwards.
     */
    public void release(boolean releaseRepeatButton) {
        if (this.selectionAnimator != null) {
            this.selectionAnimator.removeAllListeners();
            this.selectionAnimator.cancel();
            this.selectionAnimator = null;
        }
        if (releaseRepeatButton) {
            for (int i = 0; i < 7; i++) {
                this.repeatButtons[i] = null;
            }
        }
        this.removeAllViews();
    }

    /**
     * Checked and selected are kept equal on the toggle.
     */
    public final void setDayChecked(boolean checked, int day) {
        this.repeatButtons[day].setChecked(checked);
        this.repeatButtons[day].setSelected(checked);
    }

    /**
     * Showing runs the ratio from 0 to 1 over 300 ms, hiding runs from 1 to 0 over 200 ms, both
     * with SineInOut60. The background animator carries the ratio and the lifecycle callbacks; the
     * second one only redraws each frame, and both play together in selectionAnimator.
     */
    public void animateSelectionMark(final int index, final boolean showAnim) {
        SemLog.d(TAG, "setSelectionMarkAnimator = " + index + " , isShowAnim = " + showAnim);

        float bgToFromValue = 1.0f;
        float bgToToValue = 0.0f;
        int duration;
        if (!showAnim) {
            duration = 200;
        } else {
            duration = 300;
            bgToToValue = 1.0f;
            bgToFromValue = 0.0f;
        }

        final float startValue = bgToFromValue;
        final float endValue = bgToToValue;
        ValueAnimator bgtoAnimation = ValueAnimator.ofFloat(startValue, endValue);
        bgtoAnimation.setDuration(duration);
        bgtoAnimation.setInterpolator(new SineInOut60());
        bgtoAnimation.addUpdateListener(animation -> updateCheckRatio(index, showAnim, animation));
        bgtoAnimation.addListener(new ValueAnimator.AnimatorListener() {

            // On cancel the circle is set to full or empty to match the toggle's checked state.
            @Override
            public void onAnimationCancel(Animator animation) {
                SemLog.d(TAG, "Animation Cancel index = " + index);
                if (repeatButtons[index] == null) {
                    return;
                } else {
                    repeatButtons[index].setBgCricleAnimationRatio(repeatButtons[index].isChecked() ? 1f : 0f);
                }
            }

            // On a normal finish the ratio lands exactly on the target and alpha is restored to
            // fully opaque.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (repeatButtons[index] == null) {
                    return;
                } else {
                    repeatButtons[index].setBgCricleAnimationRatio(endValue);
                    repeatButtons[index].setAlpha(1f);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Sets the initial ratio so the first frame has no jump; a released toggle cancels at
            // once.
            @Override
            public void onAnimationStart(Animator animation) {
                if (repeatButtons[index] == null) {
                    animation.cancel();
                    return;
                }
                repeatButtons[index].setBgCricleAnimationRatio(startValue);
            }
        });

        ValueAnimator frameToAnimation = ValueAnimator.ofFloat(startValue, endValue);
        frameToAnimation.setDuration(duration);
        frameToAnimation.setInterpolator(new SineInOut60());
        frameToAnimation.addUpdateListener(animation -> updateToggleFrame(index, showAnim, animation));

        this.selectionAnimator = new AnimatorSet();
        this.selectionAnimator.playTogether(bgtoAnimation, frameToAnimation);
        this.selectionAnimator.start();
    }

    /**
     * Reapplies the row height from resources after a configuration change; the parent must be a
     * LinearLayout, since the layout params are cast to LinearLayout.LayoutParams.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ((LinearLayout.LayoutParams) this.getLayoutParams()).height = this.getResources().getDimensionPixelSize(
                R.dimen.auto_restart_repeat_layout_height);
    }

    /**
     * Decides when the row takes the gesture from its toggles. Down only records the start index,
     * so the toggle under the finger still gets the press. An up on the same index clears state
     * and lets the toggle handle a normal tap. A move onto another index runs onTouchEvent on that
     * event directly and returns true, so the rest of the gesture goes to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.enabled) {
            return false;
        }

        int action = ev.getActionMasked();
        int touchX = (int) ev.getX();
        int touchIndex = this.toDayIndex(touchX, this.getWidth());

        SemLog.d(TAG, "onInterceptTouchEvent~! action = " + action
                        + ",  touchIndex = " + touchIndex
                        + " ,  mStartIndex = " + this.startIndex);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.startIndex = touchIndex;
                this.touched[touchIndex] = true;
                return false;
            case MotionEvent.ACTION_UP:
                if (this.startIndex == touchIndex) {
                    this.startIndex = -1;
                    for (int i = 0; i < 7; i++) {
                        this.touched[i] = false;
                    }
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.startIndex != touchIndex) {
                    this.onTouchEvent(ev);
                }
                return this.startIndex != touchIndex;
            default:
                return false;
        }
    }

    /**
     * Turns a drag into clicks. The first move off the start index clicks the start button and
     * every button before the current one; the common step below then clicks the current one.
     * Example: down on 1, first move on 4 clicks 1, 2, 3, then 4, leaving moveSelectedPosition 4
     * and movingForward true. Always consumes the event when enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.enabled) {
            return false;
        }

        int touchX = (int) ev.getX();
        int action = ev.getActionMasked();
        int touchIndex = this.toDayIndex(touchX, this.getWidth());

        SemLog.d(TAG, "onTouchEvent!!  action = " + action + " , touchIndex = " + touchIndex);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (this.startIndex != -1 && this.startIndex != touchIndex) {
                    this.repeatButtons[this.startIndex].performClick();
                    this.touched[this.startIndex] = false;
                    this.moveSelectedPosition = this.startIndex;

                    if (this.startIndex < touchIndex) {
                        for (int i = this.startIndex + 1; i < touchIndex; i++) {
                            this.repeatButtons[i].performClick();
                        }
                        this.movingForward = true;
                    } else {
                        this.movingForward = false;
                        for (int i = this.startIndex - 1; i > touchIndex; i--) {
                            this.repeatButtons[i].performClick();
                        }
                    }
                    // Reset so this first-crossing branch runs once per gesture.
                    this.startIndex = -1;
                } else {
                    // Later moves act only when the finger has left the last toggled button and
                    // that button is still marked.
                    if (this.moveSelectedPosition != -1

                            && this.moveSelectedPosition != touchIndex

                            && this.touched[this.moveSelectedPosition]) {
                        if (this.moveSelectedPosition < touchIndex) {
                            // Turning forward after moving backward clicks the last button again.
                            if (!this.movingForward) {
                                this.repeatButtons[this.moveSelectedPosition].performClick();
                            } else {
                                // Still moving forward: clicks buttons skipped by a fast move,
                                // only when the last button is one of 1 to 5.
                                if (this.moveSelectedPosition < 6 && this.moveSelectedPosition > 0) {
                                    for (int i = this.moveSelectedPosition + 1; i < touchIndex; i++) {
                                        this.repeatButtons[i].performClick();
                                    }
                                }
                            }
                            this.movingForward = true;
                        } else {
                            // The mirror case for a move toward lower indexes.
                            if (this.movingForward) {
                                this.repeatButtons[this.moveSelectedPosition].performClick();
                            } else if (this.moveSelectedPosition < 6 && this.moveSelectedPosition > 0) {
                                for (int i = this.moveSelectedPosition - 1; i > touchIndex; i--) {
                                    this.repeatButtons[i].performClick();
                                }
                            }
                            this.movingForward = false;
                        }
                        // Unmarked so the last button can be toggled again if the finger returns.
                        this.touched[this.moveSelectedPosition] = false;
                    }
                }

                SemLog.d(TAG,
                        "onTouchEvent() - State[touchIndex] = " + this.touched[touchIndex]
                                   + " ,  mMoveSelectedPosition = " + this.moveSelectedPosition
                                   + " , touchIndex = " + touchIndex);
                // Each button the finger reaches is clicked once, marked, and becomes the
                // reference for the next move.
                if (!this.touched[touchIndex]) {
                    this.touched[touchIndex] = true;
                    this.repeatButtons[touchIndex].performClick();
                    this.moveSelectedPosition = touchIndex;
                }
                break;
            // A lift on a button not yet marked in this gesture clicks it; then all marks are
            // cleared for the next gesture.
            case MotionEvent.ACTION_UP:
                if (!this.touched[touchIndex]) {
                    this.repeatButtons[touchIndex].performClick();
                }

                for (int i = 0; i < 7; i++) {
                    this.touched[i] = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Divides out the font scale and multiplies by it again with a floor of 1.2. Example: 30px at
     * scale 1.0 gives 30 / 1.0 * 1.2 = 36; at scale 1.5, 20 * 1.5 = 30, so from 1.2 upward the
     * size stays at the passed value.
     */
    public final void setLargeTextSize(Context context, TextView textView, float textSize) {
        if (textView != null) {
            float scale = context.getResources().getConfiguration().fontScale;
            float scaleSize = textSize / scale;
            SemLog.d(TAG, "setLargeTextSize fontScale : " + scale + ", " + textSize + ", " + scaleSize);
            float ns = scaleSize * (scale < 1.2f ? 1.2f : scale);
            this.applyTextSize(textView, ns);
        }
    }

    /**
     * Rounds up to whole pixels; an exception from setTextSize is logged and the old size kept.
     */
    public final void applyTextSize(TextView button, float size) {
        if (button != null) {
            try {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.ceil(size));
            } catch (Exception ex) {
                SemLog.w(TAG, "Exception", ex);
            }
        }
    }

    /**
     * Changes only the toggles, not dayChecked or checkedDays, and does not notify the listener.
     */
    public void setAllRepeatBtn(boolean isChecked) {
        for (int i = 0; i < 7; i++) {
            this.setDayChecked(isChecked, i);
        }
    }

    /** Checks or unchecks the button of a day (0 = Sunday). */
    public void setRepeatDay(int day, boolean checked) {
        // AutoRebootSettings.toButtonIndex turns the day number into a button position;
        // dayChecked, checkedDays when present, and the toggle are then set, with no animation or
        // listener call.
        int index = new AutoRebootSettings(getContext()).toButtonIndex(day);
        this.dayChecked[index] = checked;
        if (checkedDays != null) {
            checkedDays.put(index, checked);
        }
        this.setDayChecked(checked, index);
    }

    /** The checked days' short names in button order, e.g. "Mon, Wed". */
    public String getTextByCheckDay() {
        int[] shortTextIds = {R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};
        // Uses the same (startDay + i) % 7 mapping as initToggles, so names follow the buttons;
        // with nothing checked the result is empty.
        int startDay = Calendar.getInstance().getFirstDayOfWeek() - 1;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (this.dayChecked[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(getResources().getString(shortTextIds[(startDay + i) % 7]));
            }
        }
        return text.toString();
    }

    /**
     * Applies a day flag from outside without calling the listener; nothing changes while
     * checkedDays is null, that is, before inflateLayout.
     */
    public void setCheckDay(int day) {
        SemLog.d(TAG, "setCheckDay : " + day);
        this.setCheckDayWithAnimation(day);
    }

    /**
     * Gates this row's own touch and click handling and enables or disables each toggle; needs
     * initToggles to have run.
     */
    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
        for (int i = 0; i < 7; i++) {
            this.repeatButtons[i].setEnabled(enabled);
        }
    }

    public void setOnAlarmRepeatClickListener(OnAlarmRepeatClickListener listener) {
        this.clickListener = listener;
    }

    // Receives the checked day flags after a day button is clicked
    public interface OnAlarmRepeatClickListener {
        /**
         * dayFlag is the value AutoRebootSettings.getCheckedDayFlag built from the toggles.
         */
        void onDayClicked(int dayFlag);
    }
}
