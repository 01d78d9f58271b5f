package restart;

import android.content.Context;
import android.widget.CompoundButton;

import java.util.Calendar;

/**
 * Converts between the auto-restart day mask (bit i = day i, 0 = Sunday) and the repeat buttons,
 * which start at the locale's first day of the week (button i shows day (firstDay + i) % 7).
 */
public class AutoRebootSettings {
    private final int firstDay;

    public AutoRebootSettings(Context context) {
        this.firstDay = Calendar.getInstance().getFirstDayOfWeek() - 1;
    }

    /** Sets checked[i] when the day shown on button i is in the mask. */
    public void fillCheckedDays(boolean[] checked, int dayMask) {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = (dayMask & (1 << ((firstDay + i) % 7))) != 0;
        }
    }

    /** The day mask of the checked buttons. */
    public int getCheckedDayFlag(CompoundButton[] buttons) {
        int mask = 0;
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null && buttons[i].isChecked()) {
                mask |= 1 << ((firstDay + i) % 7);
            }
        }
        return mask;
    }

    /** The button index that shows the given day (0 = Sunday). */
    public int toButtonIndex(int day) {
        return (day - firstDay + 7) % 7;
    }
}
