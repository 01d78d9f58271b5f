/*
 * Decodes an incoming SMS forwarded by AutoCalibrationService's receiver and, when the sender
 * matches the number stored for the subscription, passes the text to SmsParserEngine to extract
 * used and total data. Valid values are written into DataPlanManager for that subscription. A
 * result broadcast (100 success, 102 failure) then goes back to the calibration receiver, which
 * ends the round. IntentService handles intents one at a time on a worker thread, so parsing and
 * settings writes stay off the main thread. Messages from any other sender are dropped with no
 * broadcast.
 */
package com.samsung.android.sm.datausage.autocalibration;

import sms.DataInfo;
import sms.SmsParserEngine;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import app.datausage.plan.DataPlanManager;

import app.util5.LogUtils;

import app.context.AppContextHolder;
import android.telephony.SubscriptionManager;

@SuppressLint({"MissingPermission"})
public class SMSParseService extends IntentService {
    private static final String TAG = "SMSParseService";

    public SMSParseService() {
        super(TAG);
    }

    // Casts each PDU to byte[] and decodes it with the single-argument createFromPdu; a null array
    // returns null rather than an empty result.
    public final SmsMessage[] toSmsMessages(Object[] pdus) {
        if (pdus == null) {
            return null;
        }
        byte[][] pduObjs = new byte[pdus.length][];
        for (int i = 0; i < pdus.length; i++) {
            pduObjs[i] = (byte[]) pdus[i];
        }
        // The second array holds the same byte arrays, not copies of their contents.
        byte[][] pduCopy = new byte[pduObjs.length][];
        for (int i = 0; i < pduObjs.length; i++) {
            pduCopy[i] = pduObjs[i];
        }
        SmsMessage[] messages = new SmsMessage[pduCopy.length];
        for (int i = 0; i < pduCopy.length; i++) {
            messages[i] = SmsMessage.createFromPdu(pduCopy[i]);
        }
        return messages;
    }

    // Accepts any string that parses as a float not below zero; for example "12.5" is valid, "-1"
    // is not, and null or "abc" fail through the caught exception.
    public boolean isValidValue(String text) {
        boolean valid = true;
        Log.i(TAG, "===== isLegal text = " + text);
        try {
            if (Float.parseFloat(text) < 0.0f) {
                valid = false;
            }
            return valid;
        } catch (Exception e) {
            Log.e(TAG, "Exception() so it's unLegal string");
            return false;
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent: ");
        // The body starts with one space, and parts of a multi-part message are appended in PDU
        // order; the address kept is the one from the last part decoded.
        StringBuilder body = new StringBuilder(" ");
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getStringExtra("receiver_action"))) {
            SmsMessage[] messages = toSmsMessages((Object[]) intent.getSerializableExtra("receiver_message"));
            String usedData = null;
            String address;
            if (messages != null) {
                address = null;
                for (SmsMessage message : messages) {
                    if (message != null) {
                        try {
                            body.append(message.getDisplayMessageBody());
                            address = message.getDisplayOriginatingAddress();
                        } catch (Exception e) {
                            Log.e(TAG, "Exception when receive sms message , exception : ", e);
                        }
                    }
                }
            } else {
                address = null;
            }
            LogUtils.printLongLog(TAG, "msg content: ", LogUtils.encodeText(body.toString()), 4);
            // The subscription id was resolved from the slot by the receiver; "sim_num" plus that
            // id holds the number runOperatorQuery stored.
            int subId = intent.getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
            String simNumber = Settings.System.getString(getApplicationContext().getContentResolver(),
                    "sim_num" + subId);
            // Only handle replies coming from the number the calibration SMS was sent to
            if (!TextUtils.isEmpty(simNumber) && simNumber.equals(address)) {
                DataInfo dataInfo = parseCalibrationMessage(address, body.toString());
                String totalData;
                if (dataInfo != null) {
                    usedData = dataInfo.getUsedData();
                    totalData = dataInfo.getTotalData();
                } else {
                    totalData = null;
                }
                // With no DataInfo both values stay null, fail validation and lead to the 102
                // broadcast.
                boolean usedValid = isValidValue(usedData);
                boolean totalValid = isValidValue(totalData);
                // Only used data decides success; total data is applied only when it is valid as
                // well.
                if (usedValid) {
                    DataPlanManager dataPlanManager = DataPlanManager.getInstance(getApplicationContext());
                    long currentTimeMillis = System.currentTimeMillis();
                    dataPlanManager.setUsedData(subId, Float.parseFloat(usedData));
                    dataPlanManager.setSetTime(subId, currentTimeMillis);
                    dataPlanManager.resetMiddleRealValue(subId);
                    if (totalValid) {
                        // Total data is given in MB
                        long limitBytes = (long) (Float.parseFloat(totalData) * 1.048576E06F);
                        dataPlanManager.setLimitBytes(subId, limitBytes);
                        // The warning threshold is that percentage of the limit; at 80, 524288000
                        // × 0.8 gives about 419430400 bytes.
                        dataPlanManager.setWarningBytes(subId, (long) (limitBytes * (dataPlanManager.getWarningPercentValue(subId) / 100.0F)));
                        // The raw limit is kept as text, such as "500MB".
                        dataPlanManager.setLimitRaw(subId, totalData + "MB");
                    }
                    Intent resultIntent = new Intent("com.samsung.android.sm.action.AUTO_CALIBRATION_RESULT");
                    resultIntent.putExtra("extra_result", 100);
                    resultIntent.putExtra("subId", subId);
                    Log.i(TAG, "send the brod");
                    // The subscription id goes with the result so the receiver records it in
                    // settings.
                    sendBroadcast(resultIntent);
                } else {
                    Intent resultIntent = new Intent("com.samsung.android.sm.action.AUTO_CALIBRATION_RESULT");
                    resultIntent.putExtra("extra_result", 102);
                    resultIntent.putExtra("subId", subId);
                    Log.i(TAG, "send the brod fail");
                    sendBroadcast(resultIntent);
                }
            }
        }
    }

    public DataInfo parseCalibrationMessage(String address, String text) {
        DataInfo result = null;
        try {
            // A null result makes toString throw; that is caught, so null reaches the caller just
            // like any other parser failure.
            result = SmsParserEngine.getInstance(AppContextHolder.getAppContext()).queryInfo(address, text, 10000L);
            Log.i(TAG, result.toString());
        } catch (Exception e) {
            Log.e(TAG, "parseMsg exception: ", e);
        }
        return result;
    }
}
