package app.security;

import app.api.UnlistedDcApi;

/**
 * One of the dcapi provider's handlers (ApiRegistry); its methods are not known here.
 */
public class AppSecurityApi extends UnlistedDcApi {
}
