/*
 * Toggle button that paints a filled circle behind its normal drawing, centred in the view, with
 * radius equal to a dimension-resource radius times a ratio. Checking snaps the ratio to 1 and
 * unchecking to 0; a caller may set any ratio in between, which appears on the next draw.
 */
package com.samsung.android.sm.scheduled.reboot.autorestart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.samsung.android.sm_cn.R;

public class AlarmRepeatButtonToggle extends ToggleButton {

    public Paint circlePaint;
    public int circleRadius;
    /** Set by the parent constructor's setChecked; an initializer here would reset it afterwards. */
    public float bgCircleRatio;

    public AlarmRepeatButtonToggle(Context context, AttributeSet attrs) {
        super(context, attrs);

        initCircle();
    }

    /**
     * Pixel sizes come from dimension resources; runs once from the constructor, so onDraw can
     * assume circlePaint is non-null.
     */
    public final void initCircle() {
        this.circleRadius = this.getContext().getResources().
                getDimensionPixelSize(R.dimen.auto_restart_repeat_btn_select_circle_radius);
        int circleStroke = this.getContext().getResources().getDimensionPixelSize(R.dimen.auto_restart_repeat_btn_select_circle_stroke);
        this.circlePaint = new Paint();
        this.circlePaint.setColor(this.getContext().getColor(R.color.winset_contained_button_bg_color));
        this.circlePaint.setAntiAlias(true);

        this.circlePaint.setStrokeWidth(circleStroke);
        this.circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // Centre is half the measured size, and zero stays zero. For an 80x60 view with radius 20
        // and ratio 0.5, the circle sits at (40, 30) with radius 10.
        canvas.drawCircle(width == 0 ? width : width / 2.0f, height == 0 ? height : height / 2.0f,
                this.circleRadius * this.bgCircleRatio, this.circlePaint);

        // Called after the circle so the button's text is drawn on top of it.
        super.onDraw(canvas);
    }

    public void setBgCricleAnimationRatio(float ratio) {
        this.bgCircleRatio = ratio;
    }

    @Override
    public void setChecked(boolean checked) {
        this.bgCircleRatio = checked ? 1.0f : 0.0f;
        super.setChecked(checked);
    }
}
