/*
 * Stand-in for the usage-analytics SDK's configuration builder (shrinker-renamed hg.c_2; the SDK
 * is not served by any registry). Keeps the tracking id and UI version that SaLogger passes.
 */
package hg;

public class c_2 {
    String trackingId;
    String version;

    /** Sets the tracking id. */
    public c_2 n(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    /** Sets the version reported with every log. */
    public c_2 p(String version) {
        this.version = version;
        return this;
    }

    /** Builds the configuration handed to i_2.f. */
    public c_2 a() {
        return this;
    }
}
