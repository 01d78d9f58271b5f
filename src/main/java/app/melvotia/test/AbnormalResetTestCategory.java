/*
 * Adds two test entries for the low-memory restart feature. One shows the scheduled restart time
 * read from MemoryLowRepo, and the other lets the tester pick a number that is broadcast to
 * MemoryLowReceiver. Both listeners write their result into their entry's own summary, so the last
 * value stays visible after the toast disappears.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.picker.widget.SeslNumberPicker;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm.scheduled.reboot.memorylowrestart.MemoryLowReceiver;
import com.samsung.android.sm_cn.R;

import memorylow.MemoryLowRepo;

public class AbnormalResetTestCategory extends TestMenuSection {
    @Override
    public void populateCategory(Context context, PreferenceCategory root) {
        // The restart-time entry is added before the send-intent entry and shows above it.
        Preference preRestart = this.createRestartTimePref(context);
        root.addPreference(preRestart);
        Preference postIntent = this.createSendIntentPref(context);
        root.addPreference(postIntent);
    }

    @Override
    public Preference createCategory(Context context) {
        final PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle(R.string.settings_title_test_abnormal_reset_category);
        // The key must stay equal to the value getKey returns.
        category.setKey("AbnormalResetTest");
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "AbnormalResetTest";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public final Preference createSendIntentPref(final Context context) {
        final Preference preIntentPref = new Preference(context);
        preIntentPref.setTitle("Sending intent");
        preIntentPref.setSummary("Sending intent with input");
        Preference.OnPreferenceClickListener onPreferenceClickListener = preference -> {

            // The range is 0 to 100 and wrapping is off, so scrolling stops at each end instead of
            // cycling; the dialog text tells the tester that only 0 or 1 is meaningful.
            final SeslNumberPicker picker = new SeslNumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(100);
            picker.setDescendantFocusability(SeslNumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Put number").setMessage("Only 0 or 1 is valid").setView(picker).setPositiveButton("Send", (dialog, which) -> {
                // The intent names the receiver class, the own package and the action, and is
                // built only when Send is pressed.
                final Intent i = new Intent(context, MemoryLowReceiver.class);
                i.setPackage(context.getPackageName());
                i.setAction("com.samsung.KPM_CRITICAL_MEMORY_STATUS");
                // The picker value is read when Send is pressed, not when the dialog opens, so the
                // last scrolled number is the one sent.
                i.putExtra("res", picker.getValue());
                context.sendBroadcast(i);
                final String toastText = "Sending intent with " + picker.getValue();
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                // The summary gets the same text as the toast, which keeps the last value sent
                // visible on the entry.
                preIntentPref.setSummary(toastText);
            });
            // There is no negative button, so dismissing the dialog sends nothing.
            builder.create().show();
            return true;
        };
        preIntentPref.setOnPreferenceClickListener(onPreferenceClickListener);
        return preIntentPref;
    }

    public final Preference createRestartTimePref(final Context context) {
        final Preference preRestart = new Preference(context);
        preRestart.setTitle("Abnormal Restart Time");
        preRestart.setSummary("Show Abnormal Restart random setted time");
        Preference.OnPreferenceClickListener onPreferenceClickListener = pref -> {
            // A new repo is made on each click, so the schedule is read fresh every time. The
            // prefixed text goes to both the toast and the summary.
            String reboot_time = new MemoryLowRepo(context).getScheduleSummary();
            reboot_time = "MemoryLow reboot time " + reboot_time;
            Toast.makeText(context, reboot_time, Toast.LENGTH_LONG).show();
            preRestart.setSummary(reboot_time);
            return true;

        };
        preRestart.setOnPreferenceClickListener(onPreferenceClickListener);
        return preRestart;
    }

}
