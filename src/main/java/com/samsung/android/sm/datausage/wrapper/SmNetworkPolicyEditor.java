package com.samsung.android.sm.datausage.wrapper;

import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.AsyncTask;
import android.util.Log;
import android.util.RecurrenceRule;

import com.google.android.collect.Lists;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;

/**
 * Smart real NetworkPolicyEditor
 */
public class SmNetworkPolicyEditor {

    public static final int CYCLE_NONE = -1;
    public static final long LIMIT_DISABLED = -1;
    public static final long WARNING_DISABLED = -1;

    private static final String KEY_USAGE_PLAN_LIST = "usage_plan_choose";
    private static final String DAILY_PLAN = "daily";
    private static Clock sClock = Clock.systemDefaultZone();

    private Context mContext;
    private NetworkPolicyManager mPolicyManager;
    private ArrayList<NetworkPolicy> mPolicies
            = Lists.newArrayList();

    /**
     * create instance {@link SmNetworkPolicyEditor}.
     */
    public SmNetworkPolicyEditor(Context context) {
        // Policies are loaded as soon as the editor is created.
        mContext = context;
        initPolicy();
        read();
    }

    /**
     * Wi-Fi gets an unmetered policy that never cycles. Any other network gets a metered monthly
     * cycle starting on today's day, so a policy created on the 17th cycles on the 17th. Limit and
     * warning both start disabled.
     */
    @Deprecated
    private static NetworkPolicy buildDefaultPolicy(NetworkTemplate template) {
        final boolean metered;
        final RecurrenceRule cycleRule;
        if (template.getMatchRule() == NetworkTemplate.MATCH_WIFI) {
            cycleRule = RecurrenceRule.buildNever();
            metered = false;
        } else {
            cycleRule = RecurrenceRule.buildRecurringMonthly(ZonedDateTime.now().getDayOfMonth(),
                    ZoneId.systemDefault());
            metered = true;

        }
        return new NetworkPolicy(
                template, cycleRule, LIMIT_DISABLED, WARNING_DISABLED,
                LIMIT_DISABLED, LIMIT_DISABLED, metered, true);
    }

    /**
     * A daily rule is used only when a start day is set and the subscription's plan is daily.
     * Otherwise the standard rule is used.
     */
    private RecurrenceRule buildRecurring(int subId, int startDay, ZoneId cycleTimezone) {
        return (startDay == CYCLE_NONE || !isDailyPlan(subId))
                ? NetworkPolicy.buildRule(startDay, cycleTimezone)
                : buildRecurringDaily(startDay, cycleTimezone);
    }

    /**
     * Build a {@link RecurrenceRule} that repeats on daily basis, starting at midnight
     * of the given day of the previous month.
     */
    private RecurrenceRule buildRecurringDaily(int startDay, ZoneId cycleTimezone) {
        // The start is startDay of the previous month at midnight in cycleTimezone. For example, a
        // call in May with startDay 5 starts on April 5 at 00:00. A startDay beyond the previous
        // month's length, such as 31 after a 30-day month, is clamped to that month's last day.
        final LocalDate prevMonth = ZonedDateTime.now(sClock)
                .withZoneSameInstant(cycleTimezone)
                .toLocalDate().minusMonths(1);
        final ZonedDateTime start = ZonedDateTime.of(
                prevMonth.withDayOfMonth(Math.min(startDay, prevMonth.lengthOfMonth())),
                LocalTime.MIDNIGHT, cycleTimezone);
        return new RecurrenceRule(start, null, Period.ofDays(1));
    }

    private NetworkTemplate getTemplate(int subId) {
        return DataUsageNetworkManager.getInstance(mContext).getTemplate(subId);
    }

    private void initPolicy() {
        mPolicyManager = NetworkPolicyManager.from(mContext);
    }

    /**
     * Each subscription has its own key: sub 1 reads "usage_plan_choose1". The value is read for
     * user 0.
     */
    private boolean isDailyPlan(int sub) {
        return DAILY_PLAN.equals(SettingsApiWrapper.getStringForUser(mContext.getContentResolver()
                , KEY_USAGE_PLAN_LIST + sub, 0));
    }

    /**
     * Values below -1 are treated as corrupt and set to disabled. Policies are written back only
     * when something changed.
     */
    private void read() {
        final NetworkPolicy[] policies = mPolicyManager.getNetworkPolicies();
        boolean modified = false;
        mPolicies.clear();
        for (NetworkPolicy networkPolicy : policies) {
            // clamp out-of-range limit and warning values to disabled
            if (networkPolicy.limitBytes < LIMIT_DISABLED) {
                networkPolicy.limitBytes = LIMIT_DISABLED;
                modified = true;
            }
            if (networkPolicy.warningBytes < WARNING_DISABLED) {
                networkPolicy.warningBytes = WARNING_DISABLED;
                modified = true;
            }
            mPolicies.add(networkPolicy);
        }
        if (modified) {
            writeAsync(null);
        }
    }

    /**
     * Clears limit, warning, the inferred flag and any snooze. The callback runs after the write
     * finishes.
     */
    private void resetPolicy(NetworkPolicy policy, UpdatePolicyCallback callback) {
        policy.limitBytes = LIMIT_DISABLED;
        policy.warningBytes = WARNING_DISABLED;
        policy.inferred = false;
        policy.clearSnooze();
        writeAsync(callback);
    }

    /**
     * delete moblieData limit config policy.
     */
    public void deleteMobileNetworkPolicy() {
        // Starts again from the system's policies and drops every MATCH_MOBILE one. Other
        // templates, including carrier ones, are kept. The write is synchronous.
        final NetworkPolicy[] policies = mPolicyManager.getNetworkPolicies();
        mPolicies.clear();
        for (NetworkPolicy networkPolicy : policies) {
            if (networkPolicy.template.getMatchRule() != NetworkTemplate.MATCH_MOBILE) {
                mPolicies.add(networkPolicy);
            }
        }
        write(mPolicies.toArray(new NetworkPolicy[mPolicies.size()]));
    }

    /**
     * get networkPolicy from {@link NetworkTemplate} or create a NetworkPolicy if not exists.
     *
     * @param template should be a single subscriber's template or wifi's template.
     */
    public NetworkPolicy getOrCreatePolicy(NetworkTemplate template) {
        // A new default policy is only added to the local list. It is persisted by the next write.
        NetworkPolicy policy = getPolicy(template);
        if (policy == null) {
            policy = buildDefaultPolicy(template);
            mPolicies.add(policy);
        }
        return policy;
    }

    /**
     * get {@link NetworkPolicy} from {@link NetworkTemplate}.
     */
    public NetworkPolicy getPolicy(NetworkTemplate template) {
        for (NetworkPolicy networkPolicy : mPolicies) {
            if (networkPolicy.template.equals(template)) {
                return networkPolicy;
            }
        }
        return null;
    }

    public int getPolicyCycleDay(int subId) {
        final NetworkTemplate template = getTemplate(subId);
        final NetworkPolicy networkPolicy = getPolicy(template);
        // Only monthly rules have a cycle day. Daily or never-cycling rules return CYCLE_NONE.
        if (networkPolicy != null && networkPolicy.cycleRule.isMonthly()) {
            return networkPolicy.cycleRule.start.getDayOfMonth();
        }
        return CYCLE_NONE;
    }

    /**
     * get {@link NetworkPolicy} warning bytes, from {@link NetworkTemplate}.
     */
    public long getPolicyWarningBytes(NetworkTemplate mTemplate) {
        NetworkPolicy policy = getPolicy(mTemplate);
        return policy != null ? policy.warningBytes : WARNING_DISABLED;
    }

    /**
     * check if {@link NetworkTemplate} has limit policy.
     *
     * @param mTemplate the {@link NetworkTemplate}
     * @return true if limit is not disabled. false otherwise.
     */
    public boolean hasLimitedPolicy(NetworkTemplate mTemplate) {
        NetworkPolicy networkPolicy = getPolicy(mTemplate);
        return networkPolicy != null && networkPolicy.limitBytes != LIMIT_DISABLED;
    }

    /**
     * update NetworkPolicy's cycle rule where its start and end are null.
     */
    public void updateNetworkPolicyCycleRule() {
        try {
            for (NetworkPolicy networkPolicy : mPolicies) {
                // if start and end is null, will build default NetworkPolicy.
                if (networkPolicy.cycleRule.start == null && networkPolicy.cycleRule.end == null) {
                    Log.e("Dc.SmNetworkPolicyEditor", " policy.cycleRule start end is null, will update to default");
                    networkPolicy.cycleRule = NetworkPolicy.buildRule(1, ZoneId.systemDefault());
                }
            }
            // Every policy is written back, even when none was changed.
            write(mPolicies.toArray(new NetworkPolicy[mPolicies.size()]));
        } catch (Exception e) {
            Log.e("Dc.SmNetworkPolicyEditor", "updateNetworkPolicyCycleRule", e);
        }
    }

    /**
     * update network policy.
     *
     * @param subId            subId
     * @param limitBytes       limitBytes, LIMIT_DISABLED disables limit
     * @param warningBytes     warningBytes
     * @param startDay         start day each month.
     * @param cycleTimezone    time zone.
     * @param updatePolicyCallback update policy callback
     */
    public void updatePolicy(final int subId, final long limitBytes,
                             final long warningBytes,
                             final int startDay, final String cycleTimezone, UpdatePolicyCallback updatePolicyCallback) {
        // Re-reads first so the edit starts from the policies the system holds now.
        read();
        final NetworkTemplate template = getTemplate(subId);
        final NetworkPolicy policy = getOrCreatePolicy(template);
        // This makes two writes. The reset is written first, and the new values are applied only
        // after that write completes.
        resetPolicy(policy, new UpdatePolicyCallback() {
            @Override
            public void onUpdatePolicyFinished() {
                policy.limitBytes = limitBytes;
                // The warning is capped at the limit. With limit 1000 and warning 1500, the
                // warning becomes 1000. With no limit, the warning is kept as given.
                policy.warningBytes = limitBytes == LIMIT_DISABLED
                        ? warningBytes : Math.min(warningBytes, limitBytes);
                // ZoneId.of throws if cycleTimezone is not a valid zone id.
                policy.cycleRule = buildRecurring(subId, startDay, ZoneId.of(cycleTimezone));
                policy.inferred = false;
                policy.clearSnooze();
                writeAsync(updatePolicyCallback);
            }
        });
    }

    /**
     * write NetworkPolicy sync.
     */
    public void write(NetworkPolicy[] policies) {
        mPolicyManager.setNetworkPolicies(policies);
    }

    /**
     * execute write task Async.
     *
     * @param updatePolicyCallback callback
     */
    public void writeAsync(UpdatePolicyCallback updatePolicyCallback) {
        // snapshot the list so later changes do not affect the pending write
        final NetworkPolicy[] policies = mPolicies.toArray(new NetworkPolicy[mPolicies.size()]);
        // The write runs in the background. The callback runs on the main thread after the write
        // returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... args) {
                write(policies);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                if (updatePolicyCallback != null) {
                    updatePolicyCallback.onUpdatePolicyFinished();
                }
            }
        }.execute();
    }
}
