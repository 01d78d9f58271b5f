package app.core;

import request.HttpRequest;

/**
 * Runs a request and returns its result as the given type (a File for downloads).
 */
public interface HttpClientProvider {
    <T> T request(HttpRequest req, Class<T> type);
}
