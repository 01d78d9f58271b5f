/*
 * Chooses title and description string resources for battery deterioration messages, based on the
 * device's country code and on whether a dialog or a notification is being shown.
 */
package app.battery3;

import android.util.Log;

import com.samsung.android.sm_cn.R;

import app.util5.LocaleUtils;

public abstract class BatteryDeteriorationText {

    /**
     * Returns {title id, description id}. type == 1 selects the dialog strings and any other value
     * the notification strings. Brazil and Great Britain get their own wording; every other
     * country, including an unknown one, gets the global strings.
     */
    public static int[] getDeteriorationStringIds(int type) {
        // Comparisons start from the literal codes, so a null country code falls through to the
        // global strings instead of throwing.
        String countryIso = LocaleUtils.getCountryIso();
        Log.i("BatteryDeteriorationUtils", "countryIso = " + countryIso);
        // A fresh two-element array is built on each call, so a caller may change the returned ids
        // without affecting later calls.
        int[] stringIds = new int[2];
        // Only the exact value 1 picks dialog wording; 0, 2 and negative types all get
        // notification wording.
        if (type == 1) {
            if ("BR".equals(countryIso)) {
                stringIds[0] = R.string.battery_deterioration_dialog_title_brazil;
                stringIds[1] = R.string.battery_deterioration_dialog_description_brazil;
                return stringIds;
            } else if ("GB".equals(countryIso)) {
                stringIds[0] = R.string.battery_deterioration_dialog_title_england;
                stringIds[1] = R.string.battery_deterioration_dialog_description_england;
                return stringIds;
            } else {
                stringIds[0] = R.string.battery_deterioration_dialog_title_global;
                stringIds[1] = R.string.battery_deterioration_dialog_description_global;
                return stringIds;
            }
        } else if ("BR".equals(countryIso)) {
            stringIds[0] = R.string.battery_deterioration_notification_title_brazil;
            stringIds[1] = R.string.battery_deterioration_notification_description_brazil;
            return stringIds;
        } else if ("GB".equals(countryIso)) {
            stringIds[0] = R.string.battery_deterioration_notification_title_england;
            stringIds[1] = R.string.battery_deterioration_notification_description_england;
            return stringIds;
        } else {
            stringIds[0] = R.string.battery_deterioration_notification_title_global;
            stringIds[1] = R.string.battery_deterioration_notification_description_global;
            return stringIds;
        }
    }
}
