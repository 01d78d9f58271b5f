/*
 * Shows a two-page dashboard: an optimize page at index 0 and a utilities page at index 1. The
 * pages are driven by a bottom tab bar that lives in the host activity's layout, not in this
 * fragment's. onCreate takes the activity-scoped view models and watches the update state.
 * onCreateView inflates the layout, finds or inflates the tab bar, builds the tabs, and fills the
 * pager. It reuses child fragments the FragmentManager restored after a configuration change. The
 * start page comes from the launching intent. The tab container is shown in onStart and hidden in
 * onStop. The options menu carries an about badge and a care-report icon whose red-dot variant
 * depends on the score view model.
 */
package com.samsung.android.sm.score.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.view.menu.SeslMenuItem;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import app.base.DcAppCompatActivity;
import com.samsung.android.sm.common.utils.AnalyticsUtil;
import com.samsung.android.sm.common.utils.IntentKeyUtils;
import com.samsung.android.sm.common.view.AnimationSettingUtils;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.core.CoreSettings;
import com.samsung.android.sm.core.data.DataHelper;
import app.logging4.SaLogger;
import com.samsung.android.sm.score.data.ContactUsChecker;
import com.samsung.android.sm.score.data.ScoreViewModel;
import com.samsung.android.sm.score.data.care.CareViewModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class CDashBoardFragment extends AbsDashBoardFragment {
    Menu mMenu;
    private String screenId;
    Context mContext;
    /**
     * Fallback start page, also reapplied after a configuration change; 0 is the optimize page.
     */
    int mSelectedTab = 0;
    CDashBoardCategoryViewPager mViewPager;
    TabLayout mTab;
    private View mView;
    private RoundedCornerLinearLayout mTabContainer;
    private COptimizeFragment mStatusFragment;
    private CUtilitiesFragment mUtilitiesFragment;
    private List<Fragment> mFragments;
    private ScoreViewModel scoreViewModel;
    private CareViewModel careViewModel;
    private DashBoardPagerAdapter mPagerAdapter;

    /**
     * Registered in onCreate on the score view model's update state with this fragment as
     * lifecycle owner, so it stops receiving values when the fragment is destroyed.
     */
    private Observer<Boolean> isUpdated = new StatusObserver(this);


    /**
     * Handed to the data-consent dialog built in showNetworkWarningDialog.
     */
    private SimpleDialogFragment.DialogListener dialogListener = new NetworkDialogListener(this);

    private void startActivitySafely(Intent intent) {
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            SemLog.e("Dc.CDashBoard.Fragment", "Unable to start activity : " + exception.getMessage());
        }
    }


    /**
     * Set current position at selected tab.
     */
    @Override
    public void selectInitialTab() {
        // getInitialTab may clear the fromWidget flag or add title_diagnostics to the activity
        // intent, so repeated calls can return different pages.
        int initialTab = getInitialTab();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(initialTab);
        }
    }

    public static CDashBoardFragment newInstance() {
        return new CDashBoardFragment();
    }


    private void updateBadge() {
        // The menu exists only after onCreateOptionsMenu, so a call from onResume before that does
        // nothing.
        if (mMenu == null) {
            Log.i("Dc.CDashBoard.Fragment", "mMenu is null");
            return;
        }

        boolean result = AnalyticsUtil.isBadgeAvailable(mContext);
        Log.i("Dc.CDashBoard.Fragment", "badge available ? " + result);

        // A stock menu item has no badge (vendor-only), so the badge is shown only on a SeslMenuItem.
        if (mMenu.findItem(R.id.menu_about) instanceof SeslMenuItem item) {
            // A null badge text clears the badge when it is not available.
            String badgeText = result ? mContext.getString(R.string.scoreboard_main_icon_new_badge) : null;
            item.setBadgeText(badgeText);
        } else {
            Log.i("Dc.CDashBoard.Fragment", "item is null");
        }
    }


    private void initViewPager(Bundle savedInstanceState) {
        if (getActivity() == null) {
            return;
        }

        mPagerAdapter = new DashBoardPagerAdapter(getChildFragmentManager(), 1);

        mViewPager.a(new TabPageChangeListener(this));

        // A list already built for this fragment instance is kept, so a recreated view reuses the
        // same page fragments.
        if (mFragments == null || mFragments.isEmpty()) {
            mFragments = new ArrayList<>();

            // if changing config
            if (savedInstanceState != null) {
                // After a restore, the FragmentManager has already recreated the child fragments,
                // so they are looked up by type instead of making duplicates.
                List<Fragment> frags = getChildFragmentManager().g();
                for (Fragment fr : frags) {
                    if (fr instanceof COptimizeFragment) {
                        mStatusFragment = ((COptimizeFragment) fr);
                    } else if (fr instanceof CUtilitiesFragment) {
                        mUtilitiesFragment = ((CUtilitiesFragment) fr);
                    }
                }
                Log.i("Dc.CDashBoard.Fragment", "initViewPager restore, mStatusFragment == null? " + (mStatusFragment == null) +
                        ", mUtilitiesFragment == null? " + (mUtilitiesFragment == null));
            } else {
                mStatusFragment = new COptimizeFragment();
                mUtilitiesFragment = new CUtilitiesFragment();
            }
            // A fresh page is created when no restored one was found; that fallback instance is
            // not stored in mStatusFragment or mUtilitiesFragment.
            mFragments.add(mStatusFragment != null ? mStatusFragment : new COptimizeFragment());
            mFragments.add(mUtilitiesFragment != null ? mUtilitiesFragment : new CUtilitiesFragment());
        }

        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setFragments(mFragments);
        mPagerAdapter.c();

        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.photo_clean_view_pager_page_margin));
        // The gap between pages is filled with the theme's rounded-corner colour.
        mViewPager.setPageMarginDrawable(new ColorDrawable(AnimationSettingUtils.resolveColor(mContext, androidx.appcompat.R.attr.roundedCornerColor)));

        mViewPager.setCurrentItem(getInitialTab());
    }

    private void initAllViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("Dc.CDashBoard.Fragment", "initAllViews");

        mView = inflater.inflate(R.layout.c_dashboard_fragment, container, false);
        mViewPager = mView.findViewById(R.id.viewpager);
        // Tab views are bound before setupTabs, which reads mTab, and the pager is found before
        // initViewPager, which uses it.
        bindTabViews();
        setupTabs();
        initViewPager(savedInstanceState);
    }

    /**
     * This function used to process Optimize Tab label
     */
    private static void setOptimizeTabLabel(View tabView) {
        // The tab layout is expected to hold a TextView with id tab_txt.
        TextView tab_txt = (TextView) tabView.findViewById(R.id.tab_txt);
        tab_txt.setText(R.string.optimize);
    }


    /**
     * This function used to process Utilities Tab label
     */
    private static void setUtilitiesTabLabel(View tabView) {
        TextView tab_txt = (TextView) tabView.findViewById(R.id.tab_txt);
        tab_txt.setText(R.string.utilities);
    }


    private void findTabViews(DcAppCompatActivity parentActivity) {
        // The tab bar belongs to the host activity, so it is looked up there and not in this
        // fragment's view.
        mTabContainer = (RoundedCornerLinearLayout) parentActivity.findViewById(R.id.tab_container);
        mTab = (TabLayout) parentActivity.findViewById(R.id.bottom_tab);
        // The stub is inflated only when the container is absent, because ViewStub.inflate removes
        // the stub from the hierarchy and a second inflate would fail; later fragments find the
        // existing container.
        if(mTabContainer == null) {
            ViewStub bottomViewStub = parentActivity.findViewById(R.id.bottom_view_stub);
            bottomViewStub.setLayoutResource(R.layout.c_dashboard_bottom_tab_container);
            bottomViewStub.inflate();
            mTabContainer = (RoundedCornerLinearLayout) parentActivity.findViewById(R.id.tab_container);
            mTab = (TabLayout) parentActivity.findViewById(R.id.bottom_tab);
        }
    }

    /**
     * This function used to bind the bottom tab container and tab layout of the host activity
     */
    private void bindTabViews() {
        // A null activity skips binding and leaves mTab null, so setupTabs returns early; a host
        // that is not a DcAppCompatActivity throws ClassCastException on the cast.
        Optional.ofNullable((DcAppCompatActivity) getActivity()).ifPresent(activity -> findTabViews(activity));
    }

    private static void showTabContainer(RoundedCornerLinearLayout tabContainer) {
        tabContainer.setVisibility(View.VISIBLE);
    }

    private static void hideTabContainer(RoundedCornerLinearLayout tabContainer) {
        tabContainer.setVisibility(View.GONE);
    }

    /**
     * This function used to process tabs selection
     */
    private void setupTabs() {
        TabLayout bottomTab = mTab;
        if (bottomTab == null) {
            return;
        }

        // Any tabs from an earlier setup are cleared before two new ones are built, so repeated
        // calls do not add more tabs.
        bottomTab.c();
        bottomTab.f();

        List<TabLayout.Tab> tabs = new ArrayList<>();
        tabs.add(bottomTab.a());
        tabs.add(bottomTab.a());

        for (TabLayout.Tab tab : tabs) {
            tab.a(R.layout.c_dashboard_tab);

        }

        // The first tab is labelled for the optimize page and the second for the utilities page,
        // matching pager indexes 0 and 1; a tab with no view keeps no label.
        Optional.ofNullable(tabs.get(0).a()).ifPresent(tabView -> setOptimizeTabLabel(tabView));
        Optional.ofNullable(tabs.get(1).a()).ifPresent(tabView -> setUtilitiesTabLabel(tabView));

        bottomTab.a(new TabSelectedListener(this));

        bottomTab.a(tabs.get(0), true);
        bottomTab.a(tabs.get(1));
    }

    private int getInitialTab() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        Intent intent = activity.getIntent();
        // A widget launch always opens the optimize page; the extra is reset so later calls on the
        // same intent fall through to the search key or mSelectedTab.
        if (intent != null && intent.getBooleanExtra("fromWidget", false)) {
            intent.putExtra("fromWidget", false);
            return 0;
        }

        String search = IntentKeyUtils.getSearchKey(intent);
        SemLog.i("Dc.CDashBoard.Fragment", "search key : " + search);
        // A search for "title_diagnostics" opens page 1 (utilities) and marks the intent with a
        // true title_diagnostics extra.
        if (TextUtils.equals("title_diagnostics", search)) {
            intent.putExtra("title_diagnostics", true);
            return 1;
        }

        return mSelectedTab;
    }

    @Override
    void onPrepareContent() {
        //no-op
    }

    @Override
    void updateOptimizeStatus(boolean isOptimized) {
        // With no status fragment, such as before initViewPager or when the fallback page was
        // used, the status is dropped.
        Optional.ofNullable(mStatusFragment).ifPresent(fragment -> applyOptimizeStatus(isOptimized, fragment));
    }

    private static void applyOptimizeStatus(boolean isOptimized, COptimizeFragment fragment) {
        fragment.setIsLaunchedByWelnetix(isOptimized);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("Dc.CDashBoard.Fragment", "onConfigurationChanged");
        if (mViewPager != null && mPagerAdapter != null) {
            // The same adapter is set again, then the saved page is restored as the current page.
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(mSelectedTab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        Log.i("Dc.CDashBoard.Fragment", "onCreate : is null? " + (savedInstanceState == null));

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // mContext is the host activity and stays null when there is no activity; later methods
        // read it without a null check.
        mContext = activity;

        // The view models are scoped to the activity, so other fragments of that activity share
        // the same instances.
        scoreViewModel = ViewModelProviders.of(activity).get(ScoreViewModel.class);
        scoreViewModel.getUpdateState().observe(this, isUpdated);

        careViewModel = ViewModelProviders.of(activity).get(CareViewModel.class);
        careViewModel.loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        SemLog.i("Dc.CDashBoard.Fragment", "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_score_main, menu);
        // Kept so updateBadge and updateMenuRedDot can change the items after the menu is built.
        mMenu = menu;

        // The contact-us item is removed when that feature is not available, so the menu only
        // offers it when it can be used.
        if (!new ContactUsChecker().isContactUsAvailable(mContext))
            menu.removeItem(R.id.menu_contact_us);

        if (menu.findItem(R.id.menu_about) != null) {
            MenuItem menuItem = menu.findItem(R.id.menu_about);
            // The about title is formatted with the app name.
            menuItem.setTitle(mContext.getString(R.string.about, mContext.getString(R.string.app_name)));
            updateBadge();
        }

        // scoreViewModel is set in onCreate, so this assumes onCreate ran with an activity
        // attached.
        updateMenuRedDot(scoreViewModel.isNeedRedDot(mContext));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenId = mContext.getString(R.string.screenID_ScoreBoard);
        Log.i("Dc.CDashBoard.Fragment", "onCreateView. is null? " + (savedInstanceState == null));
        initAllViews(inflater, container, savedInstanceState);

        // The consent dialog appears only while data use is neither allowed nor denied. It is
        // raised again on each view creation until the user chooses.
        if(!CoreSettings.getInstance(mContext).isDataAllowed() && !CoreSettings.getInstance(mContext).isDataDenied()) {
            showNetworkWarningDialog();
        }

        return mView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SemLog.d("Dc.CDashBoard.Fragment", "onOptionsItemSelected item:" + item.getItemId());
        switch (item.getItemId()) {
            case R.id.menu_about:
                startActionIntent("com.samsung.android.sm.ACTION_ABOUT_ACTIVITY");
                SaLogger.insertEventLog(screenId, mContext.getString(R.string.eventID_ScoreBoardItem_More_AboutWelraTia));
                break;
            case R.id.menu_tips:
            // Both tips items open the same care report.
            case R.id.menu_tips_with_dot:
                startActionIntent("com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY");
                SaLogger.insertEventLog(screenId, mContext.getString(R.string.eventID_TipCardIcon));
                break;
            case R.id.menu_contact_us:
                Intent i = new DataHelper().getContactUsIntent(mContext, null, null, null, null);
                startActivitySafely(i);
                SaLogger.insertEventLog(screenId, mContext.getString(R.string.eventID_ScoreBoardItem_More_ContactUs));
                break;

            case R.id.menu_automation:
                String intentAction = "com.samsung.android.sm.ACTION_ADVANCED_SETTINGS";
                startActionIntent(intentAction);
                SaLogger.insertEventLog(screenId, mContext.getString(R.string.eventID_ScoreBoardItem_More_Automation));
                break;
            case android.R.id.home:
                SaLogger.insertEventLog(screenId, mContext.getString(R.string.eventID_NavigationUp));
                // requireNonNull throws NullPointerException if the fragment is no longer
                // attached.
                Objects.requireNonNull(getActivity()).finish();
                return true;
            default:
                SemLog.d("Dc.CDashBoard.Fragment", "onOptionsItemSelected default");
                return super.onOptionsItemSelected(item);
        }

        // Handled items still return the superclass result after launching and logging.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        Log.i("Dc.CDashBoard.Fragment", "onResume");
        super.onResume();
        // The badge is refreshed on every resume so it follows the current analytics state.
        updateBadge();
        SaLogger.insertScreenFlowLog(screenId);
    }

    @Override
    public void onStart() {
        Log.i("Dc.CDashBoard.Fragment", "onStart");
        if (getActivity() != null) {
            // invalidateOptionsMenu is called before super.onStart. The menu is rebuilt through
            // onCreateOptionsMenu, which re-checks contact-us availability and the red dot.
            getActivity().invalidateOptionsMenu();
        }
        super.onStart();
        // The container sits in the activity layout, so it is shown here and hidden in onStop to
        // match this fragment's started state.
        Optional.ofNullable(mTabContainer).ifPresent(tc -> showTabContainer(tc));
    }

    @Override
    public void onStop() {
        SemLog.i("Dc.CDashBoard.Fragment", "onStop");
        Optional.ofNullable(mTabContainer).ifPresent(tc -> hideTabContainer(tc));
        super.onStop();
    }

    private void updateMenuRedDot(boolean isNeedRedDot) {
        if (mMenu == null) {
            Log.i("Dc.CDashBoard.Fragment", "mMenu is null");
            return;
        }

        SemLog.i("Dc.CDashBoard.Fragment", "isNeedRedDot : " + isNeedRedDot);
        // Only the menu_tips item gets the icon swap; it is made visible and always shown as an
        // action.
        MenuItem item = mMenu.findItem(R.id.menu_tips);
        if (item != null) {
            item.setVisible(true);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(isNeedRedDot ? R.drawable.ic_home_care_report_red_dot : R.drawable.ic_home_care_report);
        }
    }

    private void startActionIntent(String action) {

        Intent intent = new Intent(action);
        // Limiting the intent to this app's package means only its own activities can handle these
        // actions. When none matches, startActivitySafely logs the ActivityNotFoundException
        // instead of throwing.
        intent.setPackage(mContext.getPackageName());

        startActivitySafely(intent);
    }

    private void showNetworkWarningDialog() {
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        Bundle b = new Bundle();
        // The body text is the consent message formatted with the app name. "Allow" is the
        // positive button and "Deny" is the neutral button.
        b.putString("bodystr", String.format(mContext.getResources().getString(R.string.data_confirm_content), mContext.getResources().getString(R.string.app_name)));
        b.putInt("positiveResId", R.string.allow);
        b.putInt("neutralResId", R.string.deny);

        dialog.setArguments(b);
        dialog.setDialogListener(dialogListener);
        // The dialog is shown through the fragment manager this fragment belongs to, under a fixed
        // tag.
        dialog.show(getFragmentManager(), "NetWorkConnectWarningDialog");
    }

}
