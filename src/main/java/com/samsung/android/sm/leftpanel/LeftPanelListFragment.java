/*
 * Builds the left-panel category list and tags each row view with an integer icon type. The
 * back-to-dashboard button gets its own type. Clicking a row starts the matching settings intent
 * and highlights that row. The selected type comes from saved state or the fragment arguments and
 * is saved again in onSaveInstanceState. Between onCreate and onDestroy an Observer is registered
 * with the usage-record registry. Each notification swaps the battery icon on the UI thread.
 */
package com.samsung.android.sm.leftpanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.battery.data2.UsageRecord;
import app.battery.usage2.ObserverRegistry;
import util.request.SettingsIntents;
import app.util5.AppManagerUtils;
import app.util5.AppUtils;
import app.util5.DeviceInfoUtils;

import com.samsung.android.sm.common.view.UpToLargeButton;
import com.samsung.android.sm.leftpanel.view.SCategoryItemView;
import com.samsung.android.sm.score.ui.CDashBoardBaseFragment;
import com.samsung.android.sm_cn.R;

import java.util.Observable;
import java.util.Observer;
import java.util.Optional;

/**
 * Category list shown in the left panel, which highlights the row of the current icon type.
 */
public class LeftPanelListFragment extends CDashBoardBaseFragment implements View.OnClickListener {

    /**
     * Holds the seven category rows only. The back button is left out, so no selection value can
     * highlight it.
     */
    private View[] categoryItems;
    private UpToLargeButton backButton;
    /**
     * Clicks on the type already stored here are ignored by onClick.
     */
    private int selectedIconType;
    /**
     * Set in onAttach and used by onCreate, view building and click handling, so none of these may
     * run before attach.
     */
    private Context context2;
    private SCategoryItemView batteryItem;
    private SCategoryItemView storageItem;
    private SCategoryItemView memoryItem;
    private SCategoryItemView securityItem;
    private SCategoryItemView dataUsageItem;
    private SCategoryItemView blockItem;
    private SCategoryItemView appManagementItem;

    /**
     * Kept in a field so that the same Observer instance registered in onCreate can be removed in
     * onDestroy.
     */
    private final Observer observer = (observable, data) -> onDataChanged(observable, data);

    /**
     * A view whose tag is missing or not an Integer maps to -1, which matches no category.
     */
    private int getIconTypeOfView(View view) {
        Object tag = view.getTag();
        return tag != null && tag instanceof Integer ? ((Integer) tag).intValue() : -1;
    }

    /**
     * Saved state takes precedence. Without it, the fragment arguments must be set, as
     * LeftPanelActivity does, or this call fails.
     */
    private int readIconType(Bundle savedInstanceState) {
        return savedInstanceState != null ?
                savedInstanceState.getInt("keyIconType", -1) :
                getArguments().getInt("keyIconType", -1);
    }

    /**
     * True only when the host activity's rightPanelIntent carries from_smart_manager_dashboard set
     * to true.
     */
    private boolean isFromDashboard() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Intent intentPanel = intent.getParcelableExtra("rightPanelIntent");
            return intentPanel != null ?
                    intentPanel.getBooleanExtra("from_smart_manager_dashboard", false) : false;
        }

        return false;
    }

    /**
     * The notification argument is cast to UsageRecord, and the icon update is moved onto the UI
     * thread.
     */
    private void onDataChanged(Observable o, Object arg) {
        final UsageRecord record = (UsageRecord) arg;
        getActivity().runOnUiThread(() -> updateBattery(record));
    }

    /**
     * For Chinese locales every space is removed, so "A B" becomes "AB". Other languages, or empty
     * text, are returned unchanged.
     */
    private String formatTitle(String text) {
        String language = context2.getResources().getConfiguration().locale.getLanguage();
        if ("zh".equals(language) && !TextUtils.isEmpty(text)) {
            return text.replace(" ", "");
        }

        return text;
    }

    /**
     * The charging icon appears only for a non-null record that is enabled and whose count is not
     * 5. A null record, a disabled record, or a count of 5 gives the plain icon.
     */
    private void updateBatteryIcon(UsageRecord usageRecord) {
        if (batteryItem == null) {
            return;
        }

        if (usageRecord != null) {
            boolean isFrequentCharge = (5 == usageRecord.getCount());
            if (usageRecord.isEnabled() && !isFrequentCharge) {
                Drawable currentIcon = context2.getDrawable(R.drawable.ic_battery_cn_charing);
                batteryItem.setIcon(currentIcon);
                return;
            }
        }

        Drawable currentIcon = context2.getDrawable(R.drawable.ic_battery_cn);
        batteryItem.setIcon(currentIcon);
    }

    /**
     * One builder is reused for all three subtitles, each formed as "first<divider>second".
     * ifPresent runs at once and the helper copies the text with toString(), so clearing the
     * builder afterwards is safe. Rows that are null are skipped.
     */
    private void updateSubtitles() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(getString(R.string.data_usage_plan))
                .append(getString(R.string.divider_symbol_with_spaces))
                .append(getString(R.string.restrcit_network));
        Optional.ofNullable(dataUsageItem).ifPresent(view -> setFirstSubtitle(stringBuilder, view));

        stringBuilder.setLength(0);
        stringBuilder.append(getString(R.string.smart_block))
                .append(getString(R.string.divider_symbol_with_spaces))
                .append(getString(R.string.custom_block));
        Optional.ofNullable(blockItem).ifPresent(view -> setSecondSubtitle(stringBuilder, view));

        stringBuilder.setLength(0);
        stringBuilder.append(getString(R.string.c_manage_autorun_title))
                .append(getString(R.string.divider_symbol_with_spaces))
                .append(getString(R.string.c_title_applock));
        Optional.ofNullable(appManagementItem)
                .ifPresent(view -> setThirdSubtitle(stringBuilder, view));
    }

    @Override
    public void refreshContent() {
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tags 1 to 7 must match the icon types in onClick and in LeftPanelActivity's fallback: 2
        // storage, 3 memory, 4 security.
        this.rootView = inflater.inflate(R.layout.fragment_secondary_list, container, false);

        batteryItem = rootView.findViewById(R.id.item_battery);
        batteryItem.setTag(1);
        storageItem = rootView.findViewById(R.id.item_storage);
        storageItem.setTag(2);
        memoryItem = rootView.findViewById(R.id.item_memory);
        memoryItem.setTag(3);
        securityItem = rootView.findViewById(R.id.item_security);
        securityItem.setTag(4);
        dataUsageItem = rootView.findViewById(R.id.item_data_usage);
        dataUsageItem.setTag(5);
        blockItem = rootView.findViewById(R.id.item_block_call_message);
        blockItem.setTag(6);
        appManagementItem = rootView.findViewById(R.id.item_app_management);
        appManagementItem.setTag(7);
        categoryItems = new View[]{batteryItem, storageItem, memoryItem,
                securityItem, dataUsageItem, blockItem, appManagementItem};

        backButton = rootView.findViewById(R.id.back_to_dashboard);
        // 12 marks the back button, which onClick handles apart from the category rows.
        backButton.setTag(12);
        String text = getString(R.string.back_to, getString(R.string.dashboard));
        backButton.setText(formatTitle(text));

        batteryItem.setOnClickListener(this);
        storageItem.setOnClickListener(this);
        memoryItem.setOnClickListener(this);
        securityItem.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // On tablets the data usage and block rows are hidden and get no click listener.
        if (DeviceInfoUtils.isTabletDevice()) {
            dataUsageItem.setVisibility(View.GONE);
            blockItem.setVisibility(View.GONE);
        } else {
            dataUsageItem.setOnClickListener(this);
            blockItem.setOnClickListener(this);
        }
        appManagementItem.setOnClickListener(this);

        // Seeds the battery icon from the registry's current record, before any change
        // notification arrives.
        updateBatteryIcon(ObserverRegistry.getInstance(context2).getCurrentRecord());
        updateSubtitles();
    }

    /**
     * Highlights only the row whose tag equals the value. Values such as -1 or 12 clear every row.
     * categoryItems must already exist, so this cannot run before createContentView.
     */
    public void setSelectedIconType(int entered2) {
        selectedIconType = entered2;
        for (View item : categoryItems) {
            item.setSelected(getIconTypeOfView(item) == entered2);
        }
    }

    @Override
    public void onAttach(Context context2) {
        super.onAttach(context2);
        this.context2 = context2;
    }

    @Override
    public void onClick(View v) {
        int iconType = getIconTypeOfView(v);
        // A click on the current type does nothing, for example tapping battery while type 1 is
        // selected.
        if (selectedIconType == iconType) {
            return;
        }

        Intent intent2;
        switch (iconType) {
            case 12:
                // When opened from the dashboard, the host activity just finishes. Otherwise the
                // back-to-dashboard action is sent, which LeftPanelActivity handles in
                // onNewIntent.
                if (isFromDashboard()) {
                    getActivity().finish();
                } else {
                    AppUtils.startActivitySafely(context2, "com.samsung.android.sm.ACTION_BACK_TO_DASHBOARD");
                }

                return;
            case 2:
                intent2 = SettingsIntents.storageIntent();
                break;
            case 3:
                intent2 = SettingsIntents.ramIntent();
                break;
            case 4:
                intent2 = SettingsIntents.securityIntent();
                break;
            case 5:
                intent2 = SettingsIntents.dataUsageIntent();
                break;
            case 6:
                boolean isEnabled = AppManagerUtils.isPackageEnabled(getActivity(),
                        "com.sec.android.app.firewall");
                // If the firewall package is disabled, an enable dialog is shown and the method
                // returns before navigating, so the selection stays unchanged.
                if (!isEnabled) {
                    AppManagerUtils.showEnableDialog("com.sec.android.app.firewall", getActivity());
                    return;
                }

                intent2 = SettingsIntents.firewallIntent();
                break;
            case 7:
                intent2 = SettingsIntents.appManagementIntent();
                break;
            // Covers type 1 and any untagged view, both of which open battery.
            default:
                intent2 = SettingsIntents.batteryIntent();
        }

        // The highlight moves before the activity starts, and only on paths that actually
        // navigate.
        setSelectedIconType(iconType);
        intent2.putExtra("from_embedding_activity", true);
        context2.startActivity(intent2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the removal in onDestroy.
        ObserverRegistry.getInstance(context2).addObserver(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createContentView(inflater, container, savedInstanceState);
        // Must follow createContentView, which builds the categoryItems array this loop walks.
        setSelectedIconType(readIconType(savedInstanceState));
        return this.rootView;
    }

    @Override
    protected boolean needsPrivacyPrompt() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverRegistry.getInstance(context2).deleteObserver(observer);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by readIconType when the fragment is recreated.
        outState.putInt("keyIconType", selectedIconType);
    }

    @Override
    public void setUserVisible(boolean userVisible) {
    }

    private void updateBattery(UsageRecord record) {
        updateBatteryIcon(record);
    }

    /**
     * The three subtitle setters are identical. Each copies the builder's current text into the
     * given row.
     */
    private static void setFirstSubtitle(StringBuilder stringBuilder, SCategoryItemView view) {
        view.setSubTitleText(stringBuilder.toString());
    }

    private static void setSecondSubtitle(StringBuilder stringBuilder, SCategoryItemView view) {
        view.setSubTitleText(stringBuilder.toString());
    }

    private static void setThirdSubtitle(StringBuilder stringBuilder, SCategoryItemView view) {
        view.setSubTitleText(stringBuilder.toString());
    }
}
