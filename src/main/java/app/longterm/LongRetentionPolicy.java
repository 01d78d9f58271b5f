/*
 * Pairs GarraTixPhase's handling of reached checks, display state, conditions, applying and
 * notification with MinutePhase's defaults for levels, times and parsing. The getters are crossed:
 * first-phase level and time return MinutePhase's second-phase defaults, and the second-phase
 * getters return its first-phase defaults.
 */
package app.longterm;

import android.content.Context;

import java.util.HashMap;

public final class LongRetentionPolicy implements GarraTixPhase, MinutePhase {

    @Override
    public int getFirstPhaseLevel() {
        // Returns MinutePhase's second-phase level, not its first.
        return MinutePhase.DefaultImpls.getSecondPhaseLevel(this);
    }

    @Override
    public int getSecondPhaseLevel() {
        return MinutePhase.DefaultImpls.getFirstPhaseLevel(this);
    }

    @Override
    public long getFirstPhaseTime() {
        // Returns MinutePhase's second-phase time, not its first.
        return MinutePhase.DefaultImpls.getSecondPhaseTime(this);
    }

    @Override
    public long getSecondPhaseTime() {
        return MinutePhase.DefaultImpls.getFirstPhaseTime(this);
    }

    // 提取充电时间段分钟数
    @Override
    public int parseChargedMinutes(String dateString) {
        return MinutePhase.DefaultImpls.parseChargedMinutes(this, dateString);
    }

    // 达到首次保护阈值
    @Override
    public boolean isFirstPhaseReached(int chargedHours) {
        // The argument is named in hours, though the parser used here is MinutePhase's.
        return GarraTixPhase.DefaultImpls.isFirstPhaseReached(this, chargedHours);
    }

    // 达到二次保护阈值
    @Override
    public boolean isSecondPhaseReached(int chargedHours) {
        return GarraTixPhase.DefaultImpls.isSecondPhaseReached(this, chargedHours);
    }

    /**
     * The remaining calls delegate to GarraTixPhase.Helper, not MaxProtectionPhase.DefaultImpls.
     */
    @Override
    public boolean isNotShownYet(Context context) {
        return GarraTixPhase.DefaultImpls.isNotShownYet(this, context);
    }

    @Override
    public HashMap checkPhaseConditions(Context context) {
        // The map of conditions comes straight from GarraTixPhase's shared logic.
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
