package com.samsung.android.sm.storage.imappclean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.SecurityPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat/QQ clean screens, opened the way the storage screen opens them. The clean SDK's
 * authorization check refuses, and the screens' own code does not catch that refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class ImCleanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDataScreenWithoutAChatAppSubjectFinishes() {
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);
        Intent intent = new Intent(app, ImAppDataListActivity.class);
        assertTrue(Robolectric.buildActivity(ImAppDataListActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aFileFromTwoYearsAgoIsInEveryAgeBucket() {
        TrashInfo file = new TrashInfo();
        file.e = System.currentTimeMillis() / 1000 - 2 * 366 * 86400L;
        List<TrashInfo> over3 = new ArrayList<>(), over7 = new ArrayList<>(), over30 = new ArrayList<>();
        new ImFileDetailAdapter(app, 0, null).classifyByDate(file, over3, over7, over30);
        assertEquals(List.of(file), over3);
        assertEquals(List.of(file), over7);
        assertEquals(List.of(file), over30);
    }

    @Test
    public void anEmptyListBeforeAnyDataLeavesTheFileListEmpty() {
        ImFileDetailAdapter adapter = new ImFileDetailAdapter(app, 0, null);
        adapter.setData(new ArrayList<>());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void theWechatDataScreenStopsAtTheRefusedCleanSdk() {
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(pi);
        Intent intent = new Intent(app, ImAppDataListActivity.class).putExtra("app_subject", 1);
        // The list fragment's view model (created by the view model factory) builds the WeChat module.
        Throwable refused = assertThrows(Exception.class,
                () -> Robolectric.buildActivity(ImAppDataListActivity.class, intent).setup());
        while (refused.getCause() != null) {
            refused = refused.getCause();
        }
        assertTrue(refused instanceof SecurityException);
        assertTrue(refused.getMessage().contains("authorization code error"));
    }
}
