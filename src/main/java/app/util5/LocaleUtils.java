/*
 * Reads the country code, country ISO and sales code from system properties, and turns them into
 * region and carrier checks. Country checks compare the ISO value without regard to case.
 * Sales-code checks need an exact, case-sensitive match against fixed three-letter codes.
 * isDomesticOperator combines the three carrier groups. isNotSpecialCarrier is used by
 * DeviceInfoUtils for the eSIM check.
 */
package app.util5;

import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.util.SemLog;

public abstract class LocaleUtils {
    public static String getCountryCode() {
        // Thin wrappers, so every check below reads the live property on each call.
        return SemSystemProperties.getCountryCode();
    }

    public static String getCountryIso() {
        return SemSystemProperties.getCountryIso();
    }

    public static String getSalesCode() {
        return SemSystemProperties.getSalesCode();
    }

    public static boolean isBrazil() {
        String country = getCountryIso();
        SemLog.d("LocaleUtils", "readCountryCode(): country : " + country);
        // The country checks match case-insensitively, so "br" and "BR" both pass. A null ISO
        // gives false.
        return "BR".equalsIgnoreCase(country);
    }

    public static boolean isCanada() {
        String country = getCountryIso();
        SemLog.d("LocaleUtils", "readCountryCode(): country : " + country);
        return "CA".equalsIgnoreCase(country);
    }

    public static boolean isCanadaXacModel() {
        String salesCode = getSalesCode();
        Log.i("LocaleUtils", "isCANXACModel salesCode: " + salesCode);
        // Sales codes are compared case-sensitively, so "xac" would not match.
        return "XAC".equals(salesCode);
    }

    public static boolean isChina() {
        String country = getCountryIso();
        SemLog.d("LocaleUtils", "readCountryCode(): country : " + country);
        return "CN".equalsIgnoreCase(country);
    }

    public static boolean isDcmModel() {
        return "DCM".equals(getSalesCode());
    }

    public static boolean isKtModel() {
        String salesCode = getSalesCode();
        // Any one of four codes identifies the group. isSktModel and isLguModel follow the same
        // pattern with their own codes.
        return "KTT".equals(salesCode)
                || "KTC".equals(salesCode)
                || "KTO".equals(salesCode)
                || "KTG".equals(salesCode);
    }

    public static boolean isLguModel() {
        String salesCode = getSalesCode();
        return "LGT".equals(salesCode)
                || "LUC".equals(salesCode)
                || "LUO".equals(salesCode)
                || "LUG".equals(salesCode);
    }

    public static boolean isOpenDomesticModel() {
        String salesCode = getSalesCode();
        Log.i("LocaleUtils", "isDomesticOpenModel salesCode=" + salesCode);
        return "ANY".equals(salesCode) || "KOO".equals(salesCode);
    }

    public static boolean isDomesticOperator() {
        Log.i("LocaleUtils", "isDomesticOperatorModel salesCode=" + getSalesCode());
        // The salesCode is read once for the log, and again inside each group check.
        return isSktModel() || isKtModel() || isLguModel();
    }

    public static boolean isSktModel() {
        String salesCode = getSalesCode();
        return "SKT".equals(salesCode)
                || "SKC".equals(salesCode)
                || "SKO".equals(salesCode)
                || "SKG".equals(salesCode);
    }

    public static boolean isHongKong() {
        String country = getCountryIso();
        SemLog.d("LocaleUtils", "readCountryCode(): country : " + country);
        return "HK".equalsIgnoreCase(country);
    }

    public static boolean isJapan() {
        String country = getCountryIso();
        SemLog.d("LocaleUtils", "readCountryCode(): country : " + country);
        return "JP".equalsIgnoreCase(country);
    }

    public static boolean isLduModel() {
        String salesCode = getSalesCode();
        Log.i("LocaleUtils", "isLduSalesCode salesCode=" + salesCode);
        // Any one of the seven listed codes marks the device as LDU.
        return "WWA".equals(salesCode)
                || "WWB".equals(salesCode)
                || "WWC".equals(salesCode)
                || "WWD".equals(salesCode)
                || "PAP".equals(salesCode)
                || "FOP".equals(salesCode)
                || "LDU".equals(salesCode);
    }

    public static boolean isNotSpecialCarrier() {
        String salesCode = getSalesCode();
        // True unless the sales code is one of the seven listed codes. A null sales code passes.
        return !"USC".equals(salesCode)
                && !"SPR".equals(salesCode)
                && !"VMU".equals(salesCode)
                && !"BST".equals(salesCode)
                && !"XAS".equals(salesCode)
                && !"TFN".equals(salesCode)
                && !"CCT".equals(salesCode);
    }

    public static boolean isUsa() {
        String country = getCountryIso();
        SemLog.d("LocaleUtils", "readCountryCode(): country : " + country);
        return "US".equalsIgnoreCase(country);
    }
}
