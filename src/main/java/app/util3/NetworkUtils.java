/*
 * Small helpers for connectivity checks, file writing and list emptiness. The network counts as
 * available when Wi-Fi is connected or the mobile data state is not disconnected, and both checks
 * turn any exception into false.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public abstract class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // The check short-circuits, so the telephony check runs only when Wi-Fi is not connected.
        return isWifiConnected(context) || isMobileDataEnabled(context);
    }

    public static boolean writeFile(String filePath, byte[] data, boolean append) {
        if (filePath == null) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            // With null data the file is deleted and recreated empty, ignoring append. Otherwise
            // data is added at the end when append is true, or replaces the content when it is
            // false. Any exception gives false, and the finally block closes the stream in both
            // outcomes.
            if (data == null) {
                File file = new File(filePath);
                file.delete();
                file.createNewFile();
            } else {
                fos = new FileOutputStream(filePath, append);
                fos.write(data, 0, data.length);
                fos.flush();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            // Only the Wi-Fi network's connected state counts. A missing service or network gives
            // false.
            NetworkInfo networkInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMobileDataEnabled(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            int state = tm.getDataState();
            // Connecting or suspended also count as enabled. A null manager ends in false through
            // the catch.
            return state != TelephonyManager.DATA_DISCONNECTED;
        } catch (Exception e) {
            return false;
        }
    }
}
