/*
 * Stand-in for the clean SDK's cloud message codec (not in the tree, not served by any registry). The cloud
 * protocol's wire format is not available: encode gives null, which CleanCloudClient treats as an encoding
 * failure before any network call, and decode reads nothing.
 */
package util;

import zenletra.sdk.TranslateData;

public class ProtoCodec {
    /** The app signature carried in the request header. */
    public static class Signer {
        public final byte[] bytes;

        public Signer(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public static byte[] encode(TranslateData.Envelope envelope) {
        return null;
    }

    public static boolean decode(TranslateData.Reply reply, byte[] data, int offset, int length) {
        return false;
    }
}
