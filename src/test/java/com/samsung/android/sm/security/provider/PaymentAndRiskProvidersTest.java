package com.samsung.android.sm.security.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.sm.security.service.PaymentSafetyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Payment safety and risk control providers, reached by their authorities from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAndRiskProvidersTest {
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void paymentCheckStartsThePaymentScanServiceAndTheCheckFlagIsReadOnce() {
        Uri payment = Uri.parse("content://com.samsung.android.sm.payment");
        cr.call(payment, "startCheck", null, null);
        Intent started;
        do {  // the app's own start queues its init services first
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"com.samsung.android.sm.ACTION_START_SCAN_FOR_PAYMENT".equals(started.getAction()));
        assertEquals(PaymentSafetyService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(started, 0).serviceInfo.name);

        cr.call(payment, "setNeedCheckAppCommand", null, null);
        assertTrue(cr.call(payment, "isNeedCheckAppCommand", null, null).getBoolean("need_check_app"));
        assertFalse(cr.call(payment, "isNeedCheckAppCommand", null, null).getBoolean("need_check_app"));
    }

    @Test
    public void riskyAppIsStoredAndListed() {
        Uri apps = Uri.parse("content://com.samsung.android.sm.rcc/SmRccApps");
        ContentValues v = new ContentValues();
        v.put("package_name", "com.example.risky");
        v.put("uid", 10123);
        v.put("restrict", "true");
        v.put("show", "true");
        v.put("open", "false");
        v.put("type", 1);
        cr.insert(apps, v);
        try (Cursor c = cr.query(apps, null, "package_name=?", new String[] {"com.example.risky"}, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
