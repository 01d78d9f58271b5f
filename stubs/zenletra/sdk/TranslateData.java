/*
 * Stand-in for the clean SDK's cloud translate request/reply messages (not in the tree, not served by any
 * registry): the fields CleanCloudClient fills and reads, as plain holders.
 */
package zenletra.sdk;

import java.util.List;

import util.ProtoCodec;

public class TranslateData {
    public static class Options {
        public int mode;
        public int level;
        public int source;
    }

    public static class Header {
        public int productId;
        public int platform;
        public int channel;
        public String deviceId;
        public String osVersion;
        public String model;
        public String manufacturer;
        public String romVersion;
        public String language;
        public String cloudName;
        public String version;
        public int sdkVersion;
        public int reserved;
        public String extra;
        public ProtoCodec.Signer signature;
        public String tag;
        public Options options;
    }

    /** One name to translate. */
    public static class TranslateKey {
        public String name;

        public TranslateKey(String name) {
            this.name = name;
        }
    }

    public static class Body {
        public List<TranslateKey> keys;
        public List<CloudItem.Entry> items;
    }

    public static class Envelope {
        public Header header;
        public Body body;
    }

    public static class Status {
        public Integer code;
    }

    /** Translations in the order of the keys sent. */
    public static class Payload {
        public List<String> list;
    }

    public static class Reply {
        public Status status;
        public Payload payload;
    }
}
