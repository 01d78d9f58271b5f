/*
 * Runs the score dashboard screen and decides, at creation and on resume, whether to show the
 * onboarding permission page or the dashboard. The choice rests on PrivacyGate flags and on
 * whether the launch came from the incompatible-app notification. onMessage is the single router:
 * it turns a tag into a fragment transaction, or instead starts a forwarded target intent or the
 * incompatible-apps list and finishes. fromSettings and the intent extras decide whether the
 * settings entrance and up button appear, and a SIM hot-swap receiver registered between onStart
 * and onStop closes the screen.
 */
package com.samsung.android.sm.score;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm.score.ui.CDashBoardBaseFragment;
import com.samsung.android.sm.score.ui.CDashBoardPhoneFragment;
import com.samsung.android.sm.score.ui.CDashBoardTabletFolderFragment;
import com.samsung.android.sm.score.ui.CScoreCleanFragment;
import com.samsung.android.sm.score.ui.OnBoardingPermissionFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.autolaunch.AutoLaunchManager;
import app.context.PrivacyGate;
import app.logging4.SaLogger;
import app.resources.IafdCore;
import app.score.detail.ColumnCountUtils;

import dashboard.ScoreBoardActivity;

import app.util5.AppIconLoader;
import app.util5.AppUtils;
import app.util5.DeviceInfoUtils;
import app.util5.PopOverOptions;
import app.util5.SafUtils;
import app.util5.SmIntentLauncher;

public class CScoreBoardActivity extends ScoreBoardActivity {
    private static final String TAG = "CScoreBoardActivity";
    private static final String ON_BOARDING_FRAGMENT = "OnBoardingFragment";
    private static final String DASHBOARD_FRAGMENT = "DashBoardFragment";
    private static final String CLEAN_FRAGMENT = "CScoreCleanFragment";
    private static final String INTENT_KEY_FROM_SETTINGS = "from_settings";

    /**
     * Created lazily on the first onStart, reused across start and stop pairs, and dropped only in
     * onDestroy.
     */
    public BroadcastReceiver hotSwapReceiver = null;
    public OnBoardingPermissionFragment permissionFragment;
    /**
     * Read before super.onCreate from the intent and the saved state, and cleared after the
     * incompatible-apps list is opened. While it is true, onCreate always takes the onboarding
     * branch.
     */
    public boolean fromIncompatibleAppNoti;
    /**
     * Saved under IS_REDO_FLOW and read back only when onMessage routes to onboarding with a
     * bundle; it is then passed to setDataAccessGranted.
     */
    public boolean isRedoFlow = false;
    /**
     * Recomputed from the current intent in replaceWithDashBoard, and restored from saved state
     * only on the already-permitted path of onCreate.
     */
    public boolean fromSettings = false;
    /**
     * Inflated once from the view stub for the onboarding page, and emptied and hidden when the
     * dashboard replaces that page.
     */
    public FrameLayout bottomButtonContainer;

    private void finishActivity() {
        finish();
    }

    public final boolean isFromSettings(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(INTENT_KEY_FROM_SETTINGS, false);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceInfoUtils.isTabletOrFoldModel()) {
            setFlexibleSpaceProgress(ColumnCountUtils.getFlexibleSpaceProgress(this));
        }
        // The settings-entrance visibility is recomputed because isNotFullScreen is evaluated at
        // call time. The cast throws if the current fragment is not a CDashBoardBaseFragment, and
        // such a failure is only logged.
        if (fragment != null) {
            try {
                ((CDashBoardBaseFragment) fragment).setSettingEntranceHidden(!canShowSettingsEntrance(getIntent(), fromSettings));
            } catch (Exception e) {
                SemLog.w(TAG, "err", e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so fromIncompatibleAppNoti is already set before anything
        // that reads it, such as shouldShowUp, can be called.
        readNotificationFlag(savedInstanceState, getIntent());

        super.onCreate(savedInstanceState);

        // A non-null result here skips adding another dashboard on the first path below.
        fragment = findDashBoardFragment();

        PrivacyGate p = new PrivacyGate(getApplicationContext());

        // There are three paths. If runtime permission is already checked and the launch is not
        // from the notification, the dashboard is shown. If the statement is checked, runtime
        // permission is marked checked first, so the next launch takes the first path. Every other
        // case, including any launch with fromIncompatibleAppNoti set, schedules the alarm and
        // shows onboarding.
        if (p.isRuntimePermissionChecked() && !fromIncompatibleAppNoti) {
            if (fragment == null) {
                onMessage(DASHBOARD_FRAGMENT, savedInstanceState);
                AppUtils.logLaunchSource(getApplicationContext(), "APLC", "DashBoard", getIntent(), getCallingPackage());
            }

            if (DeviceInfoUtils.isTabletOrFoldModel()) {
                setFlexibleSpaceProgress(ColumnCountUtils.getFlexibleSpaceProgress(this));
            }

            // fromSettings is restored only on this path; the other paths leave it to
            // replaceWithDashBoard whenever the dashboard is shown.
            if (savedInstanceState != null) {
                fromSettings = savedInstanceState.getBoolean(INTENT_KEY_FROM_SETTINGS, false);
            }
            return;
        } else if (p.isStatementChecked() && !fromIncompatibleAppNoti) {
            p.setRuntimePermissionCheck(true);
            onMessage(DASHBOARD_FRAGMENT, savedInstanceState);
        } else {
            IafdCore.scheduleAlarm();
            onMessage(ON_BOARDING_FRAGMENT, savedInstanceState);
        }

    }

    /**
     * When IafdCore.isCheckNeeded() is true, the flag is left unchanged. Saved state is read after
     * the intent and wins: an intent extra of true with a saved false gives false, so a flag
     * cleared before recreation is not acted on again.
     */
    public final void readNotificationFlag(Bundle savedInstanceState, Intent intent) {
        if (IafdCore.isCheckNeeded()) {
            return;
        }

        if (intent != null) {
            fromIncompatibleAppNoti = intent.getBooleanExtra("fromIncompatibleAppCheckNoti", false);
        }

        if (savedInstanceState != null) {
            fromIncompatibleAppNoti = savedInstanceState.getBoolean("fromIncompatibleAppCheckNoti", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones read back by readNotificationFlag, onMessage and onCreate.
        outState.putBoolean("fromIncompatibleAppCheckNoti", fromIncompatibleAppNoti);
        outState.putBoolean("IS_REDO_FLOW", isRedoFlow);
        outState.putBoolean(INTENT_KEY_FROM_SETTINGS, fromSettings);
    }

    public boolean isNavigationHidden() {
        return false;
    }

    @Override
    public void onMessage(String tag, Bundle bundle) {
        Log.i(TAG, "onRequestChangeFragment");
        // The transaction built here is committed by the CLEAN_FRAGMENT case; replaceWithDashBoard
        // and showOnBoardingPermission build their own.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        switch (tag) {
            case ON_BOARDING_FRAGMENT:
                // The bundle is the saved state passed from onCreate, so on a fresh start it is
                // null and isRedoFlow keeps its current value.
                if (bundle != null) {
                    isRedoFlow = bundle.getBoolean("IS_REDO_FLOW");
                }
                showOnBoardingPermission();
                break;
            case DASHBOARD_FRAGMENT:
                Intent intent = getIntent();
                // A forwarded target intent takes precedence over both the notification flag and
                // the normal dashboard.
                Intent targetIntent = intent.getParcelableExtra("target_intent_after_privacy_page");

                if (targetIntent != null) {
                    // An intent that shouldSkipEmbedding rejects is removed from the extras, and
                    // the screen closes without starting anything.
                    if (SmIntentLauncher.shouldSkipEmbedding(targetIntent)) {
                        intent.removeExtra("target_intent_after_privacy_page");
                        finish();
                        Log.e(TAG, "invalidate start , targetIntent should be belong to inner package activity " + targetIntent);
                        return;
                    }

                    // In pop-over mode the new-task and clear-top flags are removed before launch,
                    // and FORWARD_RESULT is removed in every case.
                    if (PopOverOptions.isPopOver(this)) {
                        targetIntent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        targetIntent.removeFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    targetIntent.removeFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                    try {
                        startActivity(targetIntent);
                        // The embeddedIntents entry keyed by the intent's string form is removed
                        // only after a successful start; on failure the screen just finishes.
                        SmIntentLauncher.embeddedIntents.remove(targetIntent.toString());
                    } catch (Exception e) {
                        Log.e(TAG, "start target intent force close");
                        finish();
                        break;
                    }

                    // After a successful start, this screen finishes 500 ms later on the main
                    // looper rather than immediately.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(this::finishActivity, 500);
                    return;
                } else if (fromIncompatibleAppNoti) {
                    openIncompatibleAppsList();
                    fromIncompatibleAppNoti = false;
                    finish();
                    return;
                } else {
                    replaceWithDashBoard(tag);
                }
                break;
            case CLEAN_FRAGMENT:
                // The dashboard stays on the back stack under the name DASHBOARD_FRAGMENT, and the
                // tab container remains hidden until navigateUp shows it again.
                transaction.replace(R.id.content_frame, CScoreCleanFragment.newInstance(), tag)
                        .addToBackStack(DASHBOARD_FRAGMENT)
                        .commit();
                setTabContainerVisibility(View.GONE);
                break;
            default:
                // Any unknown tag falls back to the dashboard, registered under DASHBOARD_FRAGMENT
                // rather than under the given tag.
                replaceWithDashBoard(DASHBOARD_FRAGMENT);
                break;
        }
    }

    /**
     * Clears any onboarding bottom buttons, drops the permission fragment reference, then swaps in
     * the tablet/fold or phone dashboard. fromSettings is recomputed from the current intent, and
     * the new fragment receives key_hide_setting_entrance as the negation of
     * canShowSettingsEntrance. For example, from_settings true, isRestricted() false and no
     * mode_invisible extra make canShowSettingsEntrance true, so the key is false.
     */
    public final void replaceWithDashBoard(String tag) {
        if (bottomButtonContainer != null) {
            bottomButtonContainer.removeAllViews();
            bottomButtonContainer.setVisibility(View.GONE);
            permissionFragment = null;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);

        fragment = DeviceInfoUtils.isTabletOrFoldModel() ? CDashBoardTabletFolderFragment.newInstance() : CDashBoardPhoneFragment.newInstance();
        Bundle arguments = new Bundle();
        fromSettings = isFromSettings(getIntent());
        arguments.putBoolean("key_hide_setting_entrance", !canShowSettingsEntrance(getIntent(), fromSettings));
        fragment.setArguments(arguments);
        transaction.replace(R.id.content_frame, fragment, tag)
                .commit();
    }

    /**
     * Hides the app bar and inflates the bottom container only once, because a ViewStub removes
     * itself from the hierarchy after inflate and could not be found again. An existing permission
     * fragment found by tag is reused so recreation does not add a second one. It is wired to the
     * bottom container and given isRedoFlow before the transaction shows it.
     */
    public final void showOnBoardingPermission() {
        appBar.setVisibility(View.GONE);
        if (bottomButtonContainer == null) {
            this.inflateBottomContainer();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        permissionFragment = (OnBoardingPermissionFragment) getSupportFragmentManager().findFragmentByTag(OnBoardingPermissionFragment.class.getSimpleName());
        if (permissionFragment == null) {
            permissionFragment = new OnBoardingPermissionFragment();
            transaction.add(R.id.content_frame, permissionFragment, OnBoardingPermissionFragment.class.getSimpleName());
        }
        permissionFragment.initView(bottomButtonContainer);

        permissionFragment.setDataAccessGranted(isRedoFlow);

        transaction.show(permissionFragment);
        transaction.commit();
        permissionFragment.refreshDataAccessDialog();
    }

    public final void inflateBottomContainer() {
        ViewStub viewStub = findViewById(R.id.bottom_button_view_stub);
        viewStub.setLayoutResource(R.layout.welcome_page_bottom_container);
        bottomButtonContainer = (FrameLayout) viewStub.inflate();
    }

    /**
     * setIntent makes later getIntent calls, such as those in canShowSettingsEntrance and
     * shouldShowUp, see the new extras, and the current dashboard then refreshes its content.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        setIntent(intent);
        if (fragment != null) {
            fragment.onResumeContent();
        }
    }

    /**
     * If onboarding is still the content but shouldShowWelcome() now returns true, routing to the
     * dashboard runs with no bundle.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (contentFragment instanceof OnBoardingPermissionFragment && shouldShowWelcome()) {
            onMessage(DASHBOARD_FRAGMENT, null);
        }
    }

    public final void openIncompatibleAppsList() {
        Intent incompatibleListIntent = new Intent("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_LIST");
        // Setting the package limits resolution of this action to that one package.
        incompatibleListIntent.setPackage("com.samsung.android.sm_cn");
        incompatibleListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        incompatibleListIntent.putExtra("firstTimeEnableIncompatibleAppCheck", true);
        startActivity(incompatibleListIntent);
    }

    /**
     * Registration here is paired with removal in onStop, so the hot-swap receiver finishes the
     * screen only while it is started.
     */
    @Override
    public void onStart() {
        SemLog.i(TAG, "onStart");

        super.onStart();
        registerHotSwapReceiver();
    }

    @Override
    public void onStop() {
        SemLog.i(TAG, "onStop");

        super.onStop();
        unregisterHotSwapReceiver();
    }

    /**
     * The receiver reference is dropped before super.onDestroy, and the shared caches are cleared
     * after it.
     */
    @Override
    public void onDestroy() {
        SemLog.i(TAG, "onDestroy");

        hotSwapReceiver = null;
        super.onDestroy();

        releaseSingletons();
    }

    public void releaseSingletons() {
        AppIconLoader.getInstance().clearCache();
        AutoLaunchManager.getInstance().refresh();
        SafUtils.clearDeniedPaths();
    }

    /**
     * The same receiver object is registered again on each onStart after the matching onStop
     * removed it.
     */
    public final void registerHotSwapReceiver() {
        if (hotSwapReceiver == null) {
            hotSwapReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d(TAG, "HOT SWAP CONCEPT - finish");

                    finish();
                }
            };
        }
        registerReceiver(hotSwapReceiver, new IntentFilter("com.samsung.intent.action.SIMHOTSWAP"));
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and logged here.
     */
    public final void unregisterHotSwapReceiver() {
        try {
            if (hotSwapReceiver != null) {
                unregisterReceiver(hotSwapReceiver);
            }
        } catch (Exception e) {
            Log.d(TAG, "Receiver not registered", e);
        }
    }

    /**
     * Handles only the case where the content is a CScoreCleanFragment tagged CLEAN_FRAGMENT. It
     * returns that fragment's handleBackPressed result, logs the event and shows the tab container
     * again. It pops back to the dashboard only when recreate is true, and in every other case it
     * returns false.
     */
    @Override
    public boolean navigateUp(boolean recreate) {
        boolean result = false;
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (contentFragment != null && CLEAN_FRAGMENT.equals(contentFragment.getTag()) && contentFragment instanceof CScoreCleanFragment) {
            CScoreCleanFragment fragment = (CScoreCleanFragment) contentFragment;
            result = fragment.handleBackPressed(recreate);
            SaLogger.insertEventLog(getString(R.string.screenID_ScoreBoard), getString(R.string.eventID_NavigationUp));
            setTabContainerVisibility(View.VISIBLE);
            if (recreate) {
                getSupportFragmentManager().popBackStack();
            }
        }
        return result;
    }

    /**
     * True only when all three hold: the homekey mode is not mode_invisible, isRestricted() is
     * false, and fromSettings is true. A null intent gives false, which hides the entrance.
     */
    public final boolean canShowSettingsEntrance(Intent intent, boolean fromSettings) {
        if (intent == null) {
            return false;
        }

        boolean isMode = "mode_invisible".equals(intent.getStringExtra("settings_homekey_mode"));
        boolean isFullScreen = isNotFullScreen();
        SemLog.i(TAG, ", isModeInvisible ? " + isMode + ", isFullScreen ? " + isFullScreen + ", isFromSetting ? " + fromSettings);

        return !isMode && isFullScreen && fromSettings;
    }

    public final boolean isNotFullScreen() {
        return !isRestricted();
    }

    /**
     * Reads from_settings directly from the intent rather than from the fromSettings field. With
     * no intent it returns true; otherwise it is true only when from_settings is true and none of
     * mode_invisible, the notification flag or pop-over mode apply. For example, from_settings
     * true in pop-over mode gives false.
     */
    @Override
    public boolean shouldShowUp() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }
        String mode = intent.getStringExtra("settings_homekey_mode");
        boolean isFromSettings = intent.getBooleanExtra(INTENT_KEY_FROM_SETTINGS, false);

        boolean shouldShowBackButton = !("mode_invisible".equals(mode) || fromIncompatibleAppNoti || PopOverOptions.isPopOver(this));
        shouldShowBackButton = isFromSettings && shouldShowBackButton;
        return shouldShowBackButton;
    }

    /**
     * The current layout may lack tab_container, in which case nothing changes.
     */
    public final void setTabContainerVisibility(int visibility) {
        View tabContainer = findViewById(R.id.tab_container);
        if (tabContainer != null) {
            tabContainer.setVisibility(visibility);
        }
    }
}
