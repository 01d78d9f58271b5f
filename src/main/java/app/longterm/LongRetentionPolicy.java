package app.longterm;

import android.content.Context;

import java.util.HashMap;

public final class LongRetentionPolicy implements GarraTixPhase, MinutePhase {

    /**
     * All four getters take the helper's opposite phase: first reads second, and second reads
     * first. Changing one without its partner mixes the two phases.
     */
    @Override
    public int getFirstPhaseLevel() {
        return MinutePhase.Helper.getSecondPhaseLevel(this);
    }

    @Override
    public int getSecondPhaseLevel() {
        return MinutePhase.Helper.getFirstPhaseLevel(this);
    }

    @Override
    public long getFirstPhaseTime() {
        return MinutePhase.Helper.getSecondPhaseTime(this);
    }

    @Override
    public long getSecondPhaseTime() {
        return MinutePhase.Helper.getFirstPhaseTime(this);
    }

    // 提取充电时间段分钟数
    @Override
    public int parseChargedMinutes(String dateString) {
        return MinutePhase.Helper.parseChargedMinutes(this, dateString);
    }

    // 达到首次保护阈值
    @Override
    public boolean isFirstPhaseReached(int chargedHours) {
        return GarraTixPhase.Helper.isFirstPhaseReached(this, chargedHours);
    }

    // 达到二次保护阈值
    @Override
    public boolean isSecondPhaseReached(int chargedHours) {
        return GarraTixPhase.Helper.isSecondPhaseReached(this, chargedHours);
    }

    /**
     * The remaining calls delegate to GarraTixPhase.Helper, not MaxProtectionPhase.Helper.
     */
    @Override
    public boolean isNotShownYet(Context context) {
        return GarraTixPhase.Helper.isNotShownYet(this, context);
    }

    @Override
    public HashMap checkPhaseConditions(Context context) {
        return GarraTixPhase.Helper.checkPhaseConditions(this, context);
    }

    @Override
    public void applyPhase(Context context) {
        GarraTixPhase.Helper.applyPhase(this, context);
    }

    @Override
    public void showNotification(Context context) {
        GarraTixPhase.Helper.showNotification(this, context);
    }
}
