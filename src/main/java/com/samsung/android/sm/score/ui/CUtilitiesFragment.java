/*
 * Shows a dashboard of utility categories (data usage, call and message blocking, app management,
 * software update and diagnostics) and keeps them in step with icon data. onCreate sets mContext
 * and the mIconItems cache and registers the fragment with the activity-scoped IconChangedEvent
 * view model; onCreateView then inflates and wires the views. Each holder given to onIconUpdated
 * is handed to the UI thread, cached by icon type and routed to the view for that type. A click
 * maps the view id to an icon type, looks up the cached holder and starts its intent, so nothing
 * opens until that type has been delivered at least once.
 */
package com.samsung.android.sm.score.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm.common.util.ContextFeatureUtils;
import com.samsung.android.sm.score.data.IconInfo;
import com.samsung.android.sm.score.logic.item.IconInfoHolder;
import com.samsung.android.sm.score.ui.category.CUtilitiesCategoryItemView;
import com.samsung.android.sm.score.viewmodel.IconChangedEvent;
import com.samsung.android.sm.score.viewmodel.IconListener;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Optional;

public class CUtilitiesFragment extends Fragment implements View.OnClickListener, IconListener {
    private static final String TAG = "CDashBoard.CUtilitiesFragment";
    private Context mContext;
    /**
     * Latest holder per icon type, keyed by the type; written only by onIconDataChanged and read
     * by findIconItem.
     */
    private SparseArray<IconInfoHolder> mIconItems;
    private CUtilitiesCategoryItemView mDataUsageItem;
    private CUtilitiesCategoryItemView mBlockCallItem;
    private CUtilitiesCategoryItemView mAppManagementItem;
    /**
     * Holds only keys 5 (software update) and 6 (diagnostics), filled by initCategoryGroups; other
     * types have no group.
     */
    private SparseArray<ViewGroup> mCategoryGroups;
    private View mRootView;

    /**
     * Scans the values and matches on the holder's own type rather than on the key; returns null
     * when that type has not arrived yet, which makes onClick do nothing.
     */
    private IconInfoHolder findIconItem(int iconType) {
        for (int i = 0; i < mIconItems.size(); i++) {
            final IconInfoHolder item = mIconItems.valueAt(i);
            if (item.getIconInfo() != null && item.getIconInfo().getType() == iconType) {
                return item;
            }
        }
        return null;
    }

    private void initView(ViewGroup container) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        ViewGroup containerGroup = container;
        if (container == null) {
            containerGroup = (ViewGroup) getView();
        }

        Log.i(TAG, "initView");
        // attachToRoot is false, so the parent only supplies layout params; the fragment returns
        // mRootView from onCreateView and the framework attaches it.
        mRootView = layoutInflater.inflate(R.layout.c_dashboard_utilities_fragment, containerGroup, false);
        mDataUsageItem = mRootView.findViewById(R.id.ccategory_data_usage);
        mBlockCallItem = mRootView.findViewById(R.id.ccategory_block_call_message);
        // Without telephony both items are hidden and get no click listener, so they never launch
        // anything.
        if (ContextFeatureUtils.isTelephonyUnsupported()) {
            mBlockCallItem.setVisibility(View.GONE);
            mDataUsageItem.setVisibility(View.GONE);
        } else {
            mDataUsageItem.setOnClickListener(this);
            mBlockCallItem.setOnClickListener(this);
            // The bar stays hidden until an update with a progress value other than -1 arrives.
            mDataUsageItem.setProgressBarVisiblity(View.GONE);
        }
        mAppManagementItem = mRootView.findViewById(R.id.ccategory_app_management);
        mAppManagementItem.setOnClickListener(this);
        // These need mRootView, so they must run after the inflate above.
        initCategoryGroups();
        setupDescriptions();
        scrollToDiagnostics();
    }

    private static void updateGroupVisibility(IconInfoHolder item, ViewGroup group) {
        group.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
    }

    private void updateDataUsage(IconInfo data) {
        // Update may come before the view exists; it is still cached in mIconItems, so only the
        // display is skipped.
        if (mDataUsageItem == null) {
            return;
        }

        String stateDescription = data.getDescription();
        if (stateDescription != null) {
            mDataUsageItem.setDataUsageDescText(stateDescription);
            // Example: a description of "2 GB" becomes "2 GB" plus a space and the used suffix,
            // while the no-SIM text is shown unchanged.
            if (!stateDescription.equals(mContext.getString(R.string.c_data_usage_no_sim))) {
                mDataUsageItem.setDataUsageDescText(stateDescription + " " +
                        mContext.getString(R.string.data_usage_header_sub_used));
            } else {
                mDataUsageItem.setDataUsageDescText(stateDescription);
            }
        }

        // A progress of -1 hides the bar and restores the default text colour.
        if (data.getProgress() != -1) {
            mDataUsageItem.setProgressBarVisiblity(View.VISIBLE);
            mDataUsageItem.setProgress(data.getProgress());
            int state = data.getState();
            int progressColor = mContext.getColor(R.color.round_corner_progress_bar_state_moderate_color);
            int dataUsageTextColor = mContext.getColor(R.color.dc_winset_sep10_list_item_text_color);
            // State 3 uses the poor colour and state 2 the warning colour, for both bar and text;
            // any other state keeps the moderate bar with the default text colour.
            if (state == 3) {
                dataUsageTextColor = mContext.getColor(R.color.round_corner_progress_bar_state_poor_color);
                progressColor = dataUsageTextColor;
            } else if (state == 2) {
                dataUsageTextColor = mContext.getColor(R.color.round_corner_progress_state_warning);
                progressColor = dataUsageTextColor;
            }

            mDataUsageItem.setProgressColor(progressColor);
            mDataUsageItem.setDataUsageDescTextColor(dataUsageTextColor);
        } else {
            mDataUsageItem.setProgressBarVisiblity(View.GONE);
            mDataUsageItem.setDataUsageDescTextColor(mContext.getColor(R.color.dc_winset_sep10_list_item_text_color));
        }
    }

    private static void setAppManagementDesc(StringBuilder desc, CUtilitiesCategoryItemView mAppManagementItem) {
        mAppManagementItem.setDescText(desc.toString());
    }

    /**
     * Only types with a group (5 and 6) change anything; for others getCategoryGroup returns null
     * and the call is ignored.
     */
    private void updateCategoryGroup(boolean visible, IconInfo iconInfo) {
        final ViewGroup vg = getCategoryGroup(iconInfo.getType());
        if (vg != null) {
            vg.setVisibility(visible ? View.VISIBLE : View.GONE);
            ((TextView) vg.findViewById(R.id.sub_text)).setText(iconInfo.getSubText());
        }
    }

    private ViewGroup getCategoryGroup(int category) {
        return mCategoryGroups.get(category);
    }

    /**
     * One builder is reused: setLength(0) clears it before each item, and each helper copies it
     * with toString right away, so every description holds only its own two titles joined by the
     * divider.
     */
    private void setupDescriptions() {
        StringBuilder desc = new StringBuilder();

        desc.append(getString(R.string.data_usage_plan)).append(getString(R.string.divider_symbol_with_spaces))
                .append(getString(R.string.restrcit_network));
        // Optional skips an item whose view was not found.
        Optional.ofNullable(mDataUsageItem).ifPresent(t -> setDataUsageDesc(desc, t));

        desc.setLength(0);
        desc.append(getString(R.string.smart_block)).append(getString(R.string.divider_symbol_with_spaces))
                .append(getString(R.string.custom_block));
        Optional.ofNullable(mBlockCallItem).ifPresent(t -> setBlockCallDesc(desc, t));

        desc.setLength(0);
        desc.append(getString(R.string.c_manage_autorun_title)).append(getString(R.string.divider_symbol_with_spaces))
                .append(getString(R.string.c_title_applock));
        Optional.ofNullable(mAppManagementItem).ifPresent(t -> setAppManagementDesc(desc, t));
    }

    private void onIconDataChanged(IconInfoHolder iconHolder) {
        // A null holder or null icon info is dropped before caching, so it never replaces an
        // earlier holder.
        if (iconHolder == null) {
            return;
        }

        Log.i(TAG, "onIconLiveDataChanged" + iconHolder);
        IconInfo iconInfo = iconHolder.getIconInfo();
        if (iconInfo == null) {
            return;
        }

        int iconType = iconInfo.getType();
        // Caching comes before dispatch, so types with no display update, such as 9, still get an
        // intent for onClick.
        mIconItems.put(iconType, iconHolder);
        switch (iconType) {
        case 5:
            SemLog.d(TAG, "updateViews ICON_TYPE_SWUPDATE." + iconInfo.getSubText());
            updateCategoryGroup(iconHolder.isVisible(), iconInfo);
            // Software update also shows or hides the whole additional care container, if the
            // layout has one.
            Optional.ofNullable((ViewGroup) mRootView.findViewById(R.id.dashboard_additional_care_container))
                    .ifPresent(group -> updateGroupVisibility(iconHolder, group));
            break;
        case 6:
            SemLog.d(TAG, "updateViews ICON_TYPE_DIAGNOSIS" + iconInfo.getSubText());
            updateCategoryGroup(iconHolder.isVisible(), iconInfo);
            break;
        case 7:
            updateDataUsage(iconInfo);
            break;
        case 8:
            // No null check on mBlockCallItem; it is set in initView, so type 8 relies on the view
            // existing.
            mBlockCallItem.setDataDescText(iconInfo.getDescription());
            break;
        default:
            break;
        }
    }

    private static void setBlockCallDesc(StringBuilder sb, CUtilitiesCategoryItemView mBlockCallItem) {
        mBlockCallItem.setDescText(sb.toString());
    }

    /**
     * Scrolls only when the activity's intent has "title_diagnostics" set to true and both the
     * target and the scroll view exist.
     */
    private void scrollToDiagnostics() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        View target = null;
        if (intent.getBooleanExtra("title_diagnostics", false)) {
            target = mRootView.findViewById(R.id.category_diagnostics);
        }

        if (target == null) {
            return;
        }

        NestedScrollView scrollView = mRootView.findViewById(R.id.default_activity_scroll_view);
        if (scrollView == null) {
            return;
        }

        final View scrollTarget = target;
        // Posting defers the work until after layout, when screen positions are valid.
        scrollView.post(() -> {
            int[] axisY = new int[2];
            scrollTarget.getLocationOnScreen(axisY);
            // Index 1 of getLocationOnScreen is the y coordinate; index 0 is x. It is converted to
            // a content offset of the scroll view.
            int[] scrollViewY = new int[2];
            scrollView.getLocationOnScreen(scrollViewY);
            // Example: target at y=1400, scroll view at y=200 and already scrolled 100 gives
            // scrollY 1300, reached over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY",
                    axisY[1] - scrollViewY[1] + scrollView.getScrollY()).setDuration(500);
            // The listener gets the fragment and the target view for its work when the animation
            // ends.
            animator.addListener(new ScrollToDiagnosticsAnimatorListener(this, scrollTarget));
            animator.start();
        });
    }

    private static void setDataUsageDesc(StringBuilder desc, CUtilitiesCategoryItemView item) {
        item.setDescText(desc.toString());
    }

    void initCategoryGroups() {
        mCategoryGroups = new SparseArray<>();

        ViewGroup update = mRootView.findViewById(R.id.category_sw_update);
        ((TextView) update.findViewById(R.id.title_text)).setText(R.string.title_swupdate);
        // Only the software update group hides its divider line.
        update.findViewById(R.id.divider_line).setVisibility(View.GONE);
        update.setOnClickListener(this);
        // Key 5 matches the software update icon type used by onIconDataChanged and onClick.
        mCategoryGroups.put(5, update);

        ViewGroup diagnosis = mRootView.findViewById(R.id.category_diagnostics);
        ((TextView) diagnosis.findViewById(R.id.title_text)).setText(R.string.title_diagnostics);
        diagnosis.setOnClickListener(this);
        mCategoryGroups.put(6, diagnosis);
    }

    @Override
    public void onIconUpdated(IconInfoHolder iconHolder) {
        // Drops updates once the activity is gone or finishing, so no view is touched after that.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // runOnUiThread runs at once when already on the UI thread and otherwise posts, so all
        // view work happens on the UI thread.
        getActivity().runOnUiThread(() -> onIconDataChanged(iconHolder));
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // -1 marks an id with no icon type; such clicks return early.
        int iconType = -1;
        switch (view.getId()) {
        case R.id.category_diagnostics:
            iconType = 6;
            break;
        case R.id.category_sw_update:
            iconType = 5;
            break;
        case R.id.ccategory_app_management:
            iconType = 9;
            break;
        case R.id.ccategory_block_call_message:
            iconType = 8;
            break;
        case R.id.ccategory_data_usage:
            iconType = 7;
            break;
        default:
            break;
        }

        if (iconType == -1) {
            return;
        }

        IconInfoHolder item = findIconItem(iconType);
        if (item == null) {
            return;
        }

        Intent intent = item.getIntent();
        if (intent != null) {
            // Flags the launched screen as opened from this dashboard; the extra is put on the
            // holder's own intent before each launch.
            intent.putExtra("from_smart_manager_dashboard", true);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                SemLog.e(TAG, "Unable to start activity : " + e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity serves as the context for strings, colours and startActivity.
        mContext = getActivity();
        mIconItems = new SparseArray<>();

        // Scoping to the activity lets anything sharing that activity use the same
        // IconChangedEvent; the fragment is passed as both arguments.
        ViewModelProviders.of(getActivity()).get(IconChangedEvent.class).registerListener(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The supplied inflater is not used; initView builds its own from mContext.
        initView(container);
        return mRootView;
    }
}
