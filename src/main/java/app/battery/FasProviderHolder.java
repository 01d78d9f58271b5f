/*
 * Chooses one FasProviderInfo once, at class initialization, from the user.owner system property.
 */
package app.battery;

import app.util6.DeviceFeatures;

public abstract class FasProviderHolder {

    public static final FasProviderInfo provider = (DeviceFeatures.isSystemPropertySet("user.owner") ? new  FasProvider() : new  LegacyFasProvider());

    public static FasProviderInfo getProvider() {
        return provider;
    }
}
