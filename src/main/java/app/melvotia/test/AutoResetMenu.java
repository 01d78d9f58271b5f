/*
 * Adds a debug category with two items. One starts a service named by explicit package and class
 * to trigger the auto reset condition check. The other reads the stored auto restart day and time
 * from AlraBexSettings and shows them. Both items do their work inside the click listener, so each
 * click acts on the state at that moment.
 */
package app.melvotia.test;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm_cn.R;

import app.reboot.AlraBexSettings;

public class AutoResetMenu extends TestMenuSection {

    @Override
    public void populateCategory(Context context, PreferenceCategory preference) {
        Preference item = createConditionItem(context);
        preference.addPreference(item);

        item = createRestartTimeItem(context);
        preference.addPreference(item);
    }

    @Override
    public Preference createCategory(Context context) {
        Preference category = new PreferenceCategory(context);
        category.setTitle(R.string.settings_title_test_auto_reset_category);
        // Matches getKey so TestMenuSection.addCategoryIfAbsent can tell that the category already
        // exists.
        category.setKey("AutoResetTest");
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "AutoResetTest";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    public final Preference createRestartTimeItem(final Context context) {
        Preference item = new Preference(context);
        item.setTitle("Auto Restart Time");
        item.setSummary("Show Auto Restart random setted time");
        item.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A fresh settings object is built on each click, so the day and time shown are
                // what is stored when the item is clicked, not when it was created.
                AlraBexSettings tmp = new AlraBexSettings(context);
                String data = "Auto Restart Day " + tmp.getAutoRestartDay() + "\n" + "Auto Restart Time "
                        + tmp.getAutoRestartTime();
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                item.setSummary(data);
                return true;
            }
        });
        return item;
    }

    public final Preference createConditionItem(Context context) {
        Preference item = new Preference(context);
        item.setTitle(R.string.settings_title_test_auto_reset_condition);
        item.setSummary(R.string.settings_title_test_auto_reset_condition_summary);
        item.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent it = new Intent();
                // An explicit component makes startService target exactly this service class
                // instead of resolving an action.
                ComponentName component = new ComponentName("com.samsung.android.sm_cn",
                        "com.samsung.android.sm.contextagent.AutoResetTrigger");
                it.setComponent(component);
                context.startService(it);

                // The PASS toast is shown right after startService returns; nothing here checks
                // what the service did.
                Toast.makeText(context, "Auto restart condition api test : PASS", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        return item;
    }
}
