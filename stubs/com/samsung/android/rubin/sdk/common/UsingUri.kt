/*
 * Stand-in for the context SDK's UsingUri (not served by any registry): a module that names the
 * context engine's provider URIs it reads or writes.
 */
package com.samsung.android.rubin.sdk.common

import android.net.Uri

interface UsingUri {
    val uris: List<Uri>
}
