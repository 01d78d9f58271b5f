/*
 * Stand-in for the contacts SDK's SysInfoUtil (outside SDK, not served by any registry): Wi-Fi
 * state from the framework; the device identifiers the SDK would read are not available to an
 * app, so they come back empty and only ids that are set count as real ones.
 */
package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;

public class SysInfoUtil {

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static String getImplementorId(Context context) {
        return DataBus.DID;
    }

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getMacAddress(Context context) {
        return "";
    }

    public static boolean isGenerated(String id) {
        return TextUtils.isEmpty(id);
    }

    public static boolean isOpenID(String id) {
        return !TextUtils.isEmpty(id);
    }
}
