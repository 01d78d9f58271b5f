/*
 * Shows the app-restore settings screen: a master switch bar and a list of per-app switches, both
 * fed by AppListViewModel. onCreate subscribes two observers and onViewCreated asks the view model
 * to reload both sources. When data arrives, the observers set the switch bar and fill the
 * adapter, swapping the loading container for the content or the empty text. User changes flow
 * back out: the switch bar saves the flag and enables or disables the list, while the adapter
 * callbacks save one or many items, and each change is logged through SaLogger. Programmatic
 * switch updates go through setSwitchChecked so they are not saved as user input.
 */
package com.samsung.android.sm.moreutilities.lab.ui;

import app.bravoza.ArSettingInfo;
import app.bravoza.ItemInfo;
import app.logging4.SaLogger;
import app.viewmodel.AppListViewModel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

import java.util.List;

import app.util5.DarkModeUtils;

public class AppRestoreFragment extends Fragment implements SeslSwitchBar.OnSwitchChangeListener {
    private static final String TAG = "AppRestoreFragment";

    public Context mContext;
    public String mScreenId;

    public View mRootView;
    public AppListViewModel mViewModel;

    public SeslSwitchBar mSwitchBar;
    public ViewGroup mLoadingContainer;
    public ViewGroup mContentContainer;
    public RoundedCornerRecyclerView mRestoreList;
    public LottieAnimationView mAnimationView;
    public TextView mEmptyText;
    public TextView mClaimText;
    public AppRestoreAdapter mAdapter;


    /**
     * The switch is usable only when both isArEnable and isArDbInitSuccess hold; otherwise it is
     * forced off and greyed, and the list is disabled. When usable, setSwitchChecked follows
     * isArSwitch and enables the list to match it.
     */
    public final Observer<ArSettingInfo> mSummaryObserver = info -> {
        if (mSwitchBar == null || mRestoreList == null) {
            return;
        }

        boolean isEnable = info.isArEnable() && info.isArDbInitSuccess();
        if (!isEnable) {
            setSwitchChecked(false);
            mSwitchBar.setEnabled(false);
            updateAdapterEnabled(false);
        } else {
            mSwitchBar.setEnabled(true);
            setSwitchChecked(info.isArSwitch());
        }

        Log.i(TAG, "isAREnable: " + info.isArEnable()
                + ", isARDbInitSuccess: " + info.isArDbInitSuccess()
                + ", isARSwitchOn: " + info.isArSwitch());
    };

    /**
     * Any list delivery replaces the loading view with the content. An empty list shows the empty
     * text in place of the RecyclerView, and the adapter still receives it so old rows are
     * cleared.
     */
    public final Observer<List<ItemInfo>> mListObserver = mobiles -> {
        if (mAdapter == null || mRestoreList == null || mEmptyText == null) {
            return;
        }

        final boolean empty = mobiles.isEmpty();
        mContentContainer.setVisibility(View.VISIBLE);
        mLoadingContainer.setVisibility(View.GONE);
        mRestoreList.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        mAdapter.setItems(mobiles);
    };

    public static AppRestoreFragment newInstance() {
        return new AppRestoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(AppListViewModel.class);

        // Observing with the fragment as owner keeps these observers across view recreation; their
        // null checks cover updates that come while views are absent.
        mViewModel.getSummary().observe(this, mSummaryObserver);
        mViewModel.getAppList().observe(this, mListObserver);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews inflates mRootView itself and ignores the inflater and container arguments.
        // With no activity it returns early, leaving mRootView as before, which is null on first
        // creation.
        initViews();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters here because initViews registers again on the new switch bar each time a
        // view is created.
        mSwitchBar.removeOnSwitchChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked) {
        // Saves the flag asynchronously, enables or disables the rows to match, and logs 1 for on
        // or 0 for off.
        mViewModel.saveFlagAsync(isChecked);
        updateAdapterEnabled(isChecked);

        SaLogger.insertEventLog(mScreenId, mContext.getString(R.string.event_app_restoration_on_off), isChecked ? 1L : 0L);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view creation asks for fresh data, which reaches the observers registered in
        // onCreate.
        mViewModel.requestListReload();
        mViewModel.requestSummaryReload();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The animation file is picked by dark mode each time view state is restored, and a repeat
        // count of -1 makes it loop without end.
        mAnimationView.setAnimation(DarkModeUtils.isDarkMode(mContext) ? "app_restore_dark.json" : "app_restore_light.json");
        mAnimationView.setRepeatCount(-1);
    }

    public final void initViews() {
        final Activity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }

        // Clears any views already in the activity's container. The container is then passed to
        // inflate only for layout params, since attach is false.
        final ViewGroup container = mActivity.findViewById(R.id.app_restore_fragment_container);
        if (container != null) {
            container.removeAllViewsInLayout();
        }

        mContext = getContext();
        mScreenId = getString(R.string.screen_app_restoration);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.app_restore_fragment, container, false);
        mLoadingContainer = mRootView.findViewById(R.id.loadingContainer);
        mContentContainer = mRootView.findViewById(R.id.content_container);
        mAnimationView = mRootView.findViewById(R.id.lottie_restore);
        mEmptyText = mRootView.findViewById(R.id.empty_text);
        mClaimText = mRootView.findViewById(R.id.restore_claim);
        // The opening and closing tags are inserted as format arguments, and the result is parsed
        // as HTML so part of the claim renders styled.
        mClaimText.setText(Html.fromHtml(mContext.getString(R.string.app_restore_claim, "<font ><b>", "</font>")));

        mSwitchBar = mRootView.findViewById(R.id.restore_switch_bar);
        mSwitchBar.addOnSwitchChangeListener(this);
        mSwitchBar.show();

        // Bulk changes from the All row are saved as one list and then logged per item; single
        // toggles are saved and logged alone.
        mAdapter = new AppRestoreAdapter(mContext, new AppRestoreAdapter.OnItemChangeListener() {
            @Override
            public void onItemsChanged(List<ItemInfo> items) {
                mViewModel.saveListAsync(items);
                items.forEach(AppRestoreFragment.this::trackAppSwitch);
            }

            @Override
            public void onItemToggled(ItemInfo item) {
                mViewModel.saveItemAsync(item);
                trackAppSwitch(item);
            }
        });

        mRestoreList = mRootView.findViewById(R.id.restorative_list);
        mRestoreList.setLayoutManager(new LinearLayoutManager(mContext));
        mRestoreList.setAdapter(mAdapter);
        mRestoreList.setRoundedCorners(15);
        // k3(true): vendor-only RecyclerView call; dropped.
    }

    /**
     * Logs 1 or 0 for the item's state, with its summary and title joined by a comma.
     */
    public final void trackAppSwitch(ItemInfo item) {
        SaLogger.insertEventLog(mScreenId,
                mContext.getString(R.string.event_app_restoration_app_switcher),
                item.isChecked() ? 1L : 0L,
                item.getSummary() + ", " + item.getTitle());
    }

    public final void updateAdapterEnabled(boolean isEnabled) {
        if (mAdapter != null) {
            mAdapter.setEnabledState(isEnabled);
        }
    }

    /**
     * Changes the switch only when it differs, but always syncs the list's enabled state to
     * isChecked, even when the switch already matched.
     */
    public final void setSwitchChecked(boolean isChecked) {
        // Detach the listener so a programmatic change is not saved back as a user toggle.
        if (mSwitchBar != null && mSwitchBar.isChecked() != isChecked) {
            mSwitchBar.removeOnSwitchChangeListener(this);
            mSwitchBar.setChecked(isChecked);
            mSwitchBar.addOnSwitchChangeListener(this);
        }
        updateAdapterEnabled(isChecked);
    }
}
