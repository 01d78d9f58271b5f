package api;

/**
 * Where a request is sent: its host and its path. DefaultUrlBuilder joins the two into the key
 * "host/path".
 */
public interface Endpoint {
    String host();

    String path();
}
