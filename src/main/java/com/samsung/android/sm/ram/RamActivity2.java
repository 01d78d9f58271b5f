/*
 * Runs the memory screen: on first creation it places the main fragment in the content container,
 * and as the FragmentHost it swaps between the main and clean-animation fragments when a fragment
 * asks. The tags "RamMainFragment" and "RamCleanFragment" are shared between the transactions and
 * the lookups that refill the fragment fields. A toolbar menu item opens an information dialog. A
 * layout listener, registered in onStart and removed in onStop, keeps that dialog placed against
 * the toolbar. Leaving the screen pushes a widget refresh when a widget exists.
 */
package com.samsung.android.sm.ram;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm.common.analytics.AnalyticsUtil;
import com.samsung.android.sm.common.theme.BaseThemeActivity;
import com.samsung.android.sm.common.view.RoundedCornerNestedScrollView;
import com.samsung.android.sm.common.widget.WidgetUpdater;
import app.logging4.SaLogger;
import com.samsung.android.sm.core.util.DialogPositioner;
import com.samsung.android.sm_cn.R;

public class RamActivity2 extends BaseThemeActivity implements FragmentHost {

    private RamFragment2 ramFragment;

    private RamCleanAnimFragment cleanAnimFragment;

    private String screenId;

    private Resources resources;

    private RoundedCornerNestedScrollView scrollView;

    /**
     * Only one info dialog is kept, so repeated menu taps do not stack dialogs and the layout
     * listener knows what to move.
     */
    private AlertDialog dialog;

    /**
     * Created lazily and set back to null on removal, so each start and stop pair registers and
     * removes one instance.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    private static void dismissDialog(DialogInterface dialog, int btn) {
        dialog.dismiss();
    }

    /**
     * The bounds arguments are ignored, and each layout change re-anchors a showing dialog to the
     * toolbar.
     */
    private void repositionDialog(View view, int l, int t, int r, int b, int oL, int oT,
                                  int oR, int oB) {
        if (dialog != null && dialog.isShowing()) {
            DialogPositioner.positionDialog(dialog, findViewById(R.id.toolbar), 1);
        }
    }

    private void showJalriLorDialog() {
        // A tap while the dialog is showing does nothing, and a dismissed dialog is rebuilt from
        // scratch.
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ram_plus);
            builder.setMessage(getString(R.string.ram_plus_description));
            builder.setPositiveButton(R.string.ok, (d, b) -> {
                dismissDialog(d, b);
            });
            dialog = builder.create();
            // Positioned before show so the first frame already sits by the toolbar, and later
            // moves come from repositionDialog.
            DialogPositioner.positionDialog(dialog, findViewById(R.id.toolbar), 1);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ram_activity2);
        setTitle(R.string.title_ram);

        scrollView = findViewById(R.id.ram_scrollview);
        // On recreation these fields take the fragments already registered under their tags
        // instead of new instances.
        ramFragment = findRamFragment();
        cleanAnimFragment = findCleanFragment();
        screenId = getResources().getString(R.string.screenID_MemoryMain);
        resources = getResources();

        // Only on a fresh start, so a restored activity neither adds a second main fragment nor
        // logs a second entry.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().a();

            if (ramFragment == null) {
                ramFragment = RamFragment2.newInstance();
                transaction.a(R.id.ram_content_fragment_container, ramFragment, "RamMainFragment");
                transaction.b();
            }

            AnalyticsUtil.logEntry(getApplicationContext(), "RAM", "SMAA", getIntent(), getCallingPackage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // A missing extra reads as false, so only intents that request optimizing reach the
            // fragment.
            boolean optimize = intent.getBooleanExtra("memory optimize", false);
            if (optimize && ramFragment != null) {
                ramFragment.handleIntent(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts the dashboard action, logs the navigate-up event under this screen's id, then
        // closes this activity.
        if (item.getItemId() == android.R.id.home) {
            AnalyticsUtil.startByAction(this, "com.samsung.android.sm.ACTION_DASHBOARD");
            SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_NavigationUp));
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_ram_expand) {
            showJalriLorDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The refresh broadcast is skipped when no widget is placed.
        if (WidgetUpdater.hasWidget(this)) {
            WidgetUpdater.sendUpdate(this, "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
        }
    }

    @Override
    public void showFragment(String fragmentName, Bundle extras) {
        FragmentTransaction transaction = getSupportFragmentManager().a().c(true);

        if ("RamMainFragment".equals(fragmentName)) {
            ramFragment = RamFragment2.newInstance();
            ramFragment.setArguments(extras);
            // The new fragment takes the container under the requested name as its tag, which
            // keeps findRamFragment in step, and any name other than the two known ones changes
            // nothing.
            transaction.b(R.id.ram_content_fragment_container, ramFragment, fragmentName).c();
        } else if ("RamCleanFragment".equals(fragmentName)) {
            if (scrollView != null) {
                // Scrolls to the top first so the clean animation starts in view.
                scrollView.scrollTo(0, 0);
            }
            cleanAnimFragment = RamCleanAnimFragment.newInstance();
            cleanAnimFragment.setArguments(extras);
            transaction.b(R.id.ram_content_fragment_container, cleanAnimFragment, fragmentName).c();
        }
    }

    private RamFragment2 findRamFragment() {
        return (RamFragment2) getSupportFragmentManager().b("RamMainFragment");
    }

    private RamCleanAnimFragment findCleanFragment() {
        return (RamCleanAnimFragment) getSupportFragmentManager().b("RamCleanFragment");
    }

    void addLayoutListener() {
        if (layoutChangeListener == null) {
            layoutChangeListener = (v, l, t, r, b, oL, oT, oR, oB) -> {
                repositionDialog(v, l, t, r, b, oL, oT, oR, oB);
            };
        }
        // The listener goes on the window's root view, so layout changes anywhere in the window
        // trigger repositioning.
        View rootView = findViewById(android.R.id.content).getRootView();
        if (rootView != null) {
            rootView.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        addLayoutListener();
    }

    @Override
    protected void onStop() {
        // Removed before super.onStop to mirror the registration made after super.onStart.
        removeLayoutListener();
        super.onStop();
    }

    void removeLayoutListener() {
        View rootView = findViewById(android.R.id.content).getRootView();
        // Clearing the field makes a second stop harmless and lets the next start build a new
        // listener.
        if (rootView != null && layoutChangeListener != null) {
            rootView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }
    }
}
