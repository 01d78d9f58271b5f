package app.battery3;

import android.util.Log;

import com.samsung.android.sm_cn.R;

import app.util5.LocaleUtils;

public abstract class BatteryDeteriorationText {

    /**
     * Returns {title id, description id}. i == 1 selects the dialog strings and any other value
     * the notification strings. Brazil and Great Britain get their own wording; every other
     * country, including an unknown one, gets the global strings.
     */
    public static int[] getDeteriorationStringIds(int i) {
        String countryIso = LocaleUtils.getCountryIso();
        Log.i("BatteryDeteriorationUtils", "countryIso = " + countryIso);
        int[] iArr = new int[2];
        if (i == 1) {
            if ("BR".equals(countryIso)) {
                iArr[0] = R.string.battery_deterioration_dialog_title_brazil;
                iArr[1] = R.string.battery_deterioration_dialog_description_brazil;
                return iArr;
            } else if ("GB".equals(countryIso)) {
                iArr[0] = R.string.battery_deterioration_dialog_title_england;
                iArr[1] = R.string.battery_deterioration_dialog_description_england;
                return iArr;
            } else {
                iArr[0] = R.string.battery_deterioration_dialog_title_global;
                iArr[1] = R.string.battery_deterioration_dialog_description_global;
                return iArr;
            }
        } else if ("BR".equals(countryIso)) {
            iArr[0] = R.string.battery_deterioration_notification_title_brazil;
            iArr[1] = R.string.battery_deterioration_notification_description_brazil;
            return iArr;
        } else if ("GB".equals(countryIso)) {
            iArr[0] = R.string.battery_deterioration_notification_title_england;
            iArr[1] = R.string.battery_deterioration_notification_description_england;
            return iArr;
        } else {
            iArr[0] = R.string.battery_deterioration_notification_title_global;
            iArr[1] = R.string.battery_deterioration_notification_description_global;
            return iArr;
        }
    }
}
