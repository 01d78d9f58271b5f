/*
 * Derives fixed byte offsets for a packet layout and holds the fields of one header. Header's
 * static block chains its offsets from the byte length of a tag string. The outer static block
 * then chains further 4-byte slots after Header.bufferSize. A PacketHeader sets protocol 1 or 2
 * from its constructor argument and stores the result of computeLength in info.checksum.
 */
package net.ixvevel;

import app.util.CommonUtils;

public class PacketHeader {

    public static class Header {

        public static final int magicSize;
        public static final int magicLength;
        public static final int countOffset;
        public static final int versionOffset;
        public static final int flagsOffset;
        public static final int lengthOffset;
        public static final int timeOffset;
        public static final int checksumOffset;
        public static final int dataOffset;
        public static final int extraOffset;
        public static final int payloadStart;
        public static final int bufferSize;

        static {
            int magicByteCount = 0;
            try {
                // "bsdict" is 6 bytes in UTF-8 and the byte cast keeps that value. The offsets
                // therefore run 6, 10, 14, 18, 22, 26, 30 and 34, then 42 after the 8-byte slot,
                // then 46, ending in a bufferSize of 1070. If encoding failed, the count would
                // stay 0 and every offset would shift down by 6.
                magicByteCount = (byte) "bsdict".getBytes("UTF-8").length;
            } catch (Exception e) {
                // UTF-8 always available
            }
            magicLength = magicByteCount;
            magicSize = magicLength;
            countOffset = magicSize + 4;
            versionOffset = countOffset + 4;
            flagsOffset = versionOffset + 4;
            lengthOffset = flagsOffset + 4;
            timeOffset = lengthOffset + 4;
            checksumOffset = timeOffset + 4;
            dataOffset = checksumOffset + 4;
            extraOffset = dataOffset + 8;
            payloadStart = extraOffset + 4;
            bufferSize = payloadStart + 1024;
        }

        public String tag;
        public int count;
        public int flags;
        public int kind;

        public Header() {
            this.tag = "";
            this.version = 0;
            this.type = 0;
            this.protocol = 0;
            this.checksum = 0;
            this.encoding = 0;
            this.variant = 0;
        }

        /**
         * Reads an int at versionOffset (14) and accepts only the value 2; null data is rejected.
         */
        public boolean isValid(byte[] data) {
            if (data == null) return false;
            int ver = CommonUtils.readInt(data, versionOffset);
            if (ver == 2) return true;
            return false;
        }

        public int version;
        public int type;
        public int protocol;
        public int checksum;
        public int encoding;
        public int variant;
        public long timestamp;
        public static String defaultCharset = "UTF-8";
        public static String fallbackCharset = "UTF-8";
    }

    public static final int baseLength;
    public static final int headerLength;
    public static final int versionLength;
    public static final int typeLength;
    public static final int payloadOffset;
    public static final int trailerOffset;
    public static final int trailerEnd;

    static {
        // With a bufferSize of 1070, the base and header lengths are 1074. The next slots are
        // 1078, 1082, 1086 and 1090, and trailerEnd is 1087, one past payloadOffset.
        baseLength = 4 + Header.bufferSize;
        headerLength = baseLength;

        versionLength = 4 + headerLength;
        typeLength = 4 + versionLength;

        payloadOffset = 4 + typeLength;
        trailerOffset = 4 + payloadOffset;

        trailerEnd = 1 + payloadOffset;
    }

    public Header info;

    public PacketHeader(boolean isExtended) {
        this.info = new Header();
        if (isExtended) {
            this.info.protocol = 2;
        } else {
            this.info.protocol = 1;
        }
        // variant is still 0 at this point, so checksum becomes 17 for an extended header and 12
        // otherwise.
        this.info.checksum = computeLength();
    }

    /**
     * Returns 12 for any protocol other than 2; for protocol 2 it returns 17 when variant is 0 and
     * 20 for any other variant.
     */
    public int computeLength() {
        if (this.info.protocol != 2) {
            return 12;
        }
        if (this.info.variant == 0) {
            return 17;
        }
        return 20;
    }
}
