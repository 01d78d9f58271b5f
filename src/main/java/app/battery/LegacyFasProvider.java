/*
 * Supplies the user-0-prefixed authority and per-user URI, which FasProviderHolder picks when the
 * user.owner property is not set.
 */
package app.battery;

import android.net.Uri;

import app.highcpu.contract.SmProvider;

public class LegacyFasProvider implements FasProviderInfo
{

    @Override
    public String getAuthority()
    {
        return "0@com.sec.android.sdhms.fasprovider";
    }

    @Override
    public Uri getContentUri()
    {
        return SmProvider.ForcedAppStandbyColumns.forcedStandbySdhmsUserUri;
    }
}
