/*
 * Sends summary, time, index and status, level and count, and ratio to its own fields, so values
 * set through it live apart from the parent's fields of the same role; setCount, setKey, setMode
 * and setStatus still write the parent's fields.
 */
package com.samsung.android.sm.battery.entity;

public class BatteryFasDataEntity extends BatteryAppDataEntity {
    /**
     * Starts at 0 like the parent's time, so getTime is non-null by default.
     */
    private Long time2 = 0L;
    private String summary3;
    private int count2;
    private int priority2;
    private double usageScore2;

    @Override
    public int getCount() {
        return priority2;
    }

    @Override
    public String getSummary() {
        return summary3;
    }

    @Override
    public void setSummary(String s) {
        summary3 = s;
    }

    @Override
    public void setTime(Long time) {
        time2 = time;
    }

    @Override
    public void setIndex(int index) {
        // getStatus reads this value back, while the parent's count stays 0.
        count2 = index;
    }

    @Override
    public void setRatio(double ratio) {
        usageScore2 = ratio;
    }

    @Override
    public double getRatio() {
        return usageScore2;
    }

    @Override
    public Long getTime() {
        return time2;
    }

    @Override
    public int getStatus() {
        return count2;
    }

    @Override
    public void setLevel(int level) {
        priority2 = level;
    }

}
