/*
 * Runs one data-usage calibration round for a SIM subscription. It reads the operator and province
 * stored in system settings, then waits on a worker thread for the calibration SDK to finish
 * initializing and asks it for an SMS number and command. It stores both and texts that command to
 * the number. The nested receiver is registered only when the SMS is about to go out; it watches
 * the send status, forwards incoming SMS to SMSParseService and listens for that service's result
 * broadcast. The round ends on a send failure, a result broadcast or the three-minute timeout
 * message, which write the result and subscription id to system settings and stop the service.
 */
package com.samsung.android.sm.datausage.autocalibration;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.widget.Toast;

import cn.calrorix.es.TedEServiceHelper;
import cn.calrorix.es.TedEServiceStub;

import com.samsung.android.sm_cn.R;

import app.context.AppContextHolder;

import app.util2.AutoCalibrationSdkUtil;

import datausage.StatusCallback;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.util5.TaskRunner;

public class AutoCalibrationService extends Service {
    /**
     * Three minutes is 180000 ms between sending the SMS and declaring the round failed.
     */
    private static final long STOP_SERVICE_DELAY = TimeUnit.MINUTES.toMillis(3);
    private static final String TAG = "AutoCalibrationService";
    public Context context;
    public AutoCalibrationReceiver receiver = null;

    /**
     * Main-looper handler shared with the receiver: it runs toasts posted from worker threads and
     * carries the what=1 timeout, which the receiver cancels when a result arrives.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The subscription id comes from the bundle built in scheduleTimeout; -1 if it is
                // absent.
                int subId = msg.getData().getInt("subId", -1);
                AutoCalibrationService.postCalibrationMessage(AutoCalibrationService.this, AutoCalibrationService.this.getString(R.string.auto_calibration_fail));
                // On timeout the round is recorded as failed (-1) and the service stops.
                AutoCalibrationService.finishCalibration(AutoCalibrationService.this, -1, subId);
            }
        }
    };

    /**
     * One instance is registered twice in registerResultReceiver, once for the two app-defined
     * actions and once for SMS_RECEIVED, so onReceive dispatches on the action.
     */
    public static class AutoCalibrationReceiver extends BroadcastReceiver {
        public Handler handler;
        public AutoCalibrationService service;

        public AutoCalibrationReceiver(Handler handler, AutoCalibrationService service) {
            this.handler = handler;
            this.service = service;
        }

        /**
         * Maps a SIM slot index to its active subscription id, falling back to the slot index
         * itself when the subscription manager or the slot's info is unavailable; for example slot
         * 1 with no active SIM returns 1.
         */
        public final int resolveSubscriptionId(Context context, int slotId) {
            int subId = slotId;
            Log.i("Dc.AutoCalibrationReceiver", "slotId " + slotId);
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subscriptionManager != null) {
                SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
                if (info != null) {
                    subId = info.getSubscriptionId();
                }
            }
            return subId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.samsung.android.sm.action.AUTO_CALIBRATION_MESSAGE_SENT".equals(action)) {
                Log.i("Dc.AutoCalibrationReceiver", "the com.android.mms.transaction.MESSAGE_SENT receiver");
                // For the sent PendingIntent, -1 is Activity.RESULT_OK, meaning the SMS left the
                // device; any other code is a send error.
                int errorCode = getResultCode();
                Log.i("Dc.AutoCalibrationReceiver", "error code is:" + errorCode);
                if (errorCode == -1) {
                    Log.i("Dc.AutoCalibrationReceiver", "SMS send success");
                    return;
                }
                Log.i("Dc.AutoCalibrationReceiver", "SMS send fail");
                // A failed send becomes a result broadcast with 102, so the result branch below
                // ends the round; no subId is attached, so that branch sees
                // INVALID_SUBSCRIPTION_ID.
                Intent fail = new Intent("com.samsung.android.sm.action.AUTO_CALIBRATION_RESULT");
                fail.putExtra("extra_result", 102);
                Log.i("Dc.AutoCalibrationReceiver", "send the brod fail");
                context.sendBroadcast(fail);
            } else if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
                // The "phone" extra is treated as a slot index, defaulting to slot 0.
                int slotId = intent.getIntExtra("phone", 0);
                Intent serviceIntent = new Intent(context, SMSParseService.class);
                serviceIntent.putExtra("receiver_action", intent.getAction());
                // Every incoming SMS is forwarded with its raw PDU array; filtering by sender and
                // decoding happen in SMSParseService.
                serviceIntent.putExtra("receiver_message", intent.getSerializableExtra("pdus"));
                serviceIntent.putExtra("subId", resolveSubscriptionId(context, slotId));
                context.startService(serviceIntent);
            } else if ("com.samsung.android.sm.action.AUTO_CALIBRATION_RESULT".equals(action)) {
                int subId = intent.getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
                int result = intent.getIntExtra("extra_result", 0);
                // 100 means success and 102 failure; any other value is ignored and leaves the
                // timeout pending.
                if (result == 100) {
                    AutoCalibrationService.postCalibrationMessage(this.service, context.getString(R.string.auto_calibration_success));
                    Log.i("Dc.AutoCalibrationReceiver", "auto calibration success");
                    // Removing the timeout first keeps it from writing a second result after this
                    // one.
                    this.handler.removeMessages(1);
                    AutoCalibrationService.finishCalibration(this.service, 1, subId);
                } else if (result == 102) {
                    Log.i("Dc.AutoCalibrationReceiver", "auto calibration fail");
                    AutoCalibrationService.postCalibrationMessage(this.service, context.getString(R.string.auto_calibration_fail));
                    this.handler.removeMessages(1);
                    AutoCalibrationService.finishCalibration(this.service, -1, subId);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        return null;
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "onCreate");
        super.onCreate();
        this.context = this;
        // The receiver is built once per service instance but registered only in
        // sendCalibrationSms.
        if (this.receiver == null) {
            this.receiver = new AutoCalibrationReceiver(this.handler, this);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering a receiver that was never registered, as when the round ended before
            // the SMS stage, throws; the catch keeps onDestroy going.
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            Log.e(TAG, "unregisterReceiver Exception" + e);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 2 is START_NOT_STICKY, returned only on the null-intent path.
        int result = 2;
        Log.v(TAG, "onStartCommand");
        // A null intent arrives when the system restarts the service after its process was killed.
        if (intent != null) {
            startCalibration(intent);
            result = super.onStartCommand(intent, flags, startId);
        } else {
            Log.d(TAG, "service was killed ");
            // A stored result of 2 is replaced with -1 so the interrupted round reads as failed;
            // other values are left as they are.
            if (Settings.System.getInt(this.context.getContentResolver(), "key_auto_calibration_result", 0) == 2) {
                Log.i(TAG, "set calibration result to fail");
                Settings.System.putInt(this.context.getContentResolver(), "key_auto_calibration_result", -1);
            }
            stopSelf();
            Log.i(TAG, "Service invalid, stop self");
        }
        return result;
    }

    public void startCalibration(Intent intent) {
        int subId = intent.getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        // -1 is INVALID_SUBSCRIPTION_ID, so a missing extra returns here without writing a result
        // or stopping the service.
        if (subId == -1) {
            Log.e(TAG, "subid is null");
            return;
        }
        // Settings keys carry the subscription id as a suffix; for example subId 3 reads
        // "operator_choose_sdk3".
        String new_operator = Settings.System.getString(this.context.getContentResolver(), "operator_choose_sdk" + subId);
        String province = Settings.System.getString(this.context.getContentResolver(), "province_choose_sdk" + subId);
        Log.i(TAG, "province is: " + province + ", new_operator is: " + new_operator);
        // Only province "SX" together with operator "3" is refused before any query.
        if (isUnsupportedOperator(province, new_operator)) {
            postToast(getString(R.string.auto_calibration_request_failed) + getString(R.string.auto_calibration_function_not_supported));
            saveResultAndStop(-1, subId);
            return;
        }
        AutoCalibrationSdkUtil.disableCalibration(getApplicationContext());
        // The query runs on a TaskRunner thread, so handleQueryResult and sendCalibrationSms run
        // there too.
        queryOperatorAsync(new_operator, province, subId, (status, id) -> handleQueryResult(status, id));
    }

    /**
     * Status 0 means number and command were stored. Status 1 covers SDK wait timeout, bad JSON
     * and other SDK codes, and status 2 is the SDK's -4 code. Every nonzero status records -1 and
     * stops.
     */
    private void handleQueryResult(int status, int subId) {
        if (status == 0) {
            sendCalibrationSms(subId);
            return;
        }
        if (status == 1) {
            postToast(getString(R.string.error_connecting_server));
        } else if (status == 2) {
            postToast(getString(R.string.message_calibration_fail));
        }
        saveResultAndStop(-1, subId);
    }

    public final boolean isUnsupportedOperator(String province, String newOperator) {
        return "SX".equals(province) && "3".equals(newOperator);
    }

    public void queryOperatorAsync(String newOperator, String province, int subId, StatusCallback callback) {
        TaskRunner.getInstance().execute(() -> runOperatorQuery(callback, subId, newOperator, province));
    }

    /**
     * Blocks its worker thread while it waits and reports exactly one status through the callback.
     */
    public static void runOperatorQuery(StatusCallback callback, int subId, String newOperator, String province) {
        // Counting from 1 and giving up at 200 means at most 199 sleeps of 30 ms, about 6 s,
        // before status 1.
        int counter = 1;
        // Poll the SDK init state every 30 ms, giving up after 200 attempts
        while (AutoCalibrationSdkUtil.initState != 1) {
            SystemClock.sleep(30);
            Log.i(TAG, "Wait until SDK init completely");
            counter++;
            if (counter == 200) {
                callback.onStatus(1, subId);
                return;
            }
        }
        Log.i(TAG, "sdk init done");
        TedEServiceStub.Response response = TedEServiceHelper.getOperatorQueryCode(AppContextHolder.getAppContext(), newOperator, province);
        int code = response.getCode();
        Log.i(TAG, "queryOperatorCmd: code=" + code);
        if (code == 0) {
            String data = response.getData();
            Log.i(TAG, data);
            try {
                JSONObject json = new JSONObject(data);
                // The number is written before "dataCode" is read, so a reply missing "dataCode"
                // can update sim_num yet still report status 1.
                Settings.System.putString(AppContextHolder.getAppContext().getContentResolver(), "sim_num" + subId, json.getString("number"));
                Settings.System.putString(AppContextHolder.getAppContext().getContentResolver(), "sim_cmd" + subId, json.getString("dataCode"));
                callback.onStatus(0, subId);
            } catch (JSONException e) {
                callback.onStatus(1, subId);
            }
        } else if (code == -4) {
            callback.onStatus(2, subId);
            Log.i(TAG, "No available net work: " + response.getErrMsg());
        } else {
            callback.onStatus(1, subId);
        }
    }

    public void sendCalibrationSms(int subId) {
        SmsManager smsManager = getSmsManagerForSubscription(getApplicationContext(), subId);
        Intent sentIntent = new Intent("com.samsung.android.sm.action.AUTO_CALIBRATION_MESSAGE_SENT");
        // Request code 1 with FLAG_UPDATE_CURRENT gives one PendingIntent reused across rounds;
        // the sent intent carries no subscription id.
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(this.context, 1, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Log.i(TAG, "set  Data Monitoring, the subid" + subId);
        String cmdCode = Settings.System.getString(this.context.getContentResolver(), "sim_cmd" + subId);
        String cmdNum = Settings.System.getString(this.context.getContentResolver(), "sim_num" + subId);
        Log.i(TAG, "####Cmd = " + cmdCode + " ####Num = " + cmdNum);
        try {
            // Receiver and timeout are set up before sending so an early send status or reply is
            // not missed and the round stays bounded if no reply comes.
            registerResultReceiver();
            scheduleTimeout(subId);
            // A null service-center address uses the default; the destination and body are the
            // values runOperatorQuery stored, and a throw here ends the round as failed in the
            // catch.
            smsManager.sendTextMessage(cmdNum, null, cmdCode, sentPendingIntent, null);
            postToast(getString(R.string.message_calibration_sent));
        } catch (Exception e) {
            Log.e(TAG, "Send SMS Exception:", e);
            postToast(getString(R.string.auto_calibration_fail));
            saveResultAndStop(-1, subId);
        }
    }

    public final SmsManager getSmsManagerForSubscription(Context appContext, int subId) {
        // From Android 12 the subscription-scoped manager is derived from the system service;
        // older releases use the static factory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return getSmsManager(appContext).createForSubscriptionId(subId);
        }
        return SmsManager.getSmsManagerForSubscriptionId(subId);
    }

    public final SmsManager getSmsManager(Context appContext) {
        return appContext.getSystemService(SmsManager.class);
    }

    public void scheduleTimeout(int subId) {
        Message stopSelf = Message.obtain();
        Bundle stopAppBundle = new Bundle();
        stopAppBundle.putInt("subId", subId);
        stopSelf.setData(stopAppBundle);
        stopSelf.what = 1;
        // Dropping an earlier timeout keeps at most one pending, so a repeated send restarts the
        // three-minute window.
        this.handler.removeMessages(1);
        this.handler.sendMessageDelayed(stopSelf, STOP_SERVICE_DELAY);
        Log.d(TAG, "send message delay for stopSelf");
    }

    public final void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.sm.action.AUTO_CALIBRATION_MESSAGE_SENT");
        filter.addAction("com.samsung.android.sm.action.AUTO_CALIBRATION_RESULT");
        // The two app-defined actions are registered not exported.
        this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // SMS_RECEIVED comes from the telephony process: target 34 requires the exported flag.
        this.context.registerReceiver(this.receiver, smsFilter, "android.permission.BROADCAST_SMS", null, Context.RECEIVER_EXPORTED);
    }

    public static void postCalibrationMessage(AutoCalibrationService service, String message) {
        service.postToast(message);
    }

    public static void finishCalibration(AutoCalibrationService service, int result, int subId) {
        service.saveResultAndStop(result, subId);
    }

    /**
     * Writes the subscription id before the result; callers pass 1 for success and -1 for failure.
     * stopSelf leads to onDestroy, which unregisters the receiver.
     */
    public final void saveResultAndStop(int result, int subId) {
        Settings.System.putInt(getContentResolver(), "key_auto_calibration_current_sim_sub_id", subId);
        Settings.System.putInt(getContentResolver(), "key_auto_calibration_result", result);
        stopSelf();
    }

    public final void postToast(String message) {
        // Posting to the main-looper handler keeps Toast creation on the main thread, since
        // callers include TaskRunner threads and the handler itself.
        this.handler.post(() -> showToast(message));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
