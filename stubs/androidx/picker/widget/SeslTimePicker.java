/*
 * Stand-in for the vendor AndroidX fork's androidx.picker.widget.SeslTimePicker (not served by any
 * registry): an hour and a minute wheel (framework NumberPickers) side by side. The callers know
 * some members only by their shrunk names: c_2 is the time-changed listener (N), a(int) the text
 * field of the hour (0) or minute (1) wheel, c() whether a value is being typed, and
 * d(delay, callback) asks for callback.onInputFinished() once the wheels have settled, delay ms
 * from now.
 */
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

import picker.TimePickerCallback;

public class SeslTimePicker extends LinearLayout {
    private final SeslNumberPicker hourPicker;
    private final SeslNumberPicker minutePicker;
    private c_2 onTimeChangedListener;

    public interface c_2 {
        void N(SeslTimePicker timePicker, int hour, int minute);
    }

    public SeslTimePicker(Context context) {
        this(context, null);
    }

    public SeslTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new SeslNumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = new SeslNumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        NumberPicker.OnValueChangeListener changed = (picker, oldValue, newValue) -> notifyTimeChanged();
        hourPicker.setOnValueChangedListener(changed);
        minutePicker.setOnValueChangedListener(changed);
        TextView separator = new TextView(context);
        separator.setText(":");
        addView(hourPicker);
        addView(separator);
        addView(minutePicker);
        setIs24HourView(Boolean.TRUE);
    }

    /** In 12-hour view the hour wheel shows 12, 1, .. 11 with AM/PM; getHour stays 0..23. */
    public void setIs24HourView(Boolean is24HourView) {
        if (Boolean.TRUE.equals(is24HourView)) {
            hourPicker.setFormatter(null);
        } else {
            hourPicker.setFormatter(hour -> (hour % 12 == 0 ? 12 : hour % 12) + (hour < 12 ? " AM" : " PM"));
        }
    }

    public void setOnTimeChangedListener(c_2 listener) {
        onTimeChangedListener = listener;
    }

    public int getHour() {
        return hourPicker.getValue();
    }

    public int getMinute() {
        return minutePicker.getValue();
    }

    public void setHour(int hour) {
        if (hour != getHour()) {
            hourPicker.setValue(hour);
            notifyTimeChanged();
        }
    }

    public void setMinute(int minute) {
        if (minute != getMinute()) {
            minutePicker.setValue(minute);
            notifyTimeChanged();
        }
    }

    /** The text field of the hour (0) or minute (1) wheel. */
    public EditText a(int index) {
        return index == 0 ? hourPicker.getEditText() : minutePicker.getEditText();
    }

    /** Whether a value is being typed into one of the wheels. */
    public boolean c() {
        return hourPicker.hasFocus() || minutePicker.hasFocus();
    }

    public void d(int delay, TimePickerCallback callback) {
        postDelayed(callback::onInputFinished, delay);
    }

    private void notifyTimeChanged() {
        if (onTimeChangedListener != null) {
            onTimeChangedListener.N(this, getHour(), getMinute());
        }
    }
}
