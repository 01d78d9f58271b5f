/*
 * Builds a debug category for BeldaLor sleep optimization. It holds seven day items showing each
 * day's cycle time, an item that displays the saved cycle and the current sleep state, and a
 * switch that turns fake sleep data on or off. Picking a new time for a day through
 * CycleTimePickerDialogFragment stores it through BeldaLorPreferences and updates that day's
 * summary. The store field is set in createCategory and the category field in populateCategory, so
 * createCategory must run first. The day items must be added before any other item, because
 * setDayItemsVisible reaches them by position 0 to 6.
 */
package app.melvotia.test;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.samsung.android.sm.scheduled.beldalor.data.CycleTimeData;
import com.samsung.android.sm.scheduled.beldalor.ui.CycleTimePickerDialogFragment;

import app.base.DcAppCompatActivity;
import app.context.AppContextHolder;
import beldalor.BeldaLorOptimizationManager;
import beldalor.BeldaLorPreferences;

public class BeldaLorMenu extends TestMenuSection {

    /**
     * Created in createCategory and used by saveCycleTime, so it is null until createCategory has
     * run.
     */
    public BeldaLorPreferences store;
    /**
     * Kept so setDayItemsVisible can reach the day items later; it is null until populateCategory
     * runs.
     */
    public PreferenceCategory category;

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {
        addDayItems(category, context);
        // Set after addDayItems, so the seven day items already sit at positions 0 to 6 when the
        // fake switch created below calls setDayItemsVisible.
        this.category = category;

        Preference nextTriggerItem = createNextTriggerItem(context);
        category.addPreference(nextTriggerItem);

        Preference fakeSwitchItem = createFakePatternSwitch(context);
        category.addPreference(fakeSwitchItem);
    }

    @Override
    public CharSequence getKey() {
        return "TestMenuBeldaLorOptimization";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public Preference createCategory(Context context) {
        Preference category = new PreferenceCategory(context);
        category.setTitle("Sleep Standby Optimization Debug menu");
        category.setKey("TestMenuBeldaLorOptimization");
        store = new BeldaLorPreferences(context);
        return category;
    }

    public final void addDayItems(PreferenceCategory dst, Context context) {
        // The cast requires the context to be a DcAppCompatActivity, whose fragment manager is
        // needed to show the picker.
        DcAppCompatActivity parent = (DcAppCompatActivity) context;
        final String[] days = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};
        for (String dayOfWeek : days) {
            BeldaLorOptimizationManager manager = new BeldaLorOptimizationManager(context);
            CycleTimeData data = manager.getCycleTimeForDay(dayOfWeek);
            Preference preference = new Preference(context);
            preference.setTitle(dayOfWeek);
            String format = "bedHour:%s, startMin:%s, wakeHour:%s, wakeMin:%s";
            String summary = String.format(format, data.getStartHour(),
                    data.getStartMinute(), data.getEndHour(), data.getEndMinute());
            preference.setSummary(summary);
            preference.setOnPreferenceClickListener(preference1 -> {
                CycleTimePickerDialogFragment picker = new CycleTimePickerDialogFragment();
                // The callback captures this day's name and preference, so the chosen time is
                // saved and shown only for the row that was clicked.
                picker.setCallback(cycleTime -> updateDayItem(dayOfWeek, preference, cycleTime));
                picker.copyCycleTimeData(data);
                picker.show(parent.getSupportFragmentManager(), "TestMenuBeldaLorOptimization");
                return true;
            });
            dst.addPreference(preference);
        }
    }

    private void updateDayItem(String dayOfWeek, Preference preference, CycleTimeData cycleTime) {
        saveCycleTime(dayOfWeek, cycleTime);
        String format = "bedHour:%s, bedMin:%s, wakeHour:%s, wakeMin:%s";
        String summary = String.format(format, cycleTime.getStartHour(),
                cycleTime.getStartMinute(), cycleTime.getEndHour(), cycleTime.getEndMinute());
        preference.setSummary(summary);
    }

    public final Preference createNextTriggerItem(Context context) {
        Preference item = new Preference(context);
        item.setTitle("Display next trigger information");
        item.setOnPreferenceClickListener(preference -> {
            BeldaLorOptimizationManager manager = new BeldaLorOptimizationManager(AppContextHolder.getAppContext());
            CycleTimeData data = manager.getSavedCycleTime();
            boolean isSleepType = manager.isSleepPatternMode();
            boolean isPeriod = manager.isInSleepPeriod();
            String text = "startHour\uff1a" + data.getStartHour() + "\uff0cstartMin\uff1a" + data.getStartMinute()
                    + "\nendHour\uff1a" + data.getEndHour() + "\uff0cendMin\uff1a" + data.getEndMinute()
                    + "\nisSleepType\uff1a" + isSleepType + "\uff0cisPeriod\uff1a" + isPeriod;
            preference.setSummary(text);
            return true;
        });
        return item;
    }

    public void setDayItemsVisible(boolean visible) {
        if (category != null) {
            // Assumes the first seven children of the category are the day items, which holds
            // because addDayItems adds them before anything else.
            for (int i = 0; i < 7; i++) {
                final Preference p = category.getPreference(i);
                p.setVisible(visible);
            }
        }
    }

    public void saveCycleTime(String day, CycleTimeData cycleTime) {
        // Each value is stored under the day name plus a suffix; for example MONDAY with
        // bedtimehour gives the key MONDAYbedtimehour.
        store.setFakeSleepPattern(day + "bedtimehour", cycleTime.getStartHour());
        store.setFakeSleepPattern(day + "bedtimemin", cycleTime.getStartMinute());
        store.setFakeSleepPattern(day + "wakeup_timehour", cycleTime.getEndHour());
        store.setFakeSleepPattern(day + "wakeup_timemin", cycleTime.getEndMinute());
    }

    public final Preference createFakePatternSwitch(Context context) {
        SwitchPreference item = new SwitchPreference(context);
        BeldaLorPreferences store = new BeldaLorPreferences(context);
        item.setTitle("Turn On Fake Sleep Pattern");
        item.setSummary("It will use the fake data you choose when the sleep mode is optimized.");
        // Day items are shown only while fake data is in use, so their visibility follows the
        // stored flag when the switch is built.
        setDayItemsVisible(store.isUseFakeData());
        item.setChecked(store.isUseFakeData());
        item.setOnPreferenceChangeListener((preference, o) -> onFakePatternChanged(store, item, preference, o));
        return item;
    }

    private boolean onFakePatternChanged(BeldaLorPreferences store, SwitchPreference item,
                                         Preference preference, Object newValue) {
        Boolean v = (Boolean) newValue;
        store.setUseFakeData(v);
        setDayItemsVisible(v);
        item.setChecked(v);
        // Returning false tells the preference framework not to apply the new value itself; the
        // flag is stored and the checked state is set explicitly above.
        return false;
    }
}
