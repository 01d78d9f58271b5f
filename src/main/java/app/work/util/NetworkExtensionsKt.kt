/*
 * Thin wrappers over ConnectivityManager and NetworkCapabilities: a capabilities lookup for a
 * network, a single-capability test, and callback unregistration. Each forwards its argument
 * directly to the platform call.
 */
package app.work.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.networkCapabilitiesOf(
    network: Network?,
): NetworkCapabilities? = getNetworkCapabilities(
    network
)

fun NetworkCapabilities.hasNetworkCapability(
    capability: Int,
): Boolean = hasCapability(capability)

fun ConnectivityManager.unregisterCallback(
    networkCallback: ConnectivityManager.NetworkCallback,
) = unregisterNetworkCallback(networkCallback)
