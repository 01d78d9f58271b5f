/*
 * Returns the manager's current default network, or null when there is none.
 */
package app.work.util

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.activeNetworkOf(): Network? = activeNetwork
