/*
 * Stand-in for the photo SDK's server-host table (not served by any registry). The table is not
 * bundled, so every host is empty; pritania.sdk.StatisticsUploader only asks for one when its
 * (disabled) upload runs.
 */
package pritania.sdk;

import android.content.Context;

public class CloudConfig {
    private static final CloudConfig INSTANCE = new CloudConfig();

    public static CloudConfig getInstance() {
        return INSTANCE;
    }

    public String getHost(String service, String region, Context context) {
        return "";
    }

    public String getDefaultHost(String service, String region, Context context) {
        return "";
    }
}
