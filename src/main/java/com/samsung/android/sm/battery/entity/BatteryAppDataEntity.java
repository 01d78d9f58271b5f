/*
 * Holds one app's row data behind the BatteryUsageCallback accessors, where several getters return
 * a field filled by a differently named setter. Traced from the code: setKey feeds getLabel,
 * setMode feeds getIndex, setLevel feeds getCount, setCount feeds getMode, setIndex feeds
 * getStatus and setStatus feeds getLevel. equals matches on package name and user id, and the deep
 * sleep picker relies on that match through contains when it keeps selections across reloads.
 */
package com.samsung.android.sm.battery.entity;

import com.samsung.android.sm.core.search.SearchableItem;

import app.battery.data2.BatteryUsageCallback;

public class BatteryAppDataEntity extends SearchableItem implements BatteryUsageCallback {

    int count = 0;
    int userId;
    boolean checked;
    String packageName;

    private String summary;
    /**
     * getLevel returns 1 until setStatus is called.
     */
    private int state = 1;
    private int priority;
    private int rank;
    /**
     * Boxed and starting at 0, so getTime returns a non-null value unless setTime is given null.
     */
    private Long time = 0L;
    private double usageScore;

    @Override
    public boolean equals(Object obj) {
        // Also rejects null, since instanceof is false for it.
        if (!(obj instanceof BatteryAppDataEntity)) {
            return false;
        }
        boolean result = false;
        try {
            BatteryAppDataEntity item = (BatteryAppDataEntity) obj;
            // When this entry's package name is null, the call throws and the catch leaves the
            // result false, so such an entry equals nothing, not even itself.
            result = getLabel().equals(item.getLabel()) && getIndex() == item.getIndex();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getLabel() {
        return packageName;
    }

    @Override
    public int getCount() {
        return priority;
    }

    @Override
    public void setCount(int count) {
        this.rank = count;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public int getIndex() {
        return userId;
    }

    @Override
    public void setSummary(String s) {
        summary = s;
    }

    @Override
    public void setKey(String s) {
        packageName = s;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public void setIndex(int index) {
        this.count = index;
    }

    @Override
    public void setRatio(double ratio) {
        this.usageScore = ratio;
    }

    @Override
    public double getRatio() {
        return usageScore;
    }

    @Override
    public int getLevel() {
        return state;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getMode() {
        return rank;
    }

    @Override
    public Long getTime() {
        return time;
    }

    @Override
    public int getStatus() {
        return this.count;
    }

    @Override
    public void setLevel(int level) {
        this.priority = level;
    }

    @Override
    public void setMode(int i) {
        userId = i;

    }

    @Override
    public void setStatus(int state) {
        this.state = state;
    }
}
