/*
 * Background worker that handles clock changes, default-data-SIM switches, a reset of the stored
 * lock and unlock times, and screen-off and user-present events, one intent at a time on the
 * IntentService worker thread. Clock and SIM events re-apply or unset network data policies
 * through DataPlanManager. On screen off, per-app usage over the last three days is serialized to
 * Base64 and stored in UsageStorage as a baseline. On a later unlock after a long enough lock, a
 * fresh snapshot minus that baseline gives usage while locked, which is posted as a notification.
 * Screen events depend on the off-then-present order, and the stored times and the calcLocked flag
 * carry state between them.
 */
package com.samsung.android.sm.datausage.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.sm.datausage.wrapper.NetworkStateAppList.DataUsageAppList;
import com.samsung.android.sm.datausage.wrapper.NetworkStateAppList.NetworkAppListManager;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import app.datausage.plan.DataPlanManager;

import notification.NotificationHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.datausage3.UsageStorage;

import app.util6.PlatformCompat;

public class DataUsageService extends IntentService {

    public DataUsageService() {
        super("Dc.DataUsageService");
    }

    /**
     * Posts the reminder only when the locked-period list has a positive byte total. Notification
     * id 100000 is the same id that screen-off cancels. Tapping it opens an activity with the uid,
     * WLAN and mobile lists and the total as extras. FLAG_CANCEL_CURRENT replaces any earlier
     * pending intent, so those extras are always current.
     */
    public void showDataUsageNotification(DataUsageAppList afterList, Context context){
        long totalByte = afterList.getTotalByte();
        if (totalByte > 0) {
            Log.i("Dc.DataUsageService", "create Notification and notify");
            Intent notificationIntent = new Intent("com.samsung.settings.DATA_USAGE_REMINDER");
            notificationIntent.putStringArrayListExtra("uids", afterList.getUidList());
            notificationIntent.putStringArrayListExtra("wlan", afterList.getWlanList());
            notificationIntent.putStringArrayListExtra("mobile",afterList.getMobileList());
            notificationIntent.putExtra("totalBytes", totalByte);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationHelper.NotificationBuilder builder =
                new NotificationHelper.NotificationBuilder(context, "DUN_CHANNEL");
            builder.setSmallIcon(R.drawable.stat_notify_data_usage)
                    .setContentTitle(context.getString(R.string.data_usage_reminder_title))
                    .setContentText(context.getString(R.string.data_usage_reminder_notification,
                            FormatterWrapper.formatFileSize(context,totalByte, 0x8)))
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .buildHelper();
            builder.buildHelper()
                    .postNotification(context, 100000);
        }
    }

    /**
     * Picks the subscription used for usage queries. It tries the default data subscription first
     * and then the first of all subscriptions. It returns INVALID_SUBSCRIPTION_ID when
     * SubscriptionManager is unavailable or no subscription exists.
     */
    public int getSubscriptionId(Context context){
        SubscriptionManager sm = SubscriptionManager.from(context);
        if(null == sm){
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
        SubscriptionInfo subInfo = PlatformCompat.getDefaultDataSubscription(sm);
        if(null == subInfo) {
            List<SubscriptionInfo> subscriptionInfoList = PlatformCompat.getAllSubscriptions(sm);
            if(null == subscriptionInfoList || 0==subscriptionInfoList.size()){
                return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
            }
            subInfo = subscriptionInfoList.get(0);
        }
        return subInfo.getSubscriptionId();
    }

    /**
     * Re-applies the default subscription's plan policy only when that plan is active.
     * handleDefaultDataSubChanged passes it as the completion callback when it unsets another
     * subscription.
     */
    public static void clearPolicyIfNeeded(DataPlanManager manager, int defDatSubId) {
        if (manager.isPlanActive(defDatSubId)) {
            manager.applyPolicy(defDatSubId, null);
        }
    }

    /**
     * Other active subscriptions with the traffic setting on have their policy values unset. The
     * default subscription's policy is then applied, either from the updatePolicy callback or
     * directly below.
     */
    public final void handleDefaultDataSubChanged(){
        // set policy for sub with subId, and unset others
        Log.i("Dc.DataUsageService", " handleDefaultDataSubChanged");
        boolean isUnsetPolicy = false;
        final int defDatSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        Log.i("Dc.DataUsageService", "defaultSubId=" + defDatSubId);
        final DataPlanManager manager = DataPlanManager.getInstance(getApplicationContext());
        SmSubscriptionManager manager1 = SmSubscriptionManager.getInstance(getApplicationContext());
        List<SubscriptionInfo> subInfoList = manager1.getActiveSubscriptionInfoList();
        if(null != subInfoList && !subInfoList.isEmpty()){
            for(SubscriptionInfo item: subInfoList){
                int subId = item.getSubscriptionId();
                if ( subId != defDatSubId && manager.getPlan(subId).isTrafficSettingOn()) {
                    // The same -1 goes into both numeric arguments, while the subscription's own
                    // cycle start day and the device's default time zone are kept.
                    long OVERRIDE_UNKNOWN = -1;
                    manager.getNetworkPolicyEditor().updatePolicy(subId, OVERRIDE_UNKNOWN,
                        OVERRIDE_UNKNOWN, manager.getStartDay(subId), new Time().timezone,
                            () -> clearPolicyIfNeeded(manager, defDatSubId));
                    isUnsetPolicy = true;
                }
            }
        }
        // The direct apply runs only when no unset was issued, so the default policy is not
        // applied both here and from the callback.
        if (!isUnsetPolicy && manager.isPlanActive(defDatSubId)) {
            manager.applyPolicy(defDatSubId, null);
        }
    }

    /**
     * Setting both times to -1 clears the record, so the next screen-off passes the
     * unlocked-since-lock check, because -1 < -1 is false.
     */
    public final void resetLastScreenUnlockTime() {
        UsageStorage storage = new UsageStorage();
        storage.setLastLockedTime(-1L);
        storage.setLastUnlockedTime(-1L);
    }

    public void handleScreenEvent(final Intent intent) {
        final UsageStorage storage = new UsageStorage();
        String action = intent.getAction();
        boolean calcLocked = storage.getCalcLocked();
        long currentTime, startTime = 0;

        Log.i("Dc.DataUsageService", "onReceive action = " + action + " calcLocked = " + calcLocked);
        if ("com.samsung.android.sm.ACTION_SCREEN_OFF".equals(action)) {
            // A second screen-off without an unlock in between is ignored, which keeps the first
            // baseline. For example, with unlocked at 500 and locked at 1000, 500 < 1000 returns
            // here.
            if (storage.getLastUnlockedTime() < storage.getLastLockedTime()) {
                Log.e("Dc.DataUsageService", "it doesn't unlocked since last screen off");
                return;
            }
            currentTime = intent.getLongExtra("timeinfo", System.currentTimeMillis());
            storage.setLastLockedTime(currentTime);
            // The baseline window starts three days before lock time. The unlock path reads this
            // same start back, so both snapshots share a start time.
            startTime = currentTime - 3 * DateUtils.DAY_IN_MILLIS;
            storage.setCalcLocked(true);
            storage.setStartTime(startTime);
            // Any reminder from an earlier lock period is removed when a new one begins.
            NotificationHelper.cancelNotification(getApplicationContext(), 100000 );
        } else if ("com.samsung.android.sm.ACTION_USER_PRESENT".equals(action)) {
            currentTime = intent.getLongExtra("timeinfo", System.currentTimeMillis());
            storage.setLastUnlockedTime(currentTime);
            startTime = storage.getStartTime();
            storage.setCalcLocked(false);
            // The unlock path reports only if a baseline was taken (calcLocked is read before it
            // is cleared) and now is at least 3 days 5 minutes after the start, which means a lock
            // of at least five minutes. For example, with a lock at T and an unlock at T+4 min,
            // the gap is 3d4min, so it returns.
            if ((currentTime - startTime) < (3 * DateUtils.DAY_IN_MILLIS + 5 * DateUtils.MINUTE_IN_MILLIS)
                    || !calcLocked)  {
                return;
            }
        } else {
            // Any other action leaves both times at 0, although onHandleIntent only routes the two
            // screen actions here.
            currentTime = 0;
        }
        // The usage source is refreshed before the query so the snapshot is taken after the
        // update.
        NetworkAppListManager.getInstance(getApplicationContext()).forceUpdate();
        DataUsageAppList afterLogAppList = new DataUsageAppList(startTime, currentTime);
        final TelephonyManager tm = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Usage is queried for the subscriber id of the subscription chosen by getSubscriptionId.
        String subsId = PlatformCompat.getSubscriberIdForSub(tm, getSubscriptionId(getApplicationContext()));
        NetworkAppListManager.getInstance(getApplicationContext()).getDataUsage(afterLogAppList, subsId);
        // An empty result stores no baseline and posts no notification, so an earlier stored list
        // stays in UsageStorage.
        if (afterLogAppList.size() == 0) {
            return;
        }
        if ("com.samsung.android.sm.ACTION_SCREEN_OFF".equals(action)) {
            final ByteArrayOutputStream bos = new  ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(afterLogAppList);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // NO_WRAP Base64 turns the serialized list into a single-line string that UsageStorage
            // keeps as text.
            storage.setAppList(new String(Base64.encode(bos.toByteArray(), Base64.NO_WRAP), StandardCharsets.UTF_8));
        } else  {
            // This rebuilds the screen-off baseline and subtracts it in place from the fresh list,
            // leaving only usage while locked. A decode or class-loading failure skips the
            // notification.
            String beforeLogApplist = storage.getAppList();
            try {
                byte[] buf = Base64.decode(beforeLogApplist.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                final ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                ObjectInputStream ois = new ObjectInputStream(bis);
                DataUsageAppList beforeLogAppList = (DataUsageAppList) ois.readObject();
                afterLogAppList.minusApplist(beforeLogAppList);
                Log.i("Dc.DataUsageService", "mAfterAppList:" + afterLogAppList
                        + " Nowbyte=" + afterLogAppList.getTotalByte());
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            showDataUsageNotification(afterLogAppList, getApplicationContext());
        }
    }

    /**
     * After a clock change, the default subscription's policy is force-applied. Nothing happens if
     * no plan choice is stored. A daily plan whose start day differs from the policy's cycle day
     * is re-applied, and its off-peak time is first reset to 0 if its limit switch is on. In every
     * other case, including a daily plan whose day still matches, the policy is re-applied only
     * when the limit switch is on. Exceptions are logged so later intents still run.
     */
    public final void handleTimeSetIntent(){
        DataPlanManager manager = DataPlanManager.getInstance(getApplicationContext());
        try{
            int defDatSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            String plan =  manager.getPlanChoice(defDatSubId);
            if(TextUtils.isEmpty(plan)){
                return;
            }
            Log.i("Dc.DataUsageService", "handleTimeSetIntent update policy for subId "
                    + defDatSubId + " plan " + plan);
            if("daily".equals(plan) &&
                    manager.getStartDay(defDatSubId) != manager.getNetworkPolicyEditor()
                            .getPolicyCycleDay(defDatSubId)){
                if(manager.isLimitSwitchOn(defDatSubId)){
                    manager.setOffPeakTime(defDatSubId, 0L);
                }

                manager.applyPolicyForced(defDatSubId, null, true);
            }else if(manager.isLimitSwitchOn(defDatSubId)){
                manager.applyPolicyForced(defDatSubId, null, true);
            }
        }catch(Exception e){
            Log.e("Dc.DataUsageService", "handleTimeSetIntent ", e);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (null == intent)
            return;
        String action = intent.getAction();
        Log.i("Dc.DataUsageService", action);
        if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            handleTimeSetIntent();
        } else if ("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS".equals(action)) {
            handleDefaultDataSubChanged();
        } else if("com.samusng.android.sm.ACTION_RESET_LAST_SCREEN_LOCKED_UNLOCKED_TIME".equals(action)){
            resetLastScreenUnlockTime();
        } else if ("com.samsung.android.sm.ACTION_USER_PRESENT".equals(action)
                || "com.samsung.android.sm.ACTION_SCREEN_OFF".equals(action)) {
            handleScreenEvent(intent);
        }
    }
}
