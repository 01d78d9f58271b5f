package com.samsung.android.sm.datausage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.SmsManager;

import com.samsung.android.sm.datausage.autocalibration.AutoCalibrationService;
import com.samsung.android.sm.datausage.autocalibration.SMSParseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import app.util2.AutoCalibrationSdkUtil;

/** Rules and error paths of SMS auto-calibration. */
@RunWith(RobolectricTestRunner.class)
public class DataUsageFaultsTest {
    final Application app = RuntimeEnvironment.getApplication();

    int calibrationResult() {
        return Settings.System.getInt(app.getContentResolver(), "key_auto_calibration_result", 0);
    }

    Intent start(int subId) {
        return new Intent("com.samsung.android.sm.ACTION_AUTO_CALIBRATION").putExtra("subId", subId);
    }

    @Test
    public void calibrationFailsWithoutSmsForAnUnsupportedOperatorOrAnUnreachableServer() throws Exception {
        Settings.System.putString(app.getContentResolver(), "operator_choose_sdk1", "3");
        Settings.System.putString(app.getContentResolver(), "province_choose_sdk1", "SX");
        Robolectric.buildService(AutoCalibrationService.class, start(1)).create().startCommand(0, 1);
        assertEquals(-1, calibrationResult());
        // Another operator: the query server is not reachable (no engine proxy), so no SMS either.
        Settings.System.putInt(app.getContentResolver(), "key_auto_calibration_result", 2);
        Settings.System.putString(app.getContentResolver(), "operator_choose_sdk2", "1");
        Settings.System.putString(app.getContentResolver(), "province_choose_sdk2", "BJ");
        AutoCalibrationSdkUtil.initState = 1;
        Robolectric.buildService(AutoCalibrationService.class, start(2)).create().startCommand(0, 1);
        for (int i = 0; i < 100 && calibrationResult() == 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(-1, calibrationResult());
        for (int sub = 1; sub <= 2; sub++) {
            assertNull(shadowOf(app.getSystemService(SmsManager.class).createForSubscriptionId(sub)).getLastSentTextMessageParams());
        }
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.writeBytes(new byte[] {0x52, 0x21, 0x51, (byte) 0x90, 0x00, 0x00, 0x00});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    List<Integer> resultsBroadcast() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.samsung.android.sm.action.AUTO_CALIBRATION_RESULT".equals(i.getAction()))
                .map(i -> i.getIntExtra("extra_result", 0)).collect(Collectors.toList());
    }

    void receive(String from, String body) {
        Intent intent = new Intent(app, SMSParseService.class)
                .putExtra("receiver_action", "android.provider.Telephony.SMS_RECEIVED")
                .putExtra("receiver_message", new Object[] {deliverPdu(from, body)})
                .putExtra("subId", 1);
        Robolectric.buildIntentService(SMSParseService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void onlyTheOperatorsReplyCountsAndAnUnreadableOneFails() {
        Settings.System.putString(app.getContentResolver(), "sim_num1", "10086");
        receive("10010", "已用流量100MB");
        assertTrue(resultsBroadcast().isEmpty());
        receive("10086", "欢迎使用");
        assertEquals(List.of(102), resultsBroadcast());
        // A data reply without any amount is not a usage reply either.
        receive("10086", "流量查询暂不可用");
        assertEquals(List.of(102, 102), resultsBroadcast());
    }
}
