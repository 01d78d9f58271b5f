package pritania.sdk;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;

public class DocumentCreator extends ByteArrayOutputStream {
	
	/**
	 * Reused by every writeInt and writeLong call. Only its first 4 or 8 bytes are filled each
	 * time.
	 */
	private byte[] scratch = new byte[8];

	public DocumentCreator(int size) {
		super(size);
	}

	/**
	 * Moves the write position. Bytes past it are not cleared and still appear through getBuffer.
	 */
	public synchronized void setCount(int cnt) {
		count = cnt;
	}

	/**
	 * Writes the integer as four bytes in the given byte order.
	 */
	public void writeInt(int v, ByteOrder endianness) throws Throwable {
		StorageVolumeRegistry.putInt(scratch, 0, v, endianness);
		super.write(scratch, 0, 4);
	}

	/**
	 * Writes the long as 8 bytes in the given byte order.
	 */
	public void writeLong(long v, ByteOrder endianness) throws Throwable {
		StorageVolumeRegistry.putLong(scratch, 0, v, endianness);
		super.write(scratch, 0, 8);
	}

	/**
	 * Writes a 4-byte UTF-8 byte count, then the bytes. "ab" writes length 2 and then 2 bytes.
	 * Null or empty writes length 0 only.
	 */
	public void writeString(String s, ByteOrder endianness) throws Throwable {
		byte[] b = null;
		int sz = 0;
		
		try {
			if (!TextUtils.isEmpty(s)) {
				b = s.getBytes("UTF-8");
				sz = b.length;
			}
		} catch (Throwable t) { /* should not happen */ } 

		writeInt(sz, endianness);

		if (b != null)
			super.write(b);
	}

	/**
	 * This is the backing array itself. Only its first size() bytes hold written data.
	 */
	public byte[] getBuffer() {
		return super.buf;
	}
}
