/*
 * Shows a data usage screen with an information fragment on top and a preference fragment below,
 * plus one tab per enabled SIM when more than one is active. The selected subscription id is the
 * shared state. setupTabs sets it from the default subscription, and a tab change updates it and
 * pushes it to both fragments. registerObservers watches two Settings.System keys built from that
 * id, so the preference fragment refreshes when either changes. A SIM hot-swap broadcast closes
 * the screen, and the options menu opens more settings for the current id. onDestroy unregisters
 * the receiver and the observer.
 */
package com.samsung.android.sm.datausage.ui.datausagesummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import app.util2.TelroTo;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.datausage.ui.moresettings.DataUsageMoreSettingsActivity;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm_cn.R;
import app.util5.DeviceInfoUtils;
import app.util5.PopOverOptions;
import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;
import theme.AnimationSettings;

import java.util.Optional;

public class DataUsageSummaryActivity extends DcAppCompatActivity {
    public String screenId;
    public DataUsageInformationFragment informationFragment;
    public DataUsagePreferenceFragment preferenceFragment;
    public TabHost tabHost;
    public BroadcastReceiver simHotSwapReceiver;
    public ContentObserver settingsObserver;
    public HorizontalScrollView tabScrollView;
    public int subscriptionId;
    public int orientation;

    /**
     * True when the current user id is a Knox id and kiosk mode is off; onCreate then never adds
     * the information fragment.
     */
    public final boolean isKnoxWorkspace = SemPersonaManager.isKnoxId(SepGlobalCompat.getMyUserId()) && !SemPersonaManager.isKioskModeEnabled(this);

    // Subscription ids whose settings observers are already registered
    public SparseArray<Boolean> observerRegistered = new SparseArray<>();

    /**
     * Returns true only on tablet or fold models whose launching intent carries
     * from_embedding_activity set to true; onOptionsItemSelected uses it to open more settings as
     * a pop-over.
     */
    public final boolean isFromEmbeddingActivity() {
        Intent intent;
        if (!DeviceInfoUtils.isTabletOrFoldModel() || (intent = getIntent()) == null) {
            return false;
        }
        return intent.getBooleanExtra("from_embedding_activity", false);
    }

    /**
     * The information fragment can be null, since onCreate skips it in a Knox workspace or with no
     * SIM card; the call is then dropped.
     */
    public void switchSubscription(int subId) {
        DataUsageInformationFragment dataUsageInformationFragment = this.informationFragment;
        if (dataUsageInformationFragment != null) {
            dataUsageInformationFragment.switchSubscription(subId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        int newOrientation = configuration.orientation;
        // Only an orientation change re-applies the header width; other configuration changes go
        // straight to super.
        if (newOrientation != this.orientation) {
            this.orientation = newOrientation;
            Optional.ofNullable(this.informationFragment).ifPresent(fragment -> fragment.applyHeaderMaxWidth());
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_data_usage_summary);
        setTitle(getString(R.string.c_title_data_usage));
        this.orientation = getResources().getConfiguration().orientation;
        this.screenId = getResources().getString(R.string.screenID_DataUsage);
        // Looking fragments up by tag first lets a recreated activity reuse the restored instances
        // instead of adding duplicates into the same containers.
        this.informationFragment = (DataUsageInformationFragment) getSupportFragmentManager().findFragmentByTag(DataUsageInformationFragment.class.getSimpleName());
        this.preferenceFragment = (DataUsagePreferenceFragment) getSupportFragmentManager().findFragmentByTag(DataUsagePreferenceFragment.class.getSimpleName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added only when none was restored, not in a Knox workspace and a SIM card is present, so
        // informationFragment may stay null for the life of the screen.
        if (this.informationFragment == null && !this.isKnoxWorkspace && TelroTo.hasSimCard(this)) {
            this.informationFragment = new DataUsageInformationFragment();
            transaction.add(R.id.summary_information_container, this.informationFragment, DataUsageInformationFragment.class.getSimpleName());
        }
        if (this.preferenceFragment == null) {
            this.preferenceFragment = new DataUsagePreferenceFragment();
            transaction.add(R.id.summary_preference_container, this.preferenceFragment, DataUsagePreferenceFragment.class.getSimpleName());
        }
        // Both adds go in one transaction; commit() is asynchronous, so the fragments may not be
        // attached yet when setupTabs runs.
        transaction.commit();
        // Must run before registerObservers, because it sets subscriptionId, which the observer
        // keys are built from.
        setupTabs();
        RoundedCornerLinearLayout roundedCornerLinearLayout = (RoundedCornerLinearLayout) findViewById(R.id.summary_preference_container);
        SepGlobalCompat.setRoundedCorners(15, roundedCornerLinearLayout);
        SepGlobalCompat.setRoundedCornerColor(15, AnimationSettings.getAttrColor(this, R.attr.roundedCornerColor), roundedCornerLinearLayout);
        // The null check keeps the receiver from being registered twice; onDestroy unregisters it
        // and clears the field.
        if (this.simHotSwapReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.samsung.intent.action.SIMHOTSWAP");
            this.simHotSwapReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // setupTabs runs only in onCreate, so tabs built for the old SIM set are never
                    // rebuilt; the screen backs out instead, unless it is already finishing.
                    if (!DataUsageSummaryActivity.this.isFinishing()) {
                        DataUsageSummaryActivity.this.onBackPressed();
                    }
                }
            };
            // Sent by the telephony process: target 34 requires the exported flag for it.
            registerReceiver(this.simHotSwapReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
        registerObservers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 100 exists only when the user.owner property is set; onOptionsItemSelected
        // handles the same id.
        if (DeviceFeatures.isSystemPropertySet("user.owner")) {
            menu.add(0, 100, 1, R.string.data_usage_more_settings);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastReceiver broadcastReceiver = this.simHotSwapReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            this.simHotSwapReceiver = null;
        }
        ContentObserver contentObserver = this.settingsObserver;
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
            this.settingsObserver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Id 100 opens more settings with the current subscriptionId as "subId", and Up backs out;
        // both log an event. Either way the result is super's, not a fixed true.
        if (itemId != 100) {
            if (itemId != android.R.id.home) {
                return super.onOptionsItemSelected(menuItem);
            }
            onBackPressed();
            SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_DataUsage_Back));
        } else {
            Intent intent = new Intent(this, DataUsageMoreSettingsActivity.class);
            intent.putExtra("subId", this.subscriptionId);
            if (isFromEmbeddingActivity()) {
                startActivity(intent, PopOverOptions.makePopOverOptions(this));
            } else {
                startActivity(intent);
            }
            SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_DataUsage_MoreSettings));
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(this.screenId);
    }

    public final void addSimTab(SubscriptionInfo subscriptionInfo) {
        int simSlotIndex = subscriptionInfo.getSimSlotIndex();
        // The tab tag is the subscription id as a string, which onTabChanged parses back into
        // subscriptionId.
        this.tabHost.addTab(createTabSpec(String.valueOf(subscriptionInfo.getSubscriptionId()), TelroTo.getSimName(getApplicationContext(), simSlotIndex)));
        // The last child of the tab widget is the tab just added. Its icon gets the SIM icon and
        // 8dp of end padding, e.g. density 3.0 gives 24 px.
        final ImageView imageView = (ImageView) this.tabHost.getTabWidget().getChildTabViewAt(this.tabHost.getTabWidget().getTabCount() - 1).findViewById(android.R.id.icon);
        imageView.setImageDrawable(TelroTo.getSimIcon(getApplicationContext(), simSlotIndex));
        imageView.setPaddingRelative(0, 0, (int) (getApplicationContext().getResources().getDisplayMetrics().density * 8.0f), 0);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * One observer instance serves every subscription. Each id's two URIs are registered at most
     * once, tracked in observerRegistered, and the single unregisterContentObserver call in
     * onDestroy removes all of them.
     */
    public final void registerObservers() {
        if (this.settingsObserver == null) {
            this.settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // The handler runs on the main looper, so this refresh reaches the fragment on
                    // the UI thread.
                    DataUsageSummaryActivity.this.preferenceFragment.refreshUsageSummary();
                }
            };
        }
        Boolean registered = this.observerRegistered.get(this.subscriptionId);
        if (registered == null || !registered.booleanValue()) {
            // The key ends with the subscription id, e.g. id 3 gives
            // "set_package_start_date_value3".
            Uri startDateUri = Settings.System.getUriFor("set_package_start_date_value" + this.subscriptionId);
            Uri unlimitStartDateUri = Settings.System.getUriFor("set_package_unlimit_start_date_value" + this.subscriptionId);
            getContentResolver().registerContentObserver(startDateUri, false, this.settingsObserver);
            getContentResolver().registerContentObserver(unlimitStartDateUri, false, this.settingsObserver);
            // Marks the id so that switching back to its tab does not register the same URIs
            // again.
            this.observerRegistered.put(this.subscriptionId, Boolean.TRUE);
        }
    }

    public final void setupTabs() {
        this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
        this.tabScrollView = (HorizontalScrollView) findViewById(R.id.tab_scroll_view);
        SmSubscriptionManager smSubscriptionManager = SmSubscriptionManager.getInstance(this);
        // setup() must come before addTab; clearAllTabs drops any tabs left in the view.
        this.tabHost.setup();
        this.tabHost.clearAllTabs();
        // The default subscription is the starting selection and stays the selection when there
        // are fewer than two tabs.
        this.subscriptionId = smSubscriptionManager.getDefaultSubscriptionId(this);
        int activeSimCount = 0;
        // Bitmask of SIM slots that hold an enabled subscription
        int simSlotMask = 0;
        for (SubscriptionInfo subscriptionInfo : smSubscriptionManager.getActiveSubscriptionInfoList()) {
            if (TelroTo.isSimEnabled(this, subscriptionInfo.getSubscriptionId())) {
                // Sets the slot's bit: slot 0 gives 1 and slot 1 gives 2, so SIMs in both slots
                // give mask 3.
                simSlotMask |= (int) Math.pow(2.0d, subscriptionInfo.getSimSlotIndex());
                activeSimCount++;
            }
        }
        // Tabs appear only with two or more enabled SIMs; otherwise the strip is hidden.
        if (activeSimCount > 1) {
            int slotIndex = 0;
            // Walks the bits from low to high, so tabs follow slot order. For mask 5 (slots 0 and
            // 2), slotIndex visits 0, 1 and 2 and adds tabs for 0 and 2; the loop ends once the
            // shifted mask reaches 0.
            while (simSlotMask > 0) {
                if ((simSlotMask & 1) == 1) {
                    SubscriptionInfo activeSubscriptionInfoForSimSlotIndex = smSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
                    if (activeSubscriptionInfoForSimSlotIndex != null) {
                        addSimTab(activeSubscriptionInfoForSimSlotIndex);
                    }
                }
                slotIndex++;
                simSlotMask >>>= 1;
            }
            this.tabScrollView.setVisibility(View.VISIBLE);
            // The listener is attached after this call, so the initial selection does not trigger
            // onTabChanged.
            this.tabHost.setCurrentTabByTag(String.valueOf(this.subscriptionId));
            this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Order matters: subscriptionId is updated first, because switchSubscription,
                    // setSubscriptionId and registerObservers all read it.
                    DataUsageSummaryActivity.this.subscriptionId = Integer.parseInt(DataUsageSummaryActivity.this.tabHost.getCurrentTabTag());
                    DataUsageSummaryActivity activity = DataUsageSummaryActivity.this;
                    activity.switchSubscription(activity.subscriptionId);
                    DataUsageSummaryActivity.this.preferenceFragment.setSubscriptionId(DataUsageSummaryActivity.this.subscriptionId);
                    DataUsageSummaryActivity.this.registerObservers();
                }
            });
            return;
        }
        this.tabScrollView.setVisibility(View.GONE);
    }

    /**
     * Each tab's content is an empty View; the tabs only pick a subscription, and the fragments
     * show the data.
     */
    public final TabHost.TabSpec createTabSpec(String tag, CharSequence label) {
        return this.tabHost.newTabSpec(tag).setIndicator(label).setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(DataUsageSummaryActivity.this.tabHost.getContext());
            }
        });
    }
}
