/*
 * Hosts the detail fragment in its container. The fragment is created and added under its class's
 * simple name only when the fragment manager has no fragment with that tag, so a recreated
 * activity reuses the restored instance. An error-notification intent delivered to the running
 * activity is forwarded to that fragment. The home button opens the battery screen before
 * finishing.
 */
package com.samsung.android.sm.priridex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm.common.theme.BaseThemeActivity;
import com.samsung.android.sm.common.util.AnalyticsUtil;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class PririDexDetailActivity extends BaseThemeActivity {
    private Context context;
    private PririDexDetailFragment detailFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d("PririDexDetailActivity", "onCreate");
        setContentView(R.layout.power_share_detail_activity);

        context = this;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Looking the fragment up by tag first keeps a recreation from stacking a second copy over
        // the one the fragment manager restored; detailFragment then points at whichever instance
        // is live.
        detailFragment = (PririDexDetailFragment) getSupportFragmentManager()
                .findFragmentByTag(PririDexDetailFragment.class.getSimpleName());
        if (detailFragment == null) {
            detailFragment = PririDexDetailFragment.newInstance();
            transaction.a(R.id.power_share_detail_fragment_container, detailFragment,
                    PririDexDetailFragment.class.getSimpleName());
        }
        transaction.b();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SemLog.i("PririDexDetailActivity", "onNewIntent");

        if (intent != null) {
            String action = intent.getAction();
            // Only the error-notification action is forwarded. A missing "message" extra reads as
            // -1, which setErrorStatus ignores.
            if ("com.samsung.android.sm.ACTION_POWER_SHARE_DETAIL_ERROR_NOTIFICATION".equals(action)) {
                int message = intent.getIntExtra("message", -1);
                detailFragment.setErrorStatus(message);
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up button passes the battery action to AnalyticsUtil.launch and closes this
            // screen. Returning true stops any further handling of the item.
            case android.R.id.home:
                AnalyticsUtil.launch(context, "com.samsung.android.sm.ACTION_BATTERY");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
