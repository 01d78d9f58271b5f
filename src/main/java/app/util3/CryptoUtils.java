/*
 * Converts between ints and 4-byte arrays in either byte order, and wraps a keyed cipher so that
 * its output carries a digest. bytesToInt and intToBytes are inverses when given the same reverse
 * flag.
 */
package app.util3;

public abstract class CryptoUtils {

    /**
     * Returns the byte read as unsigned, from 0 to 255. For 0xFF, hi and lo are both 15, giving 15
     * * 16 + 15 = 255.
     */
    public static int swapNibbles(byte value) {
        int hi = (value >> 4) & 0x0F;
        int lo = value & 0x0F;
        return hi * 16 + lo;
    }

    public static int bytesToInt(byte[] bytes, boolean reverse) {
        if (bytes == null) {
            return -1;
        }

        int result = 0;

        // With reverse, the last byte is the least significant: {0x01, 0x02} gives 0x0102 = 258,
        // and without reverse it gives 0x0201 = 513. Past four bytes the shift count wraps modulo
        // 32, so later bytes are ORed over earlier ones.
        if (reverse) {
            for (int i = 0; i < bytes.length; i++) {
                int swapped = swapNibbles(bytes[bytes.length - 1 - i]);
                result |= swapped << (i * 8);
            }
        } else {
            for (int i = 0; i < bytes.length; i++) {
                result |= (swapNibbles(bytes[i]) << (i * 8));
            }
        }

        return result;
    }

    public static byte[] intToBytes(int value, boolean reverse) {
        byte[] bytes = new byte[4];

        if (reverse) {
            bytes[3] = (byte) (value & 0xFF);
            bytes[2] = (byte) ((value >> 8) & 0xFF);
            bytes[1] = (byte) ((value >> 16) & 0xFF);
            bytes[0] = (byte) ((value >> 24) & 0xFF);
            return bytes;
        }

        bytes[0] = (byte) (value & 0xFF);
        bytes[1] = (byte) ((value >> 8) & 0xFF);
        bytes[2] = (byte) ((value >> 16) & 0xFF);
        bytes[3] = (byte) ((value >> 24) & 0xFF);
        return bytes;
    }

    public static byte[] encryptWithDigest(byte[] key1, byte[] key2, byte[] data) {
        if (key1 == null || data == null || key2 == null) {
            return null;
        }

        byte[] digest1 = new byte[32];
        byte[] digest2 = new byte[32];

        // Null inputs, a failed key generation or any exception all yield null. digest2 feeds the
        // cipher, while digest1 is only appended to the output.
        if (!KeyedCipher.generateKeys(digest1, digest2)) {
            return null;
        }

        try {
            KeyedCipher cipher = new KeyedCipher(key1, digest2);
            byte[] encrypted = cipher.encrypt(data, key2, key1, digest2);

            // Output is the encrypted data followed by the 32 bytes of digest1.
            byte[] result = new byte[encrypted.length + 32];
            System.arraycopy(encrypted, 0, result, 0, encrypted.length);
            System.arraycopy(digest1, 0, result, encrypted.length, 32);

            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
