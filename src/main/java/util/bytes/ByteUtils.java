/*
 * Static helpers that read big-endian ints and little-endian doubles from byte arrays, count a
 * string's encoded bytes, and turn a string into char codes plus a terminator.
 */
package util.bytes;

public abstract class ByteUtils {
    /**
     * Reads input[offset] to input[offset+3], most significant byte first; for example, 00 00 01
     * 02 gives 258. A null array gives 0, and a short one throws.
     */
    public static int readInt(byte[] input, int offset) {
        int first = 0;
        if (input == null) {
            return first;
        } else {
            for (int i = 0; i < 4; i++) {
                int loose = (input[i + offset] & 255) << (((4  - 1) - i) * 8);
                first += loose;
            }
        }
        return first;
    }

    /**
     * Returns 0 for an empty string, a null or empty encoding name, or an encoding that fails. For
     * example, "é" in UTF-8 gives 2.
     */
    public static int byteLength(String raw, String encode) {
        if (raw.length() <= 0) {
            return 0;
        } else {
            int byteCount = 0;
            if (encode != null && encode.length() > 0) {
                try {
                    byteCount = raw.getBytes(encode).length;
                } catch (Exception e) {
                }
            }

            return byteCount;
        }
    }

    /**
     * Least significant byte first: input[offset] fills bits 0 to 7, and input[offset+7] fills
     * bits 56 to 63.
     */
    public static double readDouble(byte[] input, int offset) {
        if (input == null) {
            return 0.0D;
        } else {
            long bits = 0L;

            for (int i = 0; i < 8; ++i) {
                long part = ((long) input[i + offset] & 255L) << i * 8;
                bits |= part;
            }

            return Double.longBitsToDouble(bits);
        }
    }

    /**
     * The array is one longer than the string; for example, "ab" with 0 gives {97, 98, 0}. An
     * empty string gives null.
     */
    public static int[] toCharCodes(String raw, int ch) {
        if (raw.length() <= 0) {
            return null;
        } else {
            int[] intArr = new int[raw.length() + 1];

            int index;
            for (index = 0; index < raw.length(); ++index) {
                intArr[index] = raw.charAt(index);
            }

            index = raw.length();
            intArr[index] = ch;
            return intArr;
        }
    }
}
