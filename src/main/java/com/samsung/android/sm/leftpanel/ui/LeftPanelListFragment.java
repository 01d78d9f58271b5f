/*
 * Shows eight category items and a back button in the left panel. It launches the matching
 * settings screen when an item is clicked and keeps one item highlighted. inflateContentView finds
 * the views, tags them with integer types 1–8 and 13, and wires clicks. onCreateView then selects
 * the type taken from saved state or from the "keyIconType" argument. selectedIconType records the
 * current type: onClick compares against it and it is saved across recreation. The battery icon
 * follows the PowerSaveRepository manager's value. The observer is registered forever from
 * onCreate to onDestroy and applies updates on the UI thread.
 */
package com.samsung.android.sm.leftpanel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.samsung.android.sm.common.view.UpToLargeButton;
import com.samsung.android.sm.score.ui.CDashBoardBaseFragment;
import com.samsung.android.sm_cn.R;

import java.util.Objects;
import java.util.Optional;

import app.battery.ui2.PowerSaveRepository;
import app.battery.usage.AppStateRecord;
import app.util5.AppManagerUtils;
import app.util5.AppUtils;
import app.util5.DeviceInfoUtils;
import app.util6.DeviceFeatures;
import util.request.SettingsIntents;

public class LeftPanelListFragment extends CDashBoardBaseFragment implements View.OnClickListener {

    /**
     * Holds the tag of the highlighted item, or -1 when none is selected.
     */
    public int selectedIconType;
    public Context context;
    public SCategoryItemView batteryItem, storageItem, memoryItem, securityItem, dataUsageItem, blockCallItem, appManagementItem, utilitiesItem;
    /**
     * Contains only the eight category views, not the back button, and stays null until
     * inflateContentView runs. selectItem therefore requires inflation first.
     */
    public View[] items;
    public UpToLargeButton backButton;

    /**
     * Values are handed to the UI thread through the host activity. requireNonNull throws if a
     * value arrives while the fragment has no activity.
     */
    public final Observer dataObserver = new Observer() {
        @Override
        public void onChanged(Object data) {
            handleBatteryStatus((AppStateRecord) data);
        }

        public void handleBatteryStatus(AppStateRecord data) {
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            activity.runOnUiThread(() -> onBatteryStatusChanged(data));
        }

        private void onBatteryStatusChanged(AppStateRecord data) {
            dispatchBatteryStatus(LeftPanelListFragment.this, data);
        }
    };

    public static void dispatchBatteryStatus(LeftPanelListFragment self, AppStateRecord data) {
        self.updateBatteryIcon(data);
    }

    @Override
    public boolean isSplitMode() {
        return true;
    }

    @Override
    public void setBusy(boolean busy) {


    }

    @Override
    public void refreshContent() {


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so context is already set when onCreate uses it for the
        // repository.
        this.context = context;
    }

    /**
     * Clicking the already-selected item does nothing. The block-call item (6) opens an enable
     * dialog and keeps the selection when the firewall package is disabled. The back button (13)
     * never changes selection. Untagged views give -1 and fall to the battery intent.
     */
    @Override
    public void onClick(View v) {
        int itemType = getItemType(v);
        if (selectedIconType == itemType) {
            return;
        }
        Intent intent;
        switch (itemType) {
            case 2:
                intent = SettingsIntents.storageIntent();
                break;
            case 3:
                intent = SettingsIntents.ramIntent();
                break;
            case 4:
                intent = SettingsIntents.securityIntent();
                break;
            case 5:
                intent = SettingsIntents.dataUsageIntent();
                break;
            case 6:
                if (!AppManagerUtils.isPackageEnabled(getActivity(), "com.sec.android.app.firewall")) {
                    AppManagerUtils.showEnableDialog("com.sec.android.app.firewall",
                            getActivity());
                    return;
                } else {
                    intent = SettingsIntents.firewallIntent();
                    break;
                }
            case 7:
                intent = SettingsIntents.appManagementIntent();
                break;
            case 8:
                intent = SettingsIntents.utilitiesIntent();
                break;
            case 13:
                // When the right panel came from the dashboard, finishing the activity is enough.
                // Otherwise the back-to-dashboard action is sent, the same action
                // LeftPanelActivity.onNewIntent checks.
                if (isFromAlreToDashboard()) {
                    getActivity().finish();
                } else {
                    AppUtils.startActivitySafely(context, "com.samsung.android.sm.ACTION_BACK_TO_DASHBOARD");
                }
                return;
            default:
                intent = SettingsIntents.batteryIntent();
                break;
        }

        // Selection moves before the launch, so a repeat click on the new item is ignored by the
        // check above.
        selectItem(itemType);
        intent.putExtra("from_embedding_activity", true);
        context.startActivity(intent);
    }

    /**
     * Returns -1 for a view whose tag is missing or not an Integer.
     */
    public final int getItemType(View item) {
        Object object = item.getTag();
        if (object != null && object instanceof Integer) {
            return (int) object;
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 注册数据变化观察
        PowerSaveRepository.getInstance(context).getManager().observeForever(dataObserver);
        setSettingEntranceHidden(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, savedInstanceState);
        // Saved state wins over arguments. For example, a first creation with argument 3
        // highlights the memory item. getArguments must be non-null when there is no saved state.
        selectItem(getIconTypeArgument(savedInstanceState));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消数据变化观察
        PowerSaveRepository.getInstance(context).getManager().removeObserver(dataObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Persisting the selection lets getIconTypeArgument restore it instead of the original
        // argument after recreation.
        bundle.putInt("keyIconType", selectedIconType);
    }

    public final int getIconTypeArgument(Bundle savedInstanceState) {
        return savedInstanceState != null ? savedInstanceState.getInt("keyIconType", -1) : this.getArguments().getInt("keyIconType", -1);
    }

    /**
     * Reads the activity's launching intent and its "rightPanelIntent" extra, returning false when
     * either is absent or the dashboard flag is unset.
     */
    public final boolean isFromAlreToDashboard() {
        Intent activityStartEmbeddedIntent = getActivity().getIntent();

        if (activityStartEmbeddedIntent != null) {
            Intent rightPanelIntent = activityStartEmbeddedIntent.getParcelableExtra("rightPanelIntent");
            if (rightPanelIntent != null) {
                return rightPanelIntent.getBooleanExtra("from_smart_manager_dashboard", false);
            }
        }
        return false;
    }

    /**
     * Only under a "zh" locale language are all ASCII spaces removed, so "A B" becomes "AB". Null
     * or empty text is returned unchanged.
     */
    public final String removeChineseSpaces(String textContent) {
        if (!"zh".equals(context.getResources().getConfiguration().locale.getLanguage())) {
            return textContent;
        }
        if (!TextUtils.isEmpty(textContent)) textContent = textContent.replace(" ", "");
        return textContent;
    }

    /**
     * 电池图标
     *
     * @param item 电池状态数据
     */
    public final void updateBatteryIcon(AppStateRecord item) {
        // Guards against updates that arrive before inflation.
        if (batteryItem == null) {
            return;
        }
        boolean isChargingOnUi = false;
        if (item != null) {
            // The charging icon needs a non-null record that is enabled and whose error count is
            // not 5. For example, an enabled record with count 5 falls through to the plain icon,
            // as does a null record.
            isChargingOnUi = 5 == item.getErrorCount();
            if (item.isEnabled() && !isChargingOnUi) {
                batteryItem.setIcon(context.getDrawable(R.drawable.ic_battery_cn_charing));
                return;
            }
        }
        batteryItem.setIcon(context.getDrawable(R.drawable.ic_battery_cn));
    }

    //选择当前项
    public void selectItem(int itemType) {
        // Every item is reset, so a type matching no tag, such as -1 or 13, clears all highlights.
        selectedIconType = itemType;
        for (View view : items) {
            view.setSelected(getItemType(view) == itemType);
        }
    }

    //设置子标题
    public final void updateSubtitles() {
        // One builder is reused for all four subtitles. This works because ifPresent runs at once
        // and the setter copies the text with toString before setLength(0) clears it.
        StringBuilder subTitleTextValue = new StringBuilder();
        subTitleTextValue.append(getString(R.string.data_usage_plan)).append(getString(R.string.divider_symbol_with_spaces)).append(getString(R.string.restrcit_network));
        Optional.ofNullable(dataUsageItem).ifPresent(view -> setDataUsageSubtitle(subTitleTextValue, view));

        subTitleTextValue.setLength(0);
        subTitleTextValue.append(getString(R.string.smart_block)).append(getString(R.string.divider_symbol_with_spaces)).append(getString(R.string.custom_block));
        Optional.ofNullable(blockCallItem).ifPresent(view -> setBlockCallSubtitle(subTitleTextValue, view));

        subTitleTextValue.setLength(0);
        // The system property decides which title starts the app-management subtitle.
        if (DeviceFeatures.isSystemPropertySet("support.newSollaTraSettings")) {
            subTitleTextValue.append(getString(R.string.bg_mgmt_title));
        } else {
            subTitleTextValue.append(getString(R.string.allow_to_auto_run_title));
        }
        subTitleTextValue.append(getString(R.string.divider_symbol_with_spaces)).append(getString(R.string.app_behavior_history));
        Optional.ofNullable(appManagementItem).ifPresent(view -> setAppManagementSubtitle(subTitleTextValue, view));

        subTitleTextValue.setLength(0);
        subTitleTextValue.append(getString(R.string.c_title_applock)).append(getString(R.string.divider_symbol_with_spaces)).append(getString(R.string.privacy_lock_mode));
        Optional.ofNullable(utilitiesItem).ifPresent(view -> setAppLockSubtitle(subTitleTextValue, view));
    }

    /**
     * All four setters behave the same, copying the builder's current text into the item.
     */
    public static void setDataUsageSubtitle(StringBuilder textValue, SCategoryItemView item) {
        item.setSubTitleText(textValue.toString());
    }

    public static void setBlockCallSubtitle(StringBuilder textValue, SCategoryItemView item) {
        item.setSubTitleText(textValue.toString());
    }

    public static void setAppManagementSubtitle(StringBuilder textValue, SCategoryItemView item) {
        item.setSubTitleText(textValue.toString());
    }

    public static void setAppLockSubtitle(StringBuilder textValue, SCategoryItemView item) {
        item.setSubTitleText(textValue.toString());
    }

    @Override
    public void inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_secondary_list, container, false);
        batteryItem = rootView.findViewById(R.id.item_battery);
        // These tag numbers are the types that onClick switches on and that selectItem and the
        // "keyIconType" argument use.
        batteryItem.setTag(Integer.valueOf(1));

        storageItem = rootView.findViewById(R.id.item_storage);
        storageItem.setTag(Integer.valueOf(2));

        memoryItem = rootView.findViewById(R.id.item_memory);
        memoryItem.setTag(Integer.valueOf(3));

        securityItem = rootView.findViewById(R.id.item_security);
        securityItem.setTag(Integer.valueOf(4));

        dataUsageItem = rootView.findViewById(R.id.item_data_usage);
        dataUsageItem.setTag(Integer.valueOf(5));

        blockCallItem = rootView.findViewById(R.id.item_block_call_message);
        blockCallItem.setTag(Integer.valueOf(6));

        appManagementItem = rootView.findViewById(R.id.item_app_management);
        appManagementItem.setTag(Integer.valueOf(7));

        utilitiesItem = rootView.findViewById(R.id.item_utilities_more);
        utilitiesItem.setTag(Integer.valueOf(8));

        items = new View[]{batteryItem, storageItem, memoryItem, securityItem, dataUsageItem, blockCallItem, appManagementItem, utilitiesItem};

        backButton = rootView.findViewById(R.id.back_to_dashboard);
        backButton.setTag(Integer.valueOf(13));
        // The label fills the back_to format with the dashboard string and then strips spaces
        // under a Chinese locale.
        backButton.setText(removeChineseSpaces(getString(R.string.back_to, getString(R.string.dashboard))));

        batteryItem.setOnClickListener(this);
        storageItem.setOnClickListener(this);
        memoryItem.setOnClickListener(this);
        securityItem.setOnClickListener(this);
        utilitiesItem.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Wi-Fi-only devices hide the data-usage and block-call items and give them no click
        // listener, though they stay in items.
        if (DeviceInfoUtils.isWifiOnlyDevice()) {
            dataUsageItem.setVisibility(View.GONE);
            blockCallItem.setVisibility(View.GONE);
        } else {
            dataUsageItem.setOnClickListener(this);
            blockCallItem.setOnClickListener(this);
        }


        appManagementItem.setOnClickListener(this);

        // 设置电池状态数据
        updateBatteryIcon(PowerSaveRepository.getInstance(context).getManager().getValue());
        //设置子标题数据
        updateSubtitles();
    }
}
