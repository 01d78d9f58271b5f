package settings;

import android.content.Context;

import app.api.UnlistedDcApi;

/**
 * One of the dcapi provider's handlers (ApiRegistry); its methods are not known here.
 */
public class SubscriptionUtils extends UnlistedDcApi {
    public SubscriptionUtils(Context context) {
    }
}
