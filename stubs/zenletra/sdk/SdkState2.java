/*
 * Stand-in for the clean SDK's zenletra.sdk.SdkState2 (not in the tree, not served by any
 * registry): process-wide switches the scanners read. Nothing blocks or disables the SDK unless a
 * caller sets it; the language is the device's (e.g. zh_CN).
 */
package zenletra.sdk;

import java.util.Locale;

public final class SdkState2 {
    public static boolean blocked;
    public static boolean disabled;
    public static boolean translationDisabled;
    public static boolean originalNames;

    private SdkState2() {
    }

    public static boolean isBlocked() {
        return blocked;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isTranslationDisabled() {
        return translationDisabled;
    }

    public static boolean usesOriginalNames() {
        return originalNames;
    }

    public static String getLanguage() {
        Locale l = Locale.getDefault();
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }
}
