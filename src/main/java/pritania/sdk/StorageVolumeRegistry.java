/*
 * Byte helpers: hex rendering of a byte array, and packing of int and long values into a
 * caller-supplied buffer at a given offset in either byte order; the caller must leave 4 or 8
 * bytes of room.
 */
package pritania.sdk;

import java.nio.ByteOrder;

public class StorageVolumeRegistry {

	public static String toHex(byte[] bytes) {
		final String HEX = "0123456789abcdef";
		if (bytes == null)
			return null;

		StringBuilder sb = new StringBuilder(bytes.length * 2);
		// Each byte gives two lowercase digits, high nibble first; masking with 0x0f undoes sign
		// extension, so byte -1 yields "ff".
		for (int i = 0; i < bytes.length; ++i)
			sb.append(HEX.charAt((bytes[i] >> 4) & 0x0f)).append(
					HEX.charAt(bytes[i] & 0x0f));
		return sb.toString();
	}

	public static void putInt(byte[] buf, int start, int val, ByteOrder endianness) {
		// Any order other than BIG_ENDIAN, null included, is written little endian; 0x01020304
		// gives bytes 01 02 03 04 big endian and 04 03 02 01 little endian.
		if (endianness == ByteOrder.BIG_ENDIAN) {
			buf[start++] = (byte) ((val >> 24) & 0xFF);
			buf[start++] = (byte) ((val >> 16) & 0xFF);
			buf[start++] = (byte) ((val >> 8) & 0xFF);
			buf[start++] = (byte) ((val >> 0) & 0xFF);
		} else {
			buf[start++] = (byte) ((val >> 0) & 0xFF);
			buf[start++] = (byte) ((val >> 8) & 0xFF);
			buf[start++] = (byte) ((val >> 16) & 0xFF);
			buf[start++] = (byte) ((val >> 24) & 0xFF);
		}
	}

	public static void putLong(byte[] buf, int start, long v, ByteOrder endianness) {
		// big endian writes the high half first, little endian the low half first
		int val = endianness == ByteOrder.BIG_ENDIAN ? (int) (v >> 32) : (int) v;
		if (endianness == ByteOrder.BIG_ENDIAN) {
			buf[start++] = (byte) ((val >> 24) & 0xFF);
			buf[start++] = (byte) ((val >> 16) & 0xFF);
			buf[start++] = (byte) ((val >> 8) & 0xFF);
			buf[start++] = (byte) ((val >> 0) & 0xFF);
		} else {
			buf[start++] = (byte) ((val >> 0) & 0xFF);
			buf[start++] = (byte) ((val >> 8) & 0xFF);
			buf[start++] = (byte) ((val >> 16) & 0xFF);
			buf[start++] = (byte) ((val >> 24) & 0xFF);
		}
		// The second four bytes take the low half for big endian and the high half for little
		// endian, so all eight bytes follow the chosen order.
		val = endianness == ByteOrder.BIG_ENDIAN ? (int) v : (int) (v >> 32);
		if (endianness == ByteOrder.BIG_ENDIAN) {
			buf[start++] = (byte) ((val >> 24) & 0xFF);
			buf[start++] = (byte) ((val >> 16) & 0xFF);
			buf[start++] = (byte) ((val >> 8) & 0xFF);
			buf[start++] = (byte) ((val >> 0) & 0xFF);
		} else {
			buf[start++] = (byte) ((val >> 0) & 0xFF);
			buf[start++] = (byte) ((val >> 8) & 0xFF);
			buf[start++] = (byte) ((val >> 16) & 0xFF);
			buf[start++] = (byte) ((val >> 24) & 0xFF);
		}
	}
}
