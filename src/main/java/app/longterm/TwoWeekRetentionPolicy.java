/*
 * Fixes a fourteen-day policy: hour thresholds of 336 and 48 with matching millisecond times, hour
 * parsing from HourPhase, and all reached checks, display state, conditions, applying and
 * notification from GarraTixPhase. Each level matches its time, so 336 hours equals 1209600000 ms.
 */
package app.longterm;

import android.content.Context;

import java.util.HashMap;

// 14天
public final class TwoWeekRetentionPolicy implements GarraTixPhase, HourPhase {

    // 首次提醒阈值：336h
    @Override
    public int getFirstPhaseLevel() {
        // 336 is 14 × 24 hours.
        return 336;
    }

    // 第二次提醒阈值：48h
    @Override
    public int getSecondPhaseLevel() {
        return 48;
    }

    // 首次提醒时间：14天
    @Override
    public long getFirstPhaseTime() {
        // 1209600000 is 14 × 86,400,000 ms, the same span as the 336-hour level.
        return 1209600000L;
    }

    // 第二次提醒时间：2天
    @Override
    public long getSecondPhaseTime() {
        // 172800000 is 2 × 86,400,000 ms, matching the 48-hour level.
        return 172800000L;
    }

    // 提取充电时间段小时数
    @Override
    public int parseChargedMinutes(String dateString) {
        // Despite the method name, HourPhase's parser is used, so callers get hours to compare
        // with the hour levels above.
        return HourPhase.DefaultImpls.parseChargedMinutes(this, dateString);
    }

    // 达到首次保护阈值
    @Override
    public boolean isFirstPhaseReached(int chargedHours) {
        return GarraTixPhase.DefaultImpls.isFirstPhaseReached(this, chargedHours);
    }

    // 达到二次保护阈值
    @Override
    public boolean isSecondPhaseReached(int chargedHours) {
        return GarraTixPhase.DefaultImpls.isSecondPhaseReached(this, chargedHours);
    }

    @Override
    public boolean isNotShownYet(Context context) {
        return GarraTixPhase.DefaultImpls.isNotShownYet(this, context);
    }

    @Override
    public HashMap checkPhaseConditions(Context context) {
        return GarraTixPhase.DefaultImpls.checkPhaseConditions(this, context);
    }

    @Override
    public void applyPhase(Context context) {
        GarraTixPhase.DefaultImpls.applyPhase(this, context);
    }

    @Override
    public void showNotification(Context context) {
        GarraTixPhase.DefaultImpls.showNotification(this, context);
    }
}
