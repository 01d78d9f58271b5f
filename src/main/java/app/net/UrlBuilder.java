/*
 * Declares hooks for building a request's query URL and an endpoint's host-path key;
 * DefaultUrlBuilder implements them.
 */
package app.net;

import api.Endpoint;
import request.HttpRequest;

public interface UrlBuilder {
    void onStart(HttpRequest httpRequest);

    void onParams(HttpRequest httpRequest, String[] paramNames);

    String buildUrl(HttpRequest httpRequest, String[] paramNames);

    String getHostPathKey(HttpRequest httpRequest, Endpoint endpoint);
}
