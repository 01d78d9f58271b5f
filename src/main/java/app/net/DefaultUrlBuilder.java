/*
 * Builds request URLs as a query string of named parameters, and keys endpoints by host and path;
 * its start and parameter hooks do nothing.
 */
package app.net;

import api.Endpoint;
import request.HttpRequest;

public class DefaultUrlBuilder implements UrlBuilder {
    @Override
    public void onStart(HttpRequest httpRequest) {
    }

    @Override
    public void onParams(HttpRequest httpRequest, String[] paramNames) {
    }

    @Override
    public String getHostPathKey(HttpRequest httpRequest, Endpoint endpoint) {
        return endpoint.host() + "/" + endpoint.path();
    }

    @Override
    public String buildUrl(HttpRequest httpRequest, String[] paramNames) {
        // Returns null when there are no parameter names. Otherwise parameters with null values
        // are left out and values are appended as given, so a=1, b=null gives the base URL plus
        // "?a=1&", with the trailing & kept.
        String url;
        if (paramNames == null || paramNames.length <= 0) {
            url = null;
        } else {
            String baseUrl = httpRequest.getUrl();
            StringBuilder builder = new StringBuilder(baseUrl + "?");
            for (String name : paramNames) {
                String value = httpRequest.getParam(name);
                if (value != null) {
                    builder.append(name).append("=").append(value).append("&");
                }
            }
            url = builder.toString();
        }
        return url;
    }
}
