/*
 * Stand-in for the clean SDK's cloud query transport (not in the tree, not served by any registry). The cloud
 * server is not reached: there is no key and every query gives no response, which CleanCloudClient reports as a
 * failed query.
 */
package zenletra.sdk;

import android.content.Context;

public class CloudQuery {
    public static class RequestSender {
        public static class Response {
            public int code;
            public byte[] body;
        }
    }

    public static byte[] getKeyBytes() {
        return null;
    }

    public static byte[] getSeedBytes() {
        return null;
    }

    public static RequestSender.Response query(Context context, String url, byte[] request, byte[] key, byte[] seed) {
        return null;
    }
}
