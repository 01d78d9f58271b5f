/*
 * Hosts the seven-day battery graph screen. onCreate stores the analytics screen id, then
 * initFragment inflates the layout and attaches a single Last7daysGraphDetailFragment, reusing one
 * already registered under its tag. The options menu has an info action that opens a
 * toolbar-anchored screen-on-time dialog and logs an event under screenId; home navigates back.
 * Each onResume asks the activity-scoped BatteryStatsViewModel to refresh.
 */
package com.samsung.android.sm.battery.ui.graph;

import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.battery.ui2.BatteryStatsViewModel;

import app.dashboard2.BaseDashboardActivity;

import logging.EventLogger;

import com.samsung.android.sm_cn.R;

public class BatteryGraphDetailActivity extends BaseDashboardActivity {

  /**
   * Analytics screen id set in onCreate and used as the screen argument of the info-menu event.
   */
  public String screenId;

  /**
   * Click handler for the info dialog's OK button; it only dismisses the dialog.
   */
  public static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Looks the fragment up by its class-name tag first, so a recreated activity whose fragment
   * manager restored the old fragment does not add a second copy to the container.
   */
  public final void initFragment() {
    setContentView(R.layout.battery_graph_detail_activity);
    // Overrides the battery_activity title that onCreate set just before, so battery_usage is the
    // title shown.
    setTitle(R.string.battery_usage);

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    Last7daysGraphDetailFragment graphFragment = (Last7daysGraphDetailFragment) getSupportFragmentManager()
        .findFragmentByTag(Last7daysGraphDetailFragment.class.getName());
    if (graphFragment == null) {
      graphFragment = new Last7daysGraphDetailFragment();
      fragmentTransaction.add(R.id.last_7_days_graph_container,
          graphFragment, Last7daysGraphDetailFragment.class.getName());
    }
    // Commits even after state has been saved, accepting that the add may be lost instead of
    // throwing.
    fragmentTransaction.commitAllowingStateLoss();

  }

  public final void showScreenOnTimeInfoDialog() {
    // The tablet property only chooses which description string the dialog shows.
    boolean isTablet = DeviceFeatures.isSystemPropertySet("screen.res.tablet");
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    builder.setTitle(R.string.battery_graph_screen_on_time_dialog_title);
    builder.setMessage(isTablet ? getString(R.string.battery_graph_screen_on_time_dialog_desc_tablet)
        : getString(R.string.battery_graph_screen_on_time_dialog_desc));
    builder.setPositiveButton(R.string.ok,
        (dialogInterface, which) -> dismissDialog(dialogInterface, which));
    Dialog dialog = builder.create();
    // Anchors the dialog to the toolbar view before it is shown.
    SepGlobalCompat.setDialogAnchorView(dialog, findViewById(R.id.toolbar));
    dialog.show();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    screenId = getString(R.string.screenID_BatteryUsageGraph);
    setTitle(R.string.battery_activity);
    initFragment();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_battery_graph, menu);
    // Forces the info item into the app bar instead of the overflow menu.
    menu.findItem(R.id.menu_screen_on_time_info)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    } else if (item.getItemId() == R.id.menu_screen_on_time_info) {
      showScreenOnTimeInfoDialog();
      // Logged after the dialog is shown, with screenId as the screen.
      EventLogger.logEvent(screenId, getString(R.string.eventID_BatteryGraph_Information));
    }
    // Super is still called for both handled items, and its result is returned.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Loads the stored usage records (again once they are 10 minutes old) for the graph fragments.
    new ViewModelProvider(this).get(BatteryStatsViewModel.class).refresh();
  }
}
