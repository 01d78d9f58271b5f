/*
 * Adds a debug category with one item; clicking it reads the next auto optimization alarm time
 * from AutoOptRepository, shows it in the item summary and in a toast, then asks the repository to
 * reschedule the alarm.
 */
package app.melvotia.test;

import android.content.Context;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm_cn.R;

import java.util.Calendar;

import app.autooptimization.AutoOptRepository;

public class AutoOptimizeMenu extends TestMenuSection {
    @Override
    public void populateCategory(Context context, PreferenceCategory preference) {
        Preference item = createNoRandomItem(context);
        preference.addPreference(item);
    }

    @Override
    public Preference createCategory(Context context) {
        Preference category = new PreferenceCategory(context);
        category.setTitle(R.string.settings_title_test_auto_opt_category);
        // Uses the same string as getKey, so addCategoryIfAbsent in TestMenuSection can find this
        // category on the screen and skip building it a second time.
        category.setKey("TestMenuAutoOptimize");
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "TestMenuAutoOptimize";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    public final Preference createNoRandomItem(Context context) {
        Preference item = new Preference(context);
        item.setTitle(R.string.settings_title_test_auto_opt_no_random);
        item.setSummary("Set exact alarm not random time");
        item.setOnPreferenceClickListener((preference) -> {
            AutoOptRepository repository = new AutoOptRepository(context);
            // The time is read before rescheduleAlarm runs, so the summary and the toast show the
            // value held before rescheduling. A new repository is built on each click.
            Calendar alarmTime = repository.getNextAlarmTime();
            String txt = "Auto Optimization Time : " + alarmTime.getTime();
            item.setSummary(txt);
            repository.rescheduleAlarm();
            Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
            return true;
        });
        return item;
    }
}
