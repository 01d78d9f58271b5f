package com.samsung.android.sm.ram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.util5.FileSizeFormatter;

/** The RAM screen as ACTION_RAM reaches it. */
@RunWith(RobolectricTestRunner.class)
public class RamActivity2Test {
    private final Context app = RuntimeEnvironment.getApplication();

    private static final long GB = 1024L * 1024 * 1024;

    @Test
    public void showsUsedAndFreeMemoryFromTheDevice() throws Exception {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 8 * GB;
        mi.availMem = 3 * GB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);

        Activity a = start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        TextView free = a.findViewById(R.id.ram_remaining_info);
        assertEquals(FileSizeFormatter.formatSizeDefault(app, 3 * GB), free.getText().toString());
        TextView used = a.findViewById(R.id.used_ram_per_total_ram);
        assertTrue(used.getText().toString(), used.getText().toString().startsWith(FileSizeFormatter.formatSizeDefault(app, 5 * GB)));
        TextView resident = a.findViewById(R.id.memory_resident_apps_title);
        assertEquals(a.getString(R.string.memory_resident_apps), resident.getText().toString());
    }

    @Test
    public void ramPlusSizeIsSavedAndTheRebootPromptAppears() throws Exception {
        android.provider.Settings.Global.putString(app.getContentResolver(), "ram_expand_size_list", "2,4,6");
        android.provider.Settings.Global.putInt(app.getContentResolver(), "ram_expand_size", 4096);
        Activity ram = start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        ((RamActivity2) ram).mRamFragment.binding.extraItemsContainer.jalriLorItem.performClick();
        Intent next = shadowOf(ram).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(app.getPackageManager().resolveActivity(next, 0)
                .activityInfo.name).asSubclass(Activity.class), next).setup().get();
        ((android.view.ViewGroup) a.findViewById(R.id.ram_plus_list_container)).getChildAt(2).performClick();  // 6 GB
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(6144, android.provider.Settings.Global.getInt(app.getContentResolver(), "ram_expand_size", 0));
        assertEquals(1, shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE)).getTimesRebooted());
    }

    static Activity start(Intent intent) throws Exception {
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return c.get();
    }
}
