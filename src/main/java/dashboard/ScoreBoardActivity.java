package dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm.score.ui.AbsDashBoardFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import widget2.SMWidgetUtils;

/**
 * Base score board screen. Subclasses supply navigateUp and set fragment, and handleWelnetixIntent
 * returns false while fragment is null.
 */
public abstract class ScoreBoardActivity extends DcAppCompatActivity implements MessageListener {
    public AbsDashBoardFragment fragment;

    @Override
    public void onBackPressed() {
        SemLog.d("DashBoard.ScoreBoardActivity", "onBackPressed");
        // Back runs the subclass navigation first. Only when it returns false is the event logged
        // and the default back handling run.
        if (!navigateUp(false)) {
            SaLogger.insertEventLog(getString(R.string.screenID_ScoreBoard), getString(R.string.eventID_NavigationUp));
            super.onBackPressed();
        }
    }

    /** The dashboard shows the privacy page itself, so it never redirects to itself. */
    @Override
    public boolean allowsStart() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("DashBoard.ScoreBoardActivity", "onCreate. savedInstance is null? " + (savedInstanceState == null));
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        SaLogger.insertEventLog(getString(R.string.screenID_ScoreBoard), getString(R.string.eventID_MoreButton));
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent aimed at the Welnetix component reaches the fragment. A missing "device
        // optimize" extra counts as false, and the busy state is set before the refresh.
        if (handleWelnetixIntent(intent)) {
            boolean optiFlag = intent.getBooleanExtra("device optimize", false);
            fragment.setBusy(optiFlag);
            fragment.refreshContent();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The result of navigateUp is ignored here, and the item still goes on to the
                // superclass.
                navigateUp(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen asks the widget service to refresh, but only when a complex widget is
        // placed.
        if (SMWidgetUtils.hasComplexWidget(this)) {
            SMWidgetUtils.startWidgetService(this, "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
        }
    }

    public AbsDashBoardFragment findDashBoardFragment() {
        // Null when no fragment was added under this tag.
        return (AbsDashBoardFragment) getSupportFragmentManager().findFragmentByTag("DashBoardFragment");
    }

    // Returns true when the subclass has handled the navigation itself.
    public abstract boolean navigateUp(boolean fromHomeButton);

    /**
     * True only when fragment is set, the intent is non-null and its explicit component class is
     * the Welnetix activity. An intent with no component always gives false.
     */
    public boolean handleWelnetixIntent(Intent intent) {
        if (fragment == null) {
            return false;
        } else if (intent == null) {
            return false;
        } else {
            if (intent.getComponent() == null) {
                SemLog.d("DashBoard.ScoreBoardActivity", "handleWelnetix - Component null");
                return false;
            } else if ("com.samsung.android.sm.ui.ScoreBoardWelnetixActivity".equals(intent.getComponent().getClassName())) {
                return true;
            } else {
                SemLog.d("DashBoard.ScoreBoardActivity", "handleWelnetix - Component name mismatch");
                return false;
            }
        }
    }
}
