/*
 * Reports whether an active network is connected through ConnectivityManager, treating a missing
 * service or any failure as no network.
 */
package pritania.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * Any throwable during the lookup is swallowed and yields null.
     */
    public static NetworkInfo getActiveNetworkInfo(Context ctx) {
        NetworkInfo ni = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                ni = cm.getActiveNetworkInfo();
            }
        } catch (Throwable ignore) {
        }
        return ni;
    }

    public static boolean isNetworkConnected(Context ctx) {
        NetworkInfo networkInfo = getActiveNetworkInfo(ctx);
        return networkInfo != null && networkInfo.isConnected();
    }
}
