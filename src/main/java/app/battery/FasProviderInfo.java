/*
 * Describes a provider by its authority string and content URI.
 */
package app.battery;

import android.net.Uri;

public interface FasProviderInfo
{
    String getAuthority();

    Uri getContentUri();
}
