/*
 * Plain holder for a policy window: -1 times, day 1 and the current timezone by default.
 */
package app.datausage.plan;

import android.text.format.Time;

public class PolicyWindow {
    public long startTime = -1;
    public long endTime = -1;
    public String timezone = new Time().timezone;
    public int startDay = 1;
}
