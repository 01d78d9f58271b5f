/*
 * Supplies the provider authority and content URI that FasProviderHolder picks when the user.owner
 * property is set.
 */
package app.battery;

import android.net.Uri;

import app.highcpu.contract.SmProvider;

public class FasProvider implements FasProviderInfo {
    
    @Override
    public String getAuthority() {
        return "com.sec.android.sdhms.fasprovider";
    }

    @Override
    public Uri getContentUri() {
        return SmProvider.ForcedAppStandbyColumns.forcedStandbySdhmsUri;
    }
}
