/*
 * Builds and keeps current a data-usage settings screen with a mobile data switch, plan summary,
 * per-SIM usage detail, Wi-Fi usage, app data restriction and top-up entries. onAttach fetches the
 * manager singletons and the default subscription id. onViewCreated looks up the preferences
 * inflated in onCreatePreferences, wires their listeners and hides entries based on system
 * properties. It also registers a settings observer, may rebuild the screen for SIM-less devices,
 * and scrolls to a search target. onResume and each observed change to mobile data or airplane
 * mode call refreshPreferences, which recomputes everything for subId. Clicks are routed by key to
 * activities that receive subId.
 */
package com.samsung.android.sm.datausage.ui.datausagesummary;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;

import androidx.core.widget.NestedScrollView;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.samsung.android.sm.common.view.DcPreference;
import com.samsung.android.sm.common.view.DcSeslSwitchPreferenceScreen;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm.datausage.ui.DataUsageDetail.DataUsageListActivity;
import com.samsung.android.sm.datausage.ui.ManageAppData.ManageAppDataActivity;
import com.samsung.android.sm.datausage.wrapper.DataUsageNetworkManager;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Optional;

import app.logging4.SaLogger;

import app.datausage.plan.DataPlanManager;

import app.util5.AppManagerUtils;
import app.util5.DeviceInfoUtils;
import app.util5.SettingSearchUtils;

import app.datausage4.RequestThrottle;


import app.util6.DeviceFeatures;

import theme.AnimationSettings;

import app.util2.TelroTo;

public class DataUsagePreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Looked up by key in onViewCreated and stays null if the XML lacks the key; every use goes
     * through Optional or a null check.
     */
    public DcPreference mobileDataUsageDetail;
    public PreferenceCategory mobileCategory;
    /**
     * Set in onAttach and used by nearly every method, so none of them may run before attachment.
     */
    public Context context;
    public DcPreference wifiDataUsage;
    public DataUsageNetworkManager networkManager;
    public SmSubscriptionManager subscriptionManager;
    public DataPlanManager planManager;
    public DcSwitchPreference mobileDataSwitch;
    /**
     * Created fresh in each onViewCreated and unregistered in onDestroyView and onDetach.
     */
    public SettingsObserver settingsObserver;
    public String screenId;
    /**
     * Stays -1 until onAttach replaces it with the default subscription; onResume and
     * setSubscriptionId refresh the screen for whatever value it holds.
     */
    public int subId = -1;

    /**
     * May be replaced by the preference that addUsageCategories builds programmatically.
     */
    public DcPreference restrictAppData;
    public DcPreference topUpDataBalance;
    public DcPreference billingPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // onViewCreated finds its preferences by key in this resource.
        addPreferencesFromResource(R.xml.preference_data_usage_cellular);
    }

    /**
     * Runs only when the device has a Wi-Fi radio, and uses the usage info for id -1 rather than a
     * SIM. Without a SIM it discards the XML layout and builds a smaller one; with a SIM it only
     * binds the existing Wi-Fi entry. Returns early if there is no screen yet or no usage info.
     */
    public final void addUsageCategories() {
        PreferenceGroup preferenceCategory = getPreferenceScreen();
        DataUsageNetworkManager.DataUsageInfo info = networkManager.getDataUsageInfo(-1);
        if (preferenceCategory == null || info == null) {
            return;
        }

        if (!TelroTo.hasSimCard(context)) {

            // Clears everything inflated from XML so the SIM-less layout starts empty; the fields
            // found in onViewCreated keep pointing at the removed preferences.
            preferenceCategory.removeAll();

            PreferenceCategory mAppUsageCategory = new PreferenceCategory(context);
            mAppUsageCategory.setTitle(R.string.usage);
            WifiUsagePreference mSummaryPref = new WifiUsagePreference(context);
            mSummaryPref.setUsage(info.usageLevel);
            mSummaryPref.setSummary(TelroTo.formatDateRange(context, info.startDate, info.cycleEnd));
            preferenceCategory.addPreference(mAppUsageCategory);
            mAppUsageCategory.addPreference(mSummaryPref);

            PreferenceCategory wifiPreferenceCategory = new PreferenceCategory(context);
            wifiPreferenceCategory.setTitle(R.string.firewall_wlan_title);
            DcPreference wifiPreference = new DcPreference(context);
            wifiPreference.setTitle(R.string.wifi_data_usage);
            wifiPreference.setKey("wifi_data_usage");
            preferenceCategory.addPreference(wifiPreferenceCategory);
            wifiPreferenceCategory.addPreference(wifiPreference);
            // Stored so that openRequestedPreference and the final bind below can reach the new
            // entry.
            wifiDataUsage = wifiPreference;
            // The restrict-data entry is added only when the device is not Wi-Fi only.
            if (!DeviceInfoUtils.isWifiOnlyDevice()) {
                PreferenceCategory restrictCategory = new PreferenceCategory(context);
                preferenceCategory.addPreference(restrictCategory);
                DcPreference bgRestrictPref = new DcPreference(context);
                bgRestrictPref.setTitle(R.string.restrcit_network);
                bgRestrictPref.setKey("restrict_app_data");
                bgRestrictPref.setSummary(R.string.data_usage_metered_help_text);
                restrictCategory.addPreference(bgRestrictPref);
                restrictAppData = bgRestrictPref;
                // Clicks on its key open ManageAppDataActivity with the current subId.
                bgRestrictPref.setOnPreferenceClickListener(this);
            }
        } else {
            wifiDataUsage = (DcPreference) findPreference("wifi_data_usage");
        }

        // Sets the click listener and the usage summary; skipped when no Wi-Fi entry exists.
        Optional.ofNullable(wifiDataUsage).ifPresent(preference -> bindUsageSummary(info, preference));
    }

    /**
     * Reads the settings-search target from the activity intent and scrolls to the matching
     * preference. It must run after addUsageCategories, because that method can replace
     * wifiDataUsage and restrictAppData. An unknown key leaves dest null and nothing happens.
     */
    public final void openRequestedPreference() {
        if (getActivity() == null) return;
        String prefToOpen = SettingSearchUtils.takeFragmentArg(getActivity().getIntent());
        if (prefToOpen == null || TextUtils.isEmpty(prefToOpen)) return;

        Preference dest = null;
        // A longer key that embeds "data_usage_enable" is reduced to that key, so it still maps to
        // the mobile data switch.
        if (prefToOpen.contains("data_usage_enable")) {
            prefToOpen = "data_usage_enable";
        }

        switch (prefToOpen) {
            case "mobile_data_usage_detail":
                dest = mobileDataUsageDetail;
                break;
            case "billing_preference_chn":
                dest = billingPreference;
                break;
            case "data_usage_enable":
                dest = mobileDataSwitch;
                break;
            case "wifi_data_usage":
                dest = wifiDataUsage;
                break;
            case "restrict_app_data":
                dest = restrictAppData;
                break;
            case "top_up_data_balance":
                dest = topUpDataBalance;
                break;
        }
        if (dest != null) {
            postScrollToPreference(dest);
            // Flags the target in its extras, after scheduling the delayed scroll.
            SettingSearchUtils.markAsSearchedView(dest.getExtras());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // Only the mobile data switch registers this listener, so the value is always a Boolean
        // here.
        boolean checked = (Boolean) value;

        if (preference == mobileDataSwitch) {
            // Returning false rejects the change, so a throttled tap leaves the switch at its old
            // state and writes nothing.
            if (RequestThrottle.isRepeatedRequest()) {
                return false;
            }
            networkManager.setDataEnabled(checked);
            setDeviceProvisioningMobileData(checked);
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_DataUsage_MobileData), checked ? 1L : 0L);
        }
        // Returning true lets the preference keep the new checked state.
        return true;
    }

    /**
     * Writes the provisioning flag only when data is being turned on and DEVICE_PROVISIONED reads
     * 0, where a missing setting also counts as 0. Turning data off never writes anything.
     */
    public final void setDeviceProvisioningMobileData(boolean checked) {
        ContentResolver resolver = context.getContentResolver();
        if (checked && resolver != null) {
            if (0 == Settings.Global.getInt(resolver, Settings.Global.DEVICE_PROVISIONED, 0)) {
                Settings.Global.putInt(resolver, "device_provisioning_mobile_data", 1);
            }
        }
    }

    /**
     * The owner supplies onChange. The handler on the main looper delivers changes on the UI
     * thread, where the refresh can touch preferences.
     */
    public static abstract class SettingsObserver extends ContentObserver {

        public SettingsObserver() {
            super(new Handler(Looper.getMainLooper()));
        }

        /**
         * Registers the same observer on two global settings URIs without descendants. One
         * unregister call drops both registrations.
         */
        public void registerObserver(boolean register, Context context) {
            if (register) {
                Uri uri = Settings.Global.getUriFor("mobile_data");
                context.getContentResolver().registerContentObserver(uri, false, this);
                uri = Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON);
                context.getContentResolver().registerContentObserver(uri, false, this);
            } else {
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    /**
     * Public entry point for switching SIMs: it stores the id and refreshes at once.
     */
    public void setSubscriptionId(int subscriptionId) {
        subId = subscriptionId;
        refreshPreferences();
    }

    /**
     * Exits early before onViewCreated has run, or when the XML has no "mobile_category".
     * Otherwise it updates the switch, plan summary and usage summary for subId.
     */
    public final void refreshPreferences() {
        if (mobileCategory == null) return;

        Optional.ofNullable(mobileDataSwitch).ifPresent(preference -> updateDataSwitch(preference));
        Optional.ofNullable(billingPreference).ifPresent(preference -> updatePlanSummary(preference));
        refreshUsageSummary();

        // The category title is renamed to the SIM name only with more than one active
        // subscription, so a single-SIM device keeps the XML title.
        if (subscriptionManager.getActiveSubscriptionInfoCount() > 1) {
            Optional.ofNullable(mobileCategory).ifPresent(category -> updateSimCategoryTitle(category));
        }
    }


    /**
     * Public so callers can refresh just the usage line without touching the switch or plan.
     */
    public void refreshUsageSummary() {
        Optional.ofNullable(mobileDataUsageDetail).ifPresent(preference -> updateUsageSummary(preference));
    }

    /**
     * Dispatches on the preference key. Unknown keys return false so default handling proceeds.
     * Every branch except billing logs an analytics event.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals("mobile_data_usage_detail")) {
            Intent intent = new Intent(getContext(), DataUsageListActivity.class);
            // The detail list receives the selected SIM's id.
            intent.putExtra("subId", subId);
            startActivity(intent);
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_DataUsage_Detail));
        } else if (key.equals("restrict_app_data")) {
            Intent intent = new Intent(getActivity(), ManageAppDataActivity.class);
            intent.putExtra("subId", subId);
            startActivity(intent);
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_DataUsage_ManageAppData));
        } else if (key.equals("billing_preference_chn")) {
            // The implicit action is limited to this app's own package, so only that package can
            // resolve it.
            Intent intent = new Intent("com.android.intent.action.billingcycle_setting");
            intent.setPackage("com.samsung.android.sm_cn");
            intent.putExtra("subId", subId);
            startActivity(intent);

        } else if (key.equals("top_up_data_balance")) {
            Intent top_up_for_data_intent = new Intent("com.samsung.android.lifeservice.action.LAUNCH");
            top_up_for_data_intent.putExtra("id", "phone_data_recharge");
            top_up_for_data_intent.putExtra("from", "SM");
            // Unlike the other branches, a missing handler is caught and logged here instead of
            // crashing. The event below is logged whether or not the launch succeeded.
            try {
                Log.i("DataUsagePreferenceFragment", "start the mTopUpDataBalance");
                context.startActivity(top_up_for_data_intent);

            } catch (ActivityNotFoundException e) {
                Log.e("DataUsagePreferenceFragment", "mTopUpPhoneBalance tap exception:" + e);
            }
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_DataUsage_TopUpDataBalance));

        } else if (key.equals("wifi_data_usage")) {
            Intent intent = new Intent(getContext(), DataUsageListActivity.class);
            // Id -1 together with fromWifi makes the same list activity show Wi-Fi usage.
            intent.putExtra("subId", -1);
            intent.putExtra("fromWifi", true);
            startActivity(intent);
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_DataUsage_WLAN_Detail));
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        networkManager = DataUsageNetworkManager.getInstance(this.context);
        this.planManager = DataPlanManager.getInstance(this.context.getApplicationContext());
        this.subscriptionManager = SmSubscriptionManager.getInstance(this.context);
        subId = subscriptionManager.getDefaultSubscriptionId(this.context);
        screenId = this.context.getResources().getString(R.string.screenID_DataUsage);
    }

    @Override
    public void onResume() {
        // Reapplying the current subId refreshes every entry each time the screen returns to the
        // foreground, picking up changes made in the activities opened from here.
        super.onResume();
        setSubscriptionId(subId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mobileCategory = (PreferenceCategory) findPreference("mobile_category");

        mobileDataSwitch = (DcSwitchPreference) findPreference("data_usage_enable");

        billingPreference = (DcPreference) findPreference("billing_preference_chn");
        restrictAppData = (DcPreference) findPreference("restrict_app_data");
        mobileDataUsageDetail = (DcPreference) findPreference("mobile_data_usage_detail");
        topUpDataBalance = (DcPreference) findPreference("top_up_data_balance");

        Optional.ofNullable(mobileDataUsageDetail).ifPresent(preference -> setUsageDetailClickListener(preference));
        Optional.ofNullable(restrictAppData).ifPresent(preference -> setRestrictClickListener(preference));
        Optional.ofNullable(billingPreference).ifPresent(preference -> setBillingClickListener(preference));
        Optional.ofNullable(topUpDataBalance).ifPresent(preference -> setTopUpClickListener(preference));
        Optional.ofNullable(mobileDataSwitch).ifPresent(preference -> setSwitchChangeListener(preference));

        // The top-up entry stays only if "user.owner" is set and the checked package's version
        // code is above 330013. A missing property or any lower version code removes it.
        if (!DeviceFeatures.isSystemPropertySet("user.owner") || AppManagerUtils.getVersionCode(context, "com.samsung.android.app.sreminder") <= 330013L) {
            Optional.ofNullable(mobileCategory).ifPresent(category -> removeTopUpPreference(category));
        }

        // An anonymous subclass whose onChange forwards to refreshPreferences through the static
        // helper.
        settingsObserver = new SettingsObserver() {
            @Override
            public void onChange(boolean selfChange) {
                DataUsagePreferenceFragment.onDataSettingsChanged(DataUsagePreferenceFragment.this);
            }
        };
        settingsObserver.registerObserver(true, context);

        if (networkManager.hasWifiRadio()) {
            addUsageCategories();
        }

        openRequestedPreference();

        // Without the "user.owner" property, the data switch and restrict entry are hidden and
        // billing stays visible but disabled, unless the "newdataplan" check already hid it.
        if (!DeviceFeatures.isSystemPropertySet("user.owner")) {
            Optional.ofNullable(mobileDataSwitch).ifPresent(preference -> hideDataSwitch(preference));
            Optional.ofNullable(restrictAppData).ifPresent(preference -> hidePreference(preference));
            Optional.ofNullable(billingPreference).ifPresent(preference -> disablePreference(preference));
        }

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so an observer from a destroyed view stops
        // refreshing this fragment.
        if (settingsObserver != null) settingsObserver.registerObserver(false, context);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (settingsObserver != null) settingsObserver.registerObserver(false, context);
    }

    /**
     * An empty summary means no usage above zero, so the entry is disabled rather than opening an
     * empty list.
     */
    private void updateUsageSummary(DcPreference detail) {
        String summary = buildUsageSummary(subId);
        detail.setSummary(summary);
        if (summary.isEmpty()) {
            detail.setEnabled(false);
        } else {
            detail.setEnabled(true);
        }
    }

    /**
     * For an active plan, "daily" and "unlimited" get their own titles and any other choice, null
     * included, shows the monthly title. An inactive plan shows the off text.
     */
    private void updatePlanSummary(DcPreference planPreference) {
        String summary;
        if (planManager.isPlanActive(subId)) {
            String choice = planManager.getPlanChoice(subId);
            summary = "daily".equals(choice) ? getString(R.string.daily_data_usage_plan_title) : "unlimited".equals(choice) ? getString(R.string.unlimited_usage_plan_title) : getString(R.string.monthly_data_usage_plan_title);
        } else {
            summary = getString(R.string.switch_off);
        }
        planPreference.setSummary(summary);
        // planPreference.seslSetSummaryColor(AnimationSettings.getAttrColor(context, R.attr.colorPrimaryDark)): vendor-only Preference member, no AndroidX equivalent; dropped.
    }

    /**
     * The window ends at the template end time and starts at the later of end minus 604800000 ms
     * (7 × 24 × 3600 × 1000, seven days) and the current billing cycle start. The cycle start is
     * the billing day in usageEnd's month if it is not after today's day of month, otherwise in
     * the previous month.
     */
    public final String buildUsageSummary(int subId) {
        long usageEnd = networkManager.getTemplateEndTime(subId);
        long usageStart = usageEnd - 604800000L;
        long startTime;
        Calendar cal = Calendar.getInstance();
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        int billingDay = this.planManager.getStartDay(subId);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String[] times = sf.format(usageEnd).split("-");
        int year = Integer.valueOf(times[0]);
        int prevMonth;
        // startDay comes from the current calendar, not from usageEnd. With billing day 10 and
        // today's day 5, the cycle began in the month before usageEnd's month.
        if (billingDay <= startDay) {
            prevMonth = Integer.valueOf(times[1]);

        } else {
            prevMonth = Integer.valueOf(times[1]) - 1;
            // Wraps the year: a month of 1 becomes month 12 of the previous year.
            if (prevMonth < 1) {
                year -= 1;
                prevMonth = 12;
            }
            cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, prevMonth - 1);
            int prevMonthMaxDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Clamps to the month's length. Billing day 31 in a previous month of 30 days becomes
            // 30, which keeps the date valid.
            if (prevMonthMaxDate < billingDay) {
                billingDay = prevMonthMaxDate;
            }
        }
        try {
            // Month and day are not zero-padded, which this pattern still parses because its
            // fields are separated by dashes. Any failure leaves -1, which the next check ignores.
            startTime = sf.parse(year + "-" + prevMonth + "-" + billingDay).getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            startTime = -1;
        }
        // The cycle start is used only within (0, usageEnd]. Math.max keeps the shorter window: a
        // cycle that began 3 days before the end gives 3 days, while one 20 days back still gives
        // 7.
        if (startTime > 0 && startTime <= usageEnd) {
            usageStart = Math.max(usageStart, startTime);
        }

        Log.i("DataUsagePreferenceFragment", "getTotalUsedByteFromFW: "
                + " startTime : " + usageStart
                + "  endTime : " + usageEnd
                + "  currentTime : " + System.currentTimeMillis()
                + " subid : " + subId
        );

        long usage = networkManager.getTotalUsedByteFromFW(usageStart, usageEnd, System.currentTimeMillis(), subId);

        // Zero or negative usage yields an empty string, which updateUsageSummary treats as the
        // signal to disable the entry.
        if (usage > 0) {
            String timeDurationSummary = TelroTo.formatDateRange(context, usageStart, usageEnd);
            String dataLimitSummary = FormatterWrapper.formatFileSize(context, usage, 8);
            return context.getString(R.string.data_usage_template, dataLimitSummary, timeDurationSummary);
        } else {
            return "";
        }
    }

    /**
     * Static bridge used by the observer's onChange.
     */
    public static void onDataSettingsChanged(DataUsagePreferenceFragment fragment) {
        fragment.refreshPreferences();
    }

    /**
     * A missing airplane setting reads as 0.
     */
    public final boolean isDataSwitchEnabled() {
        // Data switch : Enabled only if Airplane mode is not turned on and Valid sim is avalilable
        return Settings.Global.getInt(getContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 1
                && subscriptionManager.getActiveSubscriptionInfo(subId) != null;
    }

    private void updateDataSwitch(DcSwitchPreference preference) {
        // The checked state mirrors the global data setting, and the enabled state follows
        // isDataSwitchEnabled.
        preference.setChecked(networkManager.getDataEnabled());
        preference.setEnabled(isDataSwitchEnabled());
    }

    private void updateSimCategoryTitle(PreferenceCategory category) {
        // If subId has no active subscription, the title stays as it was.
        Optional.ofNullable(subscriptionManager.getActiveSubscriptionInfo(subId)).ifPresent(info -> setSimCategoryTitle(category, info));
    }

    private void setSimCategoryTitle(PreferenceCategory category, SubscriptionInfo info) {
        // The name is chosen by SIM slot index, not by subscription id.
        category.setTitle(TelroTo.getSimName(context, info.getSimSlotIndex()));
    }

    /**
     * Unlike updateUsageSummary, this always sets a summary, even for zero usage, and only
     * disables the entry when usageLevel is not above zero.
     */
    private void bindUsageSummary(DataUsageNetworkManager.DataUsageInfo info, DcPreference detail) {
        detail.setOnPreferenceClickListener(this);
        String timeDurationSummary = TelroTo.formatDateRange(context, info.startDate, info.cycleEnd);
        String dataLimitSummary = FormatterWrapper.formatFileSize(context, info.usageLevel, 8);
        if (info.usageLevel > 0) {
            detail.setEnabled(true);
        } else {
            detail.setEnabled(false);
        }
        detail.setSummary(context.getString(R.string.data_usage_template, dataLimitSummary, timeDurationSummary));
    }


    public static void disablePreference(DcPreference pref) {
        pref.setEnabled(false);
    }

    public static void hidePreference(DcPreference preference) {
        preference.setVisible(false);
    }

    public static void hideDataSwitch(DcSwitchPreference preference) {
        preference.setVisible(false);
    }

    private void removeTopUpPreference(PreferenceCategory category) {
        // Removes the entry from the mobile category; the topUpDataBalance field still holds it.
        category.removePreference(topUpDataBalance);
    }

    private void setSwitchChangeListener(DcSwitchPreference dcSwitchPreference) {
        dcSwitchPreference.setOnPreferenceChangeListener(this);
    }

    private void setTopUpClickListener(DcPreference topUpPagePreference) {
        topUpPagePreference.setOnPreferenceClickListener(this);
    }

    private void setBillingClickListener(DcPreference billingPagePreference) {
        billingPagePreference.setOnPreferenceClickListener(this);
        // The listener is attached even when the entry is hidden because "newdataplan" is unset.
        if (!DeviceFeatures.isSystemPropertySet("newdataplan")) {
            billingPagePreference.setVisible(false);
        }
    }

    private void setRestrictClickListener(DcPreference restrictPreference) {
        restrictPreference.setOnPreferenceClickListener(this);
    }

    private void setUsageDetailClickListener(DcPreference detailPreference) {
        detailPreference.setOnPreferenceClickListener(this);
    }

    /**
     * The 200 ms delay gives the list time to bind views so getBoundView can return one. A missing
     * activity or view id raises a NullPointerException, which is caught and only logged.
     */
    public final void postScrollToPreference(Preference preference) {
        try {
            NestedScrollView scrollView = getActivity().findViewById(R.id.scroll_view);
            TabHost tabHost = getActivity().findViewById(android.R.id.tabhost);
            scrollView.postDelayed(() -> scrollToPreference(preference, tabHost, scrollView), 200);
        } catch (NullPointerException e) {
            Log.e("DataUsagePreferenceFragment", "checkSearchKey: " + e.getMessage());
        }
    }

    /**
     * Handles only the two preference types that expose a bound view; others are ignored. The tab
     * bar height counts only when there is more than one tab.
     */
    private void scrollToPreference(Preference preference, TabHost tabHost, NestedScrollView scrollView) {
        View localView;
        if (preference instanceof DcPreference) {
            localView = ((DcPreference) preference).getBoundView();
        } else if (preference instanceof DcSeslSwitchPreferenceScreen) {
            localView = ((DcSeslSwitchPreferenceScreen) preference).getBoundView();
        } else return;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int tabHeight = (tabHost != null && tabHost.getTabWidget().getTabCount() > 1) ? tabHost.getHeight() : 0;
        int scrollY;

        Rect localRect = new Rect();
        // If the view is partly visible, it scrolls by the hidden part: a 120 px view with 40 px
        // visible gives 80.
        if (localView.getGlobalVisibleRect(localRect)) {
            scrollY = localView.getHeight() - localRect.height();
        } else {
            scrollY = localRect.bottom - displayMetrics.heightPixels + localRect.height();
        }
        scrollY += tabHeight;
        // Scrolls only when the bottom plus the tab height reaches the screen height. For example,
        // bottom 1980, tab 100 and screen 2000 give 2080 ≥ 2000, so it scrolls.
        if (localRect.bottom + tabHeight >= displayMetrics.heightPixels) {
            scrollView.smoothScrollBy(0, scrollY);
        }
    }
}
