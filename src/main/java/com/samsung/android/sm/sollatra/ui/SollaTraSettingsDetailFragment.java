/*
 * Shows one app's background-running level as four radio rows under an app header, and writes a
 * new level when a row is tapped. The package name and uid come from the launching intent or from
 * saved state. On each resume the current level is read from the power allow list and
 * AppRestrictionManager into mCurrentRestrictionLevel, and updateRadioButtons copies it onto the
 * rows. Tapping a row sets the level, redraws the radios and calls restrictApp. The unrestricted
 * row instead opens a warning dialog, and that dialog's Allow button calls back into onClick here.
 */
package com.samsung.android.sm.sollatra.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;

import app.battery.AppRestrictionManager;

import anomaly.ListChangeReason;

import app.logging4.SaLogger;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.view.AppInfoPreference;
import com.samsung.android.sm.common.view.DcBasePreferenceFragment;
import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.sm_cn.R;

import app.util5.AppIconLoader;
import app.util5.AppLabelCache;

import app.util6.SepGlobalCompat;

public class SollaTraSettingsDetailFragment extends DcBasePreferenceFragment
        implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    public SollaTraSettingsDetailItemPre mDeepSleepPre;
    public SollaTraSettingsDetailItemPre mRestrictedPre;
    public SollaTraSettingsDetailItemPre mAutoOptimizedPre;
    public SollaTraSettingsDetailItemPre mUnrestrictedPre;
    public AppInfoPreference mAppInfoPreference;
    /**
     * Holds the last row tapped in this instance. It is never set from the fetched level, so the
     * first tap on the row already shown as checked still calls restrictApp.
     */
    public Preference mClickedPre;
    public String mAppName;
    public String mPackageName;
    public int mUid;

    // Restriction levels passed to AppRestrictionManager
    private static final int RES_RESTRCITED = 3;
    private static final int RES_AUTO_OPTIMIZED = 2;
    private static final int SLEEPING_APP = 4;
    private static final int UNRESTRCITED = 1;

    /**
     * Stays -1 until fetchAppRestrictionState runs; while it is -1, updateRadioButtons checks no
     * row.
     */
    public int mCurrentRestrictionLevel = -1;

    // DialogInterface.onClick
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reached only from the warning dialog's Allow button, so the unrestricted level is
        // applied after the user confirms, not on the row tap itself.
        mClickedPre = mUnrestrictedPre;
        mCurrentRestrictionLevel = UNRESTRCITED;
        updateRadioButtons();
        restrictApp();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setHasOptionsMenu(true);

        addPreferencesFromResource(R.xml.bg_mgmt_settings_detail_fragment);

        loadIntent(savedInstanceState);
        findPreferences();

        // The child fragment manager restores the dialog through its no-argument constructor,
        // which leaves it with no allow listener, so it is wired back to this fragment here.
        if (savedInstanceState != null) {
            UnRestrictedWarningDialogFragment dialogFragment =
                    (UnRestrictedWarningDialogFragment) getChildFragmentManager()
                            .findFragmentByTag(UnRestrictedWarningDialogFragment.class.getSimpleName());
            if (dialogFragment != null) {
                dialogFragment.setAllowListener(this);
            }
        }
    }

    public final void loadIntent(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mPackageName = intent.getStringExtra("extra_pkgName");
            mUid = intent.getIntExtra("extra_uid", -1);
        }
        // Saved state is read after the intent, so after recreation its values win; a missing uid
        // in either source falls back to -1.
        if (savedInstanceState != null) {
            mPackageName = savedInstanceState.getString("extra_pkgName");
            mUid = savedInstanceState.getInt("extra_uid", -1);
        }
        // A uid of -1 means neither source supplied one, so the host activity is closed.
        if (mUid == -1) {
            getActivity().finish();
        }
    }
    
    /**
     * Each row gets this fragment as click listener only if the layout resource defines it; the
     * app header needs no listener.
     */
    public final void findPreferences() {
        mDeepSleepPre = (SollaTraSettingsDetailItemPre)findPreference("deep_sleep_pre");
        if (mDeepSleepPre != null) {
            mDeepSleepPre.setOnPreferenceClickListener(this);
        }
        mRestrictedPre = (SollaTraSettingsDetailItemPre)findPreference("restricted_pre");
        if (mRestrictedPre != null) {
            mRestrictedPre.setOnPreferenceClickListener(this);
        }
        mAutoOptimizedPre = (SollaTraSettingsDetailItemPre)findPreference("auto_optimized_pre");
        if (mAutoOptimizedPre != null) {
            mAutoOptimizedPre.setOnPreferenceClickListener(this);
        }
        mUnrestrictedPre =(SollaTraSettingsDetailItemPre)
                findPreference("unrestricted_pre");
        if (mUnrestrictedPre != null) {
            mUnrestrictedPre.setOnPreferenceClickListener(this);
        }
        mAppInfoPreference = (AppInfoPreference)findPreference("app_info");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_pkgName", mPackageName);
        outState.putInt("extra_uid", mUid);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mAppInfoPreference != null) {
            // The package is looked up in the user derived from mUid, so an install in another
            // user profile is found in that profile.
            PackageInfo info = PackageManagerWrapper.getPackageInfoAsUser(getContext(), mPackageName,
                    PackageManager.GET_META_DATA,
                    SepGlobalCompat.getUserIdOf(mUid));
            // An unknown package hides the header and returns, which also skips posting the
            // divider update below.
            if(info == null) {
                mAppInfoPreference.setVisible(false);
                return;
            } else {
                mAppName = AppLabelCache.getInstance().getAppLabel(mPackageName, mUid);
                mAppInfoPreference.setAppInfo(AppIconLoader.getInstance().getIcon(new PkgUid(mPackageName, SepGlobalCompat.getUserIdOf(mUid))),
                        mAppName, info.versionName, -1);
            }
        }
        if (view != null) {
            // Posted so hideDivider runs after the rows are bound; before binding dividerLine is
            // still null and the call would do nothing.
            view.post(() -> updatePreferenceScreen());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so the radios match the level stored by the backends, not
        // only the last tap made here.
        fetchAppRestrictionState();
        updateRadioButtons();
    }

    private void updatePreferenceScreen() {
        if (mDeepSleepPre != null) {
            mDeepSleepPre.hideDivider();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (mClickedPre == preference) {
            return true;
        }
        if (preference == mUnrestrictedPre) {
            // Choosing unrestricted when it is already the level does nothing. Otherwise the level
            // stays unchanged until the dialog's Allow button reaches onClick.
            if (mCurrentRestrictionLevel != UNRESTRCITED) {
                SaLogger.insertEventLog(getString(R.string.screen_BackgroundManagerDetail),
                        getString(R.string.event_app_running_unrestricted), mAppName + " / " + mPackageName);
                showUnRestrictedWarningDialog();
            }
            return true;
        } else if (preference == mDeepSleepPre) {
            mCurrentRestrictionLevel = SLEEPING_APP;
        } else if (preference == mAutoOptimizedPre) {
            mCurrentRestrictionLevel = RES_AUTO_OPTIMIZED;
        } else if (preference == mRestrictedPre) {
            mCurrentRestrictionLevel = RES_RESTRCITED;
        }
        mClickedPre = preference;
        updateRadioButtons();
        restrictApp();
        return false;
    }

    public final void restrictApp() {
        // Levels 1 and 2 (unrestricted, auto optimized) pass reasons[9], and levels 3 and 4
        // (restricted, deep sleep) pass reasons[2]. For example, tapping the restricted row gives
        // level 3, which is not below 3, so reasons[2] is passed.
        final String reason = mCurrentRestrictionLevel < RES_RESTRCITED
                ? ListChangeReason.reasons[9] : ListChangeReason.reasons[2];
        AppRestrictionManager.getInstance().restrictSingleApp(mCurrentRestrictionLevel, mPackageName, mUid, reason);
    }

    public final void showUnRestrictedWarningDialog() {
        String appName = AppLabelCache.getInstance().getAppLabel(mPackageName, mUid);
        UnRestrictedWarningDialogFragment dialog = new UnRestrictedWarningDialogFragment(this, getContext(), appName);
        dialog.setAllowListener(this);
        // A preference is not a view; the dialog is anchored to this screen's list.
        dialog.setAnchor(getListView());
        dialog.show(getChildFragmentManager(), UnRestrictedWarningDialogFragment.class.getSimpleName());
    }

    public final void updateRadioButtons() {
        // The level holds at most one of the four constants, so at most one row ends up checked.
        mUnrestrictedPre.setChecked(mCurrentRestrictionLevel == UNRESTRCITED);
        mRestrictedPre.setChecked(mCurrentRestrictionLevel == RES_RESTRCITED);
        mAutoOptimizedPre.setChecked(mCurrentRestrictionLevel == RES_AUTO_OPTIMIZED);
        mDeepSleepPre.setChecked(mCurrentRestrictionLevel == SLEEPING_APP);

        // canRestrictApp decides whether the deep sleep row is dimmed; tapping a dimmed row shows
        // a toast instead of reaching onPreferenceClick.
        mDeepSleepPre.setItemAlpha(
                AppRestrictionManager.getInstance().canRestrictApp(0, mPackageName, mUid));
    }

    public final void fetchAppRestrictionState() {
        // The checks run in this order, so an app on the power allow list reads as unrestricted
        // even if it is also disabled or sleeping. A disabled app maps to the deep sleep row, a
        // sleeping app to the restricted row, and any other app to auto optimized.
        if (PowerAllowListBackend.getInstance().isInAllowList(mPackageName)) {
            mCurrentRestrictionLevel = UNRESTRCITED;
        } else if (AppRestrictionManager.getInstance().isDisabledApp(mPackageName, mUid)) {
            mCurrentRestrictionLevel = SLEEPING_APP;
        } else if (AppRestrictionManager.getInstance().isSleepingApp(mPackageName, mUid)) {
            mCurrentRestrictionLevel = RES_RESTRCITED;
        } else {
            mCurrentRestrictionLevel = RES_AUTO_OPTIMIZED;
        }
    }
}
