package settings;

import android.content.Context;

import app.api.UnlistedDcApi;

/**
 * One of the dcapi provider's handlers (ApiRegistry); its methods are not known here.
 */
public class MemoryFormatUtils extends UnlistedDcApi {
    public MemoryFormatUtils(Context context) {
    }
}
