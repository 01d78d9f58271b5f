package com.samsung.android.sm.score;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sm.score.ui.OnBoardingPermissionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The main screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class CScoreBoardActivityTest {

    private static FragmentActivity launch(Intent intent) throws Exception {
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        String name = found.get(0).activityInfo.targetActivity != null
                ? found.get(0).activityInfo.targetActivity : found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        return (FragmentActivity) Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void firstRunShowsTheOnboarding() throws Exception {
        FragmentActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(OnBoardingPermissionFragment.class.getSimpleName()));
    }
}
