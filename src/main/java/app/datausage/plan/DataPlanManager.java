/*
 * Caches one plan object per SIM slot, building each one lazily from the usage_plan_choose<slot>
 * system setting. The choices are daily, unlimited, or monthly for anything else, including empty,
 * and the plan is rebuilt when that setting changes. Most public methods fetch the slot's plan
 * through getPlan and forward to a single plan method, often under a different name, so callers
 * never hold plan objects. One ContentObserver, registered once per slot through a reflective
 * user-id overload, handles a plan switch by recreating the plan, resetting its cycle and
 * refreshing its data. updatePolicy2 decides whether, and how, a plan's window goes to the shared
 * network policy editor.
 */
package app.datausage.plan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import app.datausage4.AlarmUtils;
import com.samsung.android.sm.datausage.wrapper.SettingsApiWrapper;
import com.samsung.android.sm.datausage.wrapper.SmNetworkPolicyEditor;
import com.samsung.android.sm.datausage.wrapper.UpdatePolicyCallback;
import app.util6.DeviceFeatures;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class DataPlanManager {
    private static final String TAG = "DataPlanManager";
    private static final String USAGE_PLAN_CHOOSE = "usage_plan_choose";
    private static final String DAILY_PLAN = "daily";
    private static final String UNLIMITED_PLAN = "unlimited";
    private static final String MONTHLY_PLAN = "monthly";
    private static final String ACTION_DAILY_DATA_ALARM = "com.samsung.android.sm.action_daily_data_alarm";
    private static final long TIME_ONE_DAY_MS = 86400000L;
    public Context context;
    /**
     * Together with the synchronized getInstance, volatile keeps a single manager shared across
     * threads.
     */
    public static volatile DataPlanManager instance;

    // plans by slot
    public ConcurrentHashMap<Integer, DataUsagePlan> plans;

    /**
     * One observer instance serves every slot, and the slot is recovered from the changed URI.
     */
    public ContentObserver observer;
    /**
     * Maps slot to Boolean; a missing or false entry means registration has not yet succeeded.
     */
    public SparseArray observerRegistered = new SparseArray();
    public SmNetworkPolicyEditor policyEditor;

    public DataPlanManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an activity or service alive.
        this.context = context.getApplicationContext();
        plans = new ConcurrentHashMap<>();
    }

    public static synchronized DataPlanManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataPlanManager(context);
        }
        return instance;
    }

    public final void registerPlanObserver(int slot) {

        // No observer is created or registered while DeviceFeatures reports the "user.owner"
        // property as set.
        if (DeviceFeatures.isSystemPropertySet("user.owner")) return;

        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange);
                    String planChooseUri = uri.toString();
                    if (!planChooseUri.contains("usage_plan_choose")) {
                        return;
                    }
                    // Settings.System.getUriFor ends the URI with the setting name, so
                    // ".../usage_plan_choose1" splits into a prefix and "1", giving slot 1. A
                    // non-numeric tail throws, and the catch below logs it.
                    String[] split = planChooseUri.split("usage_plan_choose");
                    if (split != null && split.length >= 2) {
                        try {
                            int slot = Integer.valueOf(split[1]);
                            // Re-reads the stored choice rather than trusting the URI. It then
                            // swaps in a fresh plan, resets its cycle and refreshes its
                            // information, in that order, so the reset and refresh act on the new
                            // plan.
                            String planChoice = getPlanChoice(slot);
                            changePlan(slot, planChoice);
                            getPlan(slot).resetCycleToday();
                            syncPolicyState(slot);
                        } catch (Exception e) {
                            Log.e(TAG, "onPlanChange error " + e.getMessage());
                        }
                    }
                }
            };
        }
        Boolean registerd = (Boolean) observerRegistered.get(slot);

        // Prevents registering the same slot twice, since createPlan calls this method for every
        // new plan.
        if (registerd == null || !registerd) {
            try {
                ContentResolver resolver = context.getContentResolver();
                // hidden overload that takes a user id
                Method method = ContentResolver.class
                        .getDeclaredMethod("registerContentObserver",
                                Uri.class, boolean.class, ContentObserver.class, int.class);
                // setAccessible lets the reflective call go through even if the overload is not
                // public.
                method.setAccessible(true);
                Uri uri = Settings.System.getUriFor(USAGE_PLAN_CHOOSE + slot);
                // Passes user id 0; notifyForDescendants is false, so only this exact setting
                // triggers the observer.
                method.invoke(resolver, uri, false, observer, 0);
                // The slot is marked only after invoke succeeds; after any failure the flag stays
                // unset and the next createPlan for this slot tries again.
                observerRegistered.put(slot, true);
            } catch (Exception e) {
                Log.e(TAG, "registerPlanChangeObserver fail: " + e.getMessage());
            }
        }
    }

    public String getPlanChoice(int slot) {
        String choice = SettingsApiWrapper
                .getStringForUser(context.getContentResolver(), USAGE_PLAN_CHOOSE + slot, 0);
        // An empty or missing setting falls back to "monthly", matching createPlan's default
        // branch.
        choice = TextUtils.isEmpty(choice) ? MONTHLY_PLAN : choice;
        return choice;
    }

    public void setSwitchEnabled(int idx, boolean flag) {
        getPlan(idx).setTrafficSettingOn(flag);
    }

    public void setStartDayOf(int idx, int day) {
        getPlan(idx).setUnitType(day);
    }

    public void resetPlanToMonthly(int idx) {
        Settings.System.putString(context.getContentResolver(), USAGE_PLAN_CHOOSE + idx, MONTHLY_PLAN);
        // Dropping the cached plan makes the next getPlan rebuild it from the setting just
        // written, which gives a monthly plan.
        plans.remove(idx);
    }

    public void setWarningSwitch(int idx, boolean flag) {
        getPlan(idx).setInOffPeakTime(flag);
    }

    public void setLimitBytes(int idx, long bytes) {
        getPlan(idx).setCycleNextStart(bytes);
    }

    public void setLimitRaw(int idx, String limitRaw) {
        getPlan(idx).setLimitType(limitRaw);
    }

    public void resetMiddleRealValue(int idx) {
        // Copies the plan's current cycle usage into its stored middle value.
        getPlan(idx).setCycleUsed(getPlan(idx).getCycleUsedBytes());
    }

    public void setSetTime(int idx, long currenttime) {
        getPlan(idx).setLastUpdate(currenttime);
    }

    public void setUsedData(int idx, float persent) {
        getPlan(idx).setDataPercent(persent);
    }

    public void setSwitchFlag(int idx, boolean flag) {
        getPlan(idx).setOffPeakDataOn(flag);
    }

    public void setOffPeakEndTime(int idx, long time) {
        getPlan(idx).setOffPeakEndTime(time);
    }

    public void setLimitValue(int idx, String value) {
        getPlan(idx).setOffPeakLimitRaw(value);
    }

    public void setMiddleValue(int idx, long middle) {
        getPlan(idx).setOffPeakDataLimit(middle);
    }

    public void setOffPeakMiddleValue(int idx, long offPeak) {
        getPlan(idx).setOffPeakStartTime(offPeak);
    }

    public void setOffPeakMiddleRealValue(int idx, long offPeakReal) {
        getPlan(idx).setOffPeakUpdatePeriod(offPeakReal);
    }

    public void setOffPeakBytes(int idx, long offPeakBytes) {
        getPlan(idx).setOffPeakTotal(offPeakBytes);
    }

    public void setOffPeakTime(int idx, long offPeakTime) {
        getPlan(idx).setLastCheckTime(offPeakTime);
    }

    public void setPeakTime(int idx, long peakTime) {
        getPlan(idx).setOffPeakWarning(peakTime);
    }

    public void setStartDay(int idx, int day) {
        getPlan(idx).setOffPeakWarningPercent(day);
    }

    public void cancelAlarm(int idx) {
        AlarmUtils.cancelAlarm(ACTION_DAILY_DATA_ALARM, idx);
    }

    public void setWarningBytes(int idx, long limitBytes) {
        getPlan(idx).setDataLimit(limitBytes);
    }

    public void setWarningPercent(int idx, int percent) {
        getPlan(idx).setSlotIndex(percent);
    }

    public int getStartDay(int idx) {
        return getPlan(idx).getCycleDay();
    }

    public void setWarningValue(int idx, String warningValue) {
        getPlan(idx).setPlanName(warningValue);
    }

    public long getCheckBytes(int idx) {
        return getPlan(idx).getCycleEnd();
    }

    public void resetPlanState(int idx) {
        getPlan(idx).updateLimitAlertFlag();
    }

    public void clearPlanState(int idx) {
        getPlan(idx).updateOffPeakAlarm();
    }


    public long getLimitBytes(int idx) {
        return getPlan(idx).getTotalData();
    }

    public void finishPlanSetup(int idx) {
        getPlan(idx).updateOffPeakUsage();
    }

    public long getMiddleRealValue(int idx) {
        return getPlan(idx).getOffPeakEndTime();
    }

    public void applyPolicy(int idx, UpdatePolicyCallback callback) {
        updatePolicy2(getPlan(idx), callback, false);
    }

    public String getLimitValue(int idx) {
        return getPlan(idx).getOffPeakLimitRaw();
    }

    public void applyPolicyForced(int idx, UpdatePolicyCallback callback, boolean force) {
        updatePolicy2(getPlan(idx), callback, force);
    }

    public long getMiddleValue(int idx) {
        return getPlan(idx).getOffPeakDataLimit();
    }

    /**
     * There are three outcomes. With warnings disabled, a window of -1/-1 is pushed with the
     * plan's cycle day and the device timezone. With warnings enabled on a slot that differs from
     * the default data subscription id and no force, only the callback runs. Otherwise the cycle
     * is reset to today and the plan applies its own window. The callback may be null.
     */
    public void updatePolicy2(DataUsagePlan plan, UpdatePolicyCallback callback, boolean force) {
        if (plan == null) {
            return;
        }
        if (!plan.isWarningEnabled()) {
            SmNetworkPolicyEditor policyEditor = getNetworkPolicyEditor();
            policyEditor.updatePolicy(plan.getSimSlot(), -1L, -1L, plan.getCycleDay(), new Time().timezone, callback);
        } else {

            // Compares getSimSlot() directly with the default data subscription id; force=true
            // skips this check, as applyPolicyForced allows.
            if (plan.getSimSlot() != SubscriptionManager.getDefaultDataSubscriptionId()
                    && !force) {
                // plan is not for default-sub
                if (callback != null) {
                    callback.onUpdatePolicyFinished();
                }
                return;
            }
            // Resetting first makes the window applied by applyNetworkPolicy reflect today's
            // cycle.
            plan.resetCycleToday();
            plan.applyNetworkPolicy(getNetworkPolicyEditor(), callback);
        }
    }


    public long getOffPeakBytes(int idx) {
        return getPlan(idx).getOffPeakStartTime();
    }


    public void syncPlan(int idx) {
        getPlan(idx).resetCycleToday();
    }


    public long getUsedData(int idx) {
        return getPlan(idx).getOffPeakUsedBytes();
    }

    public void setUsedDataMb(int idx, float dataSaved) {
        getPlan(idx).updatePlanPercent(dataSaved);
    }

    public int getSwitchState(int idx) {
        return getPlan(idx).getOffPeakWarningPercent();
    }

    public void syncPolicyState(int idx) {
        getPlan(idx).updateDataInformation();
    }

    public void changePlan(int slotId, String choice) {// for change plan
        Settings.System.putString(context.getContentResolver(), USAGE_PLAN_CHOOSE + slotId, choice);

        // Removing and then putting replaces the cached plan even when the choice is unchanged, so
        // any state held in the old object is dropped.
        plans.remove(slotId);
        DataUsagePlan dataUsagePlan = createPlan(choice, slotId);

        // Recomputes the alert flag before the plan becomes visible to getPlan.
        dataUsagePlan.updateLimitAlertFlag();
        plans.put(slotId, dataUsagePlan);
    }

    public void refreshPlan(int slotId) {
        // Resets the cycle, then arms the daily alarm one day after the plan's getTodayStart();
        // the alarm is registered whatever the plan type.
        getPlan(slotId).resetCycleToday();
        AlarmUtils.registerAlarm(ACTION_DAILY_DATA_ALARM, slotId, getPlan(slotId).getTodayStart() + TIME_ONE_DAY_MS);
    }

    public boolean isAlertEnabled(int slotId) {
        return getPlan(slotId).isInOffPeakWindow();
    }

    public boolean isPlanActive(int slotId) {
        return getPlan(slotId).isTrafficSettingOn();
    }

    public boolean isWarningSwitchOn(int slotId) {
        return getPlan(slotId).isWarningEnabled();

    }

    public String getLimitText(int slotId) {
        return getPlan(slotId).getPlanName();
    }

    public boolean isWarningReached(int slotId) {
        return getPlan(slotId).isInOffPeakTime();
    }

    public int getRemainingPercent(int slotId) {
        // The cast happens before the subtraction, so a usage percent of 37.8 gives 100 - 37 = 63;
        // a usage percent above 100 gives a negative result.
        return 100 - (int) getPlan(slotId).getUsagePercent();
    }

    public boolean isLimitSwitchOn(int slotId) {
        return getPlan(slotId).isOffPeakDataOn();
    }

    public boolean isOverLimit(int slotId) {
        return getPlan(slotId).isOverLimit();
    }

    public int getWarningPercentValue(int slotId) {
        return getPlan(slotId).getUnitType();
    }

    public String getWarningValueText(int slotId) {
        return getPlan(slotId).getLimitType();
    }

    public String getPlanType(int slotId) {
        return getPlan(slotId).getUsageText();
    }

    public long getCheckTime(int slotId) {
        return getPlan(slotId).getCycleStart();
    }

    public long getEndTime(int slotId) {
        return getPlan(slotId).getTodayStart();
    }

    public long getStartTime(int slotId) {
        return getPlan(slotId).getPeriodUsed();
    }

    public long getCycleStart(int slotId) {
        return getPlan(slotId).getTotalUsed();
    }

    public DataUsagePlan getPlan(int slotId) {
        // Builds the plan lazily from the stored choice; putIfAbsent keeps an entry that another
        // call may have inserted first.
        DataUsagePlan plan = plans.get(slotId);
        if (plan == null) {
            plan = createPlan(getPlanChoice(slotId), slotId);
            plans.putIfAbsent(slotId, plan);
        }
        return plan;
    }

    public final DataUsagePlan createPlan(String choice, int slotId) {
        // Every creation registers the slot's observer as a side effect, and the registration map
        // limits this to one per slot.
        registerPlanObserver(slotId);
        // Any unrecognised choice falls into the monthly branch.
        switch (choice) {
            case DAILY_PLAN:
                return new DailyDataPlan(context, slotId);
            case UNLIMITED_PLAN:
                return new UnlimitedDataPlan(context, slotId);
            case MONTHLY_PLAN:
            default:
                return new MonthlyDataPlan(context, slotId);
        }
    }


    /**
     * Creates the editor lazily; the method is synchronized so concurrent callers share one
     * instance.
     */
    public synchronized SmNetworkPolicyEditor getNetworkPolicyEditor() {
        if (policyEditor == null) {
            policyEditor = new SmNetworkPolicyEditor(context);
        }
        return policyEditor;
    }
}
