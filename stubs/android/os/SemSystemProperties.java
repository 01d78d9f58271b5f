/*
 * Stand-in for the vendor framework's android.os.SemSystemProperties (absent from AOSP): reads and
 * writes the device's system properties through android.os.SystemProperties. The country and sales
 * codes are the vendor build's ro.csc.* properties.
 */
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static void set(String key, String value) {
        SystemProperties.set(key, value);
    }

    public static String getCountryCode() {
        return SystemProperties.get("ro.csc.country_code");
    }

    public static String getCountryIso() {
        return SystemProperties.get("ro.csc.countryiso_code");
    }

    public static String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code");
    }
}
