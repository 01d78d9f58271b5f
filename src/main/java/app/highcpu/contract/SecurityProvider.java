/*
 * Defines content URIs for a security bridge and for the tables of a device security provider,
 * plus three preference update URIs.
 */
package app.highcpu.contract;

import android.net.Uri;

public abstract class SecurityProvider {

    public static final Uri bridgeUri = Uri.parse("content://com.samsung.android.sm.security.bridge");

    public static final Uri threatUri = Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/threat");

    public static final Uri aasaUri = Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/aasa");

    public static final Uri serviceUri = Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/service");

    public static final Uri historyUri = Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/history");

    public static final Uri preferenceUri = Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/preference");

    public static final Uri scanningProgressUri = Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/scanning_progress");

    public static final Uri updateProgressUri = Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/update_progress");

    /**
     * These three are built by string concatenation onto preferenceUri, adding an update path and
     * a permission function name beneath it, so changing preferenceUri changes all three. They
     * must stay declared after preferenceUri, because Java forbids forward references in static
     * field initializers.
     */
    public static final Uri backgroundAutoScanAgreedUri = Uri.parse(preferenceUri + "/update/permission_function_background_auto_scan_agreed");

    public static final Uri installAutoScanAgreedUri = Uri.parse(preferenceUri + "/update/permission_function_install_auto_scan_agreed");

    public static final Uri usageUri = Uri.parse(preferenceUri + "/update/permission_function_usage");
}
