/*
 * Chooses the ClearSDK module's language options from the device's default locale. init records
 * the current language code, sets isNonChinese, and passes a locale string to setLocaleOptions.
 * setLocaleOptions then writes the language, the fallback language and the cloud query flag into
 * the module. getLocaleString maps a language code to a language_country string. The two static
 * fields are shared state that setLocaleOptions reads, so init must set isNonChinese before it
 * calls that method.
 */
package app.cleaner.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.IClearModule;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.samsung.android.util.SemLog;

import java.util.Locale;

public abstract class I18nUtils {
    /**
     * Read by setLocaleOptions to choose which option set to write. init assigns it before that
     * call.
     */
    public static boolean isNonChinese = false;
    /**
     * Holds only the language code from the last init, such as zh or de, and is null before init
     * runs.
     */
    public static String currentLanguage;

    /**
     * Matches on the language code alone, so the country matters only for pt: a BR country gives
     * pt_BR and any other country gives pt_PT. A language not listed, such as en or ar, falls
     * through to en_WW.
     */
    public static String getLocaleString(){
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        switch (language) {
            case "zh":
                return "zh_CN ";
            case "de":
                return "de_DE";
            case "fr":
                return "fr_FR";
            case "nl":
                return "nl_NL";
            case "it":
                return "it_IT";
            case "sv":
                return "sv_SE";
            case "no":
                return "no_NO";
            case "da":
                return "da_DK";
            case "fi":
                return "fi_FI";
            case "es":
                return "es_ES";
            case "pt":
                if(country.equals("BR")){
                    return "pt_BR";
                }
                return "pt_PT";
            case "pl":
                return "pl_PL";
            case "uk":
                return "uk_UA";
            case "ru":
                return "ru_RU";
            case "el":
                return "el_GR";
            case "bg":
                return "bg_BG";
            case "cs":
                return "cs_CZ";
            case "hu":
                return "hu_HU";
            case "ro":
                return "ro_RO";
            case "lt":
                return "lt_LT";
            case "tr":
                return "tr_TR";
            case "fa":
                return "fa_IR";
            case "ur":
                return "ur";
            case "hi":
                return "hi_IN";
            case "th":
                return "th_TH";
            case "vi":
                return "vi_VN";
            case "ms":
                return "ms_MY";
            case "ko":
                return "ko_KR";
            case "ja":
                return "ja_JP";
            default:
                return "en_WW";
        }
    }
    public static void init(Context context) {
        currentLanguage = Locale.getDefault().getLanguage();
        // For zh the locale arguments are fixed at zh_CN, and getLocaleString is never consulted.
        if ("zh".equals(currentLanguage)) {
            isNonChinese = false;
            setLocaleOptions(context, "zh_CN", "zh_CN");
        } else {
            isNonChinese = true;
            setLocaleOptions(context, getLocaleString(), "en_WW");
        }
    }

    public static void setLocaleOptions(Context context, String locale, String defLocale) {
        IClearModule clearModule = null;

        // If the module cannot be obtained, the error code and message are logged and no options
        // are set, so the module keeps whatever it held before.
        try {
            clearModule = ClearSDKUtils.getClearModulel(context);
        } catch (ClearSDKException e) {
            SemLog.e("I18NUtils", "Unable to get module of ClearSDK : " + e.errorCode);
            SemLog.e("I18NUtils", "Err message from SDK : " + e.getMessage());
            return;
        }
        // The locale parameters are used only in this branch. The other branch writes zh_CN for
        // both options and sets the cloud query option to 0.
        if (isNonChinese) {
            clearModule.setOption("lang_locale", locale);
            clearModule.setOption("lang_locale_default", defLocale);
            clearModule.setOption("use_i18i_cloud_query_server", "1");
        } else {
            clearModule.setOption("lang_locale", "zh_CN");
            clearModule.setOption("lang_locale_default", "zh_CN");
            clearModule.setOption("use_i18i_cloud_query_server", "0");
        }
    }

    public static void updateIfChanged(Context context) {
        if (!getLocaleString().equals(currentLanguage)) {
            init(context);
        }
    }
}
