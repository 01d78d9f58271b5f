/*
 * Shows an app's behaviour history: a header with icon, label and version, a row of behaviour type
 * tabs, and a ViewPager2 with one AppBehaviorTypeFragment per type. onCreate takes pkgName, uid
 * and hasUpdate from the activity's intent, lets saved state override them, and observes
 * AppDetailViewModel.getAppInfo, whose result is a HashMap from type to a list of records.
 * onCreateView inflates binding, tags the tabs and creates the page list and adapter that the
 * result handler needs; LiveData only delivers once the fragment is started, which comes after
 * that. Tabs and pages stay in step through selectBehaviorType, and currentBehaviorType survives
 * recreation through saved state.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.MarginPageTransformer;

import app.databinding.AppBehaviorFragmentBinding;

import com.samsung.android.sm.appmanagement.data.entity.AppItem;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import app.viewmodel3.AppDetailViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util5.AppLabelCache;
import app.util5.PkgUtils;

import theme.AnimationSettings;
import widget.PagerFragmentAdapter;

import app.logging2.ClickStreamLogger;

import app.logging4.SaLogger;

import app.util6.SepGlobalCompat;

public class AppBehaviorFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "Dc.AppBehaviorFragment";
    /**
     * These keys serve both the launching intent's extras and the saved state bundle.
     */
    private static final String EXTRA_PKG_NAME = "extra_pkgName";
    private static final String EXTRA_UID = "extra_uid";
    private static final String EXTRA_HAS_UPDATE = "extra_has_update";
    private static final String EXTRA_CURRENT_BEHAVIOR_TYPE = "extra_current_behavior_type";

    public AppBehaviorFragmentBinding binding;
    /**
     * 0 matches no tab tag, so until a tab is chosen or restored, no tab is marked selected.
     */
    public int currentBehaviorType = 0;
    /**
     * Page i of the pager is behaviorFragments.get(i), and each entry is an
     * AppBehaviorTypeFragment. selectBehaviorType and the page callback both depend on this index
     * match.
     */
    public List behaviorFragments;
    public PagerFragmentAdapter pagerAdapter;
    /**
     * Holds the types whose record list is non-empty; only these get a visible tab.
     */
    public List behaviorTypes;
    public String pkgName;
    public int uid;
    public boolean hasUpdate;

    public AppDetailViewModel viewModel;


    /**
     * Hides the progress view, then shows either the empty view or the pager and tabs. The
     * offscreen limit equals the number of types, so with three types every page stays created
     * while swiping. The map is non-empty at that point, so the limit is at least 1.
     */
    private void updateBehaviorHistory(HashMap result) {
        Log.i(TAG, "on update ");
        binding.progressContainer.setVisibility(View.GONE);
        if (result == null || result.isEmpty()) {
            binding.emptyContainer.setVisibility(View.VISIBLE);
            binding.viewPager.setVisibility(View.GONE);
            binding.typeLayoutBinding.scrollView.setVisibility(View.GONE);
            return;
        }
        binding.emptyContainer.setVisibility(View.GONE);
        binding.viewPager.setVisibility(View.VISIBLE);
        binding.viewPager.setOffscreenPageLimit(result.size());
        binding.typeLayoutBinding.scrollView.setVisibility(View.VISIBLE);
        setupPages(result);
        ClickStreamLogger.logEvent(getString(R.string.show_AppManagement_AppBehaviorHistory));
        SaLogger.insertEventLog(getString(R.string.screenID_AppManagementDetail), getString(R.string.event_show_AppManagement_AppBehaviorHistory));

    }

    /**
     * Builds one page for every map entry, in the map's iteration order, including entries whose
     * list is empty or null; page order therefore need not follow tab order. behaviorFragments is
     * cleared first, so a repeated result replaces the pages instead of adding to them.
     */
    public final void setupPages(HashMap result) {
        behaviorFragments.clear();

        for (Object o : result.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Integer type = (Integer) entry.getKey();
            List data = (List) entry.getValue();
            AppBehaviorTypeFragment f = new AppBehaviorTypeFragment();
            f.setData(type, data, pkgName, uid);
            behaviorFragments.add(f);
        }
        pagerAdapter.setPageCount(result.size());
        pagerAdapter.setFragments(behaviorFragments);

        behaviorTypes = new ArrayList<>();

        // Only types that have recorded history get a tab.
        for (Object o : result.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Integer type = (Integer) entry.getKey();
            List data = (List) entry.getValue();
            if (data != null && !data.isEmpty()) {
                behaviorTypes.add(type);
            }
        }

        updateTabVisibility(behaviorTypes);
        // Runs after the pages exist so the pager can move to the restored or current type.
        selectBehaviorType(currentBehaviorType);

    }

    /**
     * Fills the header. The per-user lookup uses the user id derived from uid, and the plain
     * lookup is tried where that method is missing. If the package is not found, packageInfo stays
     * null and the header keeps its layout defaults.
     */
    public final void bindAppInfo() {
        Activity activity = getActivity();
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfoAsUser(pkgName, PackageManager.GET_META_DATA, SepGlobalCompat.getUserIdOf(uid));
        } catch (NoSuchMethodError | PackageManager.NameNotFoundException error) {
            Log.e(TAG, "bind appInfo ", error);
            // Fall back to the plain lookup where the Samsung API is missing.
            if (error instanceof NoSuchMethodError) {
                try {
                    packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "bind appInfo ", e);
                }
            }
        }

        if (packageInfo != null) {
            PkgUtils pkgUtil = new PkgUtils(getContext().getApplicationContext());
            // The icon lookup takes the user id, while the label cache below takes the full uid.
            Drawable icon = pkgUtil.getDrawable(new PkgUid(pkgName, SepGlobalCompat.getUserIdOf(uid)));
            String label = AppLabelCache.getInstance().getAppLabel(pkgName, uid);
            String versionName = packageInfo.versionName;
            binding.appIcon.setImageDrawable(icon);
            binding.appName.setText(label);
            binding.appVersionName.setText(versionName);
        }
    }

    public final void setupTabClicks() {
        // Tags follow AppBehaviorUtils' labels: 1 crash, 2 no response, 3 risky, 4 suspicious, 5 background
        binding.typeLayoutBinding.crash.setTag(Integer.valueOf(1));
        binding.typeLayoutBinding.noResponse.setTag(Integer.valueOf(2));
        binding.typeLayoutBinding.backgroundRunning.setTag(Integer.valueOf(5));
        binding.typeLayoutBinding.riskyActivities.setTag(Integer.valueOf(3));
        binding.typeLayoutBinding.suspicious.setTag(Integer.valueOf(4));

        // onClick reads these tags, and updateTabVisibility and selectBehaviorType match them
        // against the result's type keys, so each tag must equal its type's key.
        binding.typeLayoutBinding.crash.setOnClickListener(this);
        binding.typeLayoutBinding.noResponse.setOnClickListener(this);
        binding.typeLayoutBinding.backgroundRunning.setOnClickListener(this);
        binding.typeLayoutBinding.riskyActivities.setOnClickListener(this);
        binding.typeLayoutBinding.suspicious.setOnClickListener(this);
    }

    /**
     * Creates the empty page list and the adapter before any result arrives. The adapter uses the
     * child fragment manager and this fragment's lifecycle, so the pages live and die with this
     * fragment.
     */
    public final void setupViewPager() {
        behaviorFragments = new ArrayList<>();
        pagerAdapter = new PagerFragmentAdapter(getChildFragmentManager(), getLifecycle());
        binding.viewPager.setAdapter(pagerAdapter);


        int pageMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.c_view_pager_page_margin);
        MarginPageTransformer compositePageTransformer = new MarginPageTransformer(pageMargin);

        binding.viewPager.setPageTransformer(compositePageTransformer);
        binding.viewPager.setBackgroundColor(AnimationSettings.getAttrColor(getActivity(), R.attr.roundedCornerColor));
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swiping to a page selects that page's type, so the tab row follows the pager.
                // The bounds check skips positions that have no built page.
                if (position >= 0 && position < behaviorFragments.size()) {
                    int type = ((AppBehaviorTypeFragment) behaviorFragments.get(position)).getType();
                    selectBehaviorType(type);
                }
            }
        });
    }

    /**
     * Views without an Integer tag are ignored.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof Integer) {
                int type = (int) tag;
                Log.i(TAG, "onClick behaviorType = " + type);
                selectBehaviorType(type);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        // With neither an intent nor saved state, the host activity finishes and the setup below
        // is skipped.
        if (intent == null && savedInstanceState == null) {
            activity.finish();
            return;
        }
        if (intent != null) {
            pkgName = intent.getStringExtra(EXTRA_PKG_NAME);
            // An intent without a package name ends the screen.
            if (TextUtils.isEmpty(pkgName)) {
                activity.finish();
                return;
            }
            // uid falls back to 0 when the extra is absent.
            uid = intent.getIntExtra(EXTRA_UID, 0);
            hasUpdate = intent.getBooleanExtra(EXTRA_HAS_UPDATE, false);
        }
        // Saved values override the intent's values, and only saved state restores the selected
        // type.
        if (savedInstanceState != null) {
            pkgName = savedInstanceState.getString(EXTRA_PKG_NAME);
            uid = savedInstanceState.getInt(EXTRA_UID);
            hasUpdate = savedInstanceState.getBoolean(EXTRA_HAS_UPDATE, false);
            currentBehaviorType = savedInstanceState.getInt(EXTRA_CURRENT_BEHAVIOR_TYPE, 0);
        }
        // The view model is scoped to this fragment.
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(AppDetailViewModel.class);
        // The lookup key is built from pkgName and uid only. The observer is tied to this
        // fragment's lifecycle and casts the result to the HashMap that updateBehaviorHistory
        // expects.
        viewModel.getAppInfo(new AppItem(pkgName, uid), hasUpdate).observe(this, result -> {
            updateBehaviorHistory((HashMap) result);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding must exist before bindAppInfo, setupTabClicks and setupViewPager touch its
        // views.
        binding = AppBehaviorFragmentBinding.inflate(inflater, container, false);
        bindAppInfo();
        setupTabClicks();
        setupViewPager();
        // The progress view shows, and the pager stays hidden, until updateBehaviorHistory
        // receives a result.
        binding.progressContainer.setVisibility(View.VISIBLE);
        binding.emptyContainer.setVisibility(View.GONE);
        binding.viewPager.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back.
        outState.putString(EXTRA_PKG_NAME, pkgName);
        outState.putInt(EXTRA_UID, uid);
        outState.putBoolean(EXTRA_HAS_UPDATE, hasUpdate);
        outState.putInt(EXTRA_CURRENT_BEHAVIOR_TYPE, currentBehaviorType);
    }

    /**
     * Marks the tab tagged with type and records it for saving. The pager moves only once pages
     * have been set by setupPages.
     */
    public final void selectBehaviorType(int type) {
        // For example, with type 3 the riskyActivities tab is marked selected and the other tagged
        // tabs are unselected; children without an Integer tag are left alone.
        int childCount = binding.typeLayoutBinding.behaviorTypeLl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = binding.typeLayoutBinding.behaviorTypeLl.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer) {
                child.setSelected(((Integer) tag) == type);
            }
        }
        currentBehaviorType = type;
        // The page index is taken from the type's position in behaviorFragments.
        for (int i = 0; i < behaviorFragments.size(); i++) {
            if (((AppBehaviorTypeFragment) behaviorFragments.get(i)).getType() == type) {
                // For example, if pages were built for types 2 and then 5, selecting 5 moves the
                // pager to page 1. A type with no page leaves the pager where it is.
                binding.viewPager.setCurrentItem(i);
                break;
            }
        }

    }

    /**
     * Shows each tagged tab whose type is in behaviorTypes and hides the rest, comparing Integer
     * values with equals. With behaviorTypes holding 1 and 5, only crash and backgroundRunning
     * stay visible.
     */
    public final void updateTabVisibility(List behaviorTypes) {
        int childCount = binding.typeLayoutBinding.behaviorTypeLl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = binding.typeLayoutBinding.behaviorTypeLl.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer) {
                child.setVisibility(behaviorTypes.contains(tag) ? View.VISIBLE : View.GONE);
            }
        }

    }


}
