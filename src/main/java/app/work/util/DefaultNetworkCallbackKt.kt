/*
 * Forwards to registerDefaultNetworkCallback, so the callback tracks the system default network.
 */
package app.work.util

import android.net.ConnectivityManager

fun ConnectivityManager.registerDefaultCallback(
    networkCallback: ConnectivityManager.NetworkCallback,
) = registerDefaultNetworkCallback(networkCallback)
