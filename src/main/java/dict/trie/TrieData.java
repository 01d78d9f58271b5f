/*
 * Reads a dictionary stored as a double-array trie inside one byte buffer. parseHeader fills the
 * header from fixed positions, and the base, check and tail arrays are then read as 4-byte
 * integers at offsets the header gives. contains walks the arrays code by code from node 1, and on
 * reaching a negative base hands the rest of the word to matchSuffix. lookupXrefsCaseSenstive
 * makes the same walk and then reads a length-prefixed UTF-8 value after the tail. Both need the
 * constructor's load to have succeeded, and both apply the length limits of canMatch first.
 */
package dict.trie;

import java.io.UnsupportedEncodingException;

import dict.header.TrieHeader;
import util.bytes.ByteUtils;

public class TrieData {
	/**
	 * Whole dictionary buffer. It is kept only when the header parses.
	 */
	public byte[] data = null;
	public int maxLength = 2; // end-of-word code
	public int minLength = 1; // filler code skipped before a value index
	public TrieHeader header = new TrieHeader();

	/**
	 * Set by a successful load. Later load calls then return without reparsing.
	 */
	public boolean loaded = false;
	
	public TrieData(byte[] trieData) {
		load(trieData);
	}
	
	/**
	 * Reads a 4-byte int at baseOffset + index*4; for example, index 3 reads at baseOffset + 12.
	 */
	public final int readBase(int index) {
		return ByteUtils.readInt(data, header.layout.baseOffset + index * 4);
	}

	/**
	 * Reads a 4-byte int from the tail region at tailOffset + index*4. The walkers read the check
	 * array directly at checkOffset.
	 */
	public final int readCheck(int index) {
		return ByteUtils.readInt(data, header.layout.tailOffset + index * 4);
	}
	
	public boolean isShortFormat() {
		// Any cellFormat other than 4 counts as the short format.
		return header.info.cellFormat != 4;
	}
	
	/**
	 * Compares the codes from position idx with consecutive tail entries starting at tailIndex_,
	 * and is true only when both hold the end-of-word code at the same step. For codes [5,7,2]
	 * with idx 1, tail entries 7 then 2 give true, while 7 then 3 stop at the mismatch and give
	 * false. If idx is already past the last code, only that last code is tested.
	 */
	public final boolean matchSuffix(int tailIndex_, int idx, final int[] charCodes) {
		boolean ret = false;
		if (charCodes.length <= 0)
			return false;
		if (idx >= charCodes.length) {
			return charCodes[idx - 1] == maxLength;
		}
		int tailIndex = tailIndex_; 
		for (int j = idx; j < charCodes.length; j++) {
			int tailValue = readCheck(tailIndex);
			if (charCodes[j] == tailValue) {
				if (charCodes[j] == this.maxLength) {
					int v = tailValue;
					if (v == this.maxLength) {
						ret = true;
						break;
					}
				}
				tailIndex++;
			} else
				break;
		}
		return ret;
	}

	public boolean contains(String word) {
		boolean ret = false;
		if (word == null || word.length() <= 0)
			return false;
		int [] charCodes = ByteUtils.toCharCodes(word, maxLength);
		if (charCodes == null || charCodes.length <= 0
				|| header == null || header.layout.arraySize <= 0)
			return false;
		if (!canMatch(charCodes))
			return false;

		// Each step moves to base[from] + code, and that node counts only if its check entry
		// equals from; for example, base[1]=10 with code 5 goes to node 15, which needs check 1. A
		// positive base continues the walk and a negative base switches to the tail. A zero base
		// ends the walk, and it counts as a match only in the four-byte format when the code is
		// the end-of-word code.
		int fromIndex = 1;
		for (int idx = 0; idx < charCodes.length; idx++) {
			int charCode = charCodes[idx];
			int toIndex = readBase(fromIndex) + charCode;
			if (toIndex >= header.layout.arraySize)
				break;

			int baseNeedsCheckValue = readBase(toIndex);
			if (ByteUtils.readInt(data, header.layout.checkOffset + toIndex * 4) != fromIndex) {
				break;
			}

			if (isShortFormat()) {// two-byte format
				if (baseNeedsCheckValue < 0) {
					// The tail comparison starts with the code after the one that led to this
					// node.
					ret = matchSuffix(	-baseNeedsCheckValue, idx+1, charCodes);// a negative base points into the tail
					break;
				} else if (baseNeedsCheckValue > 0) {
					fromIndex = toIndex;
				} else {
					break;
				}
			} else { // four-byte format
				if (baseNeedsCheckValue < 0) {
					ret = matchSuffix(	-baseNeedsCheckValue, idx+1, charCodes);// a negative base points into the tail
					break;
				} else if (baseNeedsCheckValue > 0) {
					fromIndex = toIndex;
				} else {
					if (charCode == maxLength) {
						ret = true;
					}
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Looks up the word and returns the value stored behind its tail, or null.
	 */
	public String lookupXrefsCaseSenstive(String word) throws UnsupportedEncodingException {
		if (word == null || word.length() <= 0)
			return null;
		byte[] xrefs = null;
		int [] charCodes = ByteUtils.toCharCodes(word, maxLength);
		if (charCodes != null && charCodes.length > 0
				&& header != null && header.layout.arraySize > 0 && canMatch(charCodes)) {
			int idx = 0;
			int fromIndex = 1;
			search:
			while (idx < charCodes.length) {
				int toIndex = readBase(fromIndex) + charCodes[idx];
				if (toIndex >= header.layout.arraySize)
					break;
				int baseValue = readBase(toIndex);
				if (ByteUtils.readInt(data, header.layout.checkOffset + toIndex * 4) != fromIndex)
					break;
				if (baseValue < 0) {
					// a negative base points into the tail
					int tailIndex = -baseValue;
					idx++;
					// Tail values are read only in the short format; the four-byte format yields
					// null.
					if (charCodes.length <= 0 || !isShortFormat())
						break;
					// If the branch consumed the last code, idx steps back, and that code must be
					// the end-of-word code to be compared against the tail.
					if (charCodes.length <= idx) {
						idx--;
						if (charCodes[idx] != maxLength)
							break;
					}
					// Bounds the tail scan to as many entries as codes remain. For example, 5
					// codes with idx 2 and tailIndex 40 allow entries 40 to 42.
					int tailEnd = charCodes.length + tailIndex - idx;
					boolean matched = false;
					while (idx < charCodes.length) {
						if (tailIndex >= tailEnd || charCodes[idx] != readCheck(tailIndex))
							break search;
						if (charCodes[idx] == maxLength && readCheck(tailIndex) == maxLength) {
							matched = true;
							break;
						}
						tailIndex++;
						idx++;
					}
					if (matched) {
						tailIndex++;
						// skip filler codes before the value index
						while (readCheck(tailIndex) == minLength)
							tailIndex++;
						// The entry after the fillers, shifted by valueOffset, gives the byte
						// position of the value.
						int valueIndex = readCheck(tailIndex) + header.layout.valueOffset;
						if (!isShortFormat())
							return null;
						if (valueIndex < 0 || valueIndex >= data.length)
							return null;
						int length;
						// lengthFormat 0 keeps the length in one signed byte, and any other format
						// keeps it in a 4-byte int. The bounds check below rejects a negative
						// length or one that runs past the buffer.
						if (header.info.lengthFormat == 0) {
							length = data[valueIndex];
							valueIndex++;
						} else {
							length = ByteUtils.readInt(data, valueIndex);
							valueIndex += 4;
						}
						if (length < 0 || valueIndex > data.length || length > data.length - valueIndex)
							return null;
						xrefs = new byte[length];
						System.arraycopy(data, valueIndex, xrefs, 0, length);
					}
					break;
				}
				// Here only a zero base is left, and it ends the walk as a miss.
				if (baseValue <= 0)
					break;
				idx++;
				fromIndex = toIndex;
			}
		}
		if (xrefs != null && xrefs.length > 0)
			return new String(xrefs, "UTF-8");
		return null;
	}

	/**
	 * Succeeds only when the leading schema text is "reducedTrie". Charsets are set only for
	 * encodings 1 to 3, and other values leave them unchanged.
	 */
	public final boolean parseHeader(byte[] headerData) throws UnsupportedEncodingException {
		if (header == null)
			return false;
		boolean loaded = false;
		int tmp;
		do {
			if (headerData == null)
				break;

			header.info.schema = new String(headerData, 0, TrieHeader.Info.SCHEMA_LENGTH, "UTF-8"); // format.schemaidentification
			tmp = header.info.schema != null && header.info.schema.length() > 0
					&& header.info.schema.equals("reducedTrie") ? 1 : 0;

			if (0 == tmp) {
				break;
			}

			int off = TrieHeader.Info.SCHEMA_LENGTH;
			header.info.schemaLength = off;
			header.info.keyEncoding = ByteUtils.readInt(headerData, TrieHeader.Info.ENCODING_POS);
			header.info.maxWordLength = ByteUtils.readInt(headerData, TrieHeader.Info.MAX_WORD_LENGTH_POS);
			header.info.minWordLength = ByteUtils.readInt(headerData, TrieHeader.Info.MIN_WORD_LENGTH_POS);
			header.info.version = ByteUtils.readInt(headerData, TrieHeader.Info.VERSION_POS);
			header.info.wordCount = ByteUtils.readInt(headerData, TrieHeader.Info.WORD_COUNT_POS);
			header.info.nodeCount = ByteUtils.readInt(headerData, TrieHeader.Info.NODE_COUNT_POS);
			header.info.tailCount = ByteUtils.readInt(headerData, TrieHeader.Info.TAIL_COUNT_POS);
			header.info.cellFormat = ByteUtils.readInt(headerData, TrieHeader.Info.CELL_FORMAT_POS);
			header.info.valueCount = ByteUtils.readInt(headerData, TrieHeader.Info.VALUE_COUNT_POS);
			header.info.valueEncoding = ByteUtils.readInt(headerData, TrieHeader.Info.ENCODING_POS);
			header.info.flags = ByteUtils.readInt(headerData, TrieHeader.Info.FLAGS_POS);
			{
				// 8-byte big-endian value
				long n = 0L;
				int off0 = TrieHeader.Info.BUILD_TIME_POS;
				// Builds the build time big-endian: byte j is shifted by 8*(7-j), so the first
				// byte lands in the top 8 bits. Masking with 255 stops negative bytes from
				// sign-extending.
				for (int j = 0; j < 8; j++) {
					int offset = 8 * (7 - j);
					long tv1 = 255L & (long) headerData[off0 + j];
					n |= tv1 << offset;
				}
				header.info.buildTime = n;
			}
			header.info.lengthFormat = ByteUtils.readInt(headerData, TrieHeader.Info.LENGTH_FORMAT_POS);
			off = TrieHeader.Layout.BASE_OFFSET_POS;
			header.layout.baseOffset = ByteUtils.readInt(headerData, off);
			header.layout.checkOffset = ByteUtils.readInt(headerData, TrieHeader.Layout.CHECK_OFFSET_POS);
			header.layout.arraySize = ByteUtils.readInt(headerData, TrieHeader.Layout.ARRAY_SIZE_POS);
			header.layout.tailOffset = ByteUtils.readInt(headerData, TrieHeader.Layout.TAIL_OFFSET_POS);
			header.layout.tailSize = ByteUtils.readInt(headerData, TrieHeader.Layout.TAIL_SIZE_POS);
			header.layout.valueOffset = ByteUtils.readInt(headerData, TrieHeader.Layout.VALUE_OFFSET_POS);
			header.layout.valueSize = ByteUtils.readInt(headerData, TrieHeader.Layout.VALUE_SIZE_POS);

			loaded = true;
			
			if (header.info.keyEncoding == 1) {
				header.info.keyCharset = "UTF-8";
			} else if (header.info.keyEncoding == 2) {
				header.info.keyCharset = "UTF-16LE";
			} else if (header.info.keyEncoding == 3) {
				header.info.keyCharset = "UTF-16BE";
			}
			if (header.info.valueEncoding == 1) {
				header.info.valueCharset = "UTF-8";
			} else if (header.info.valueEncoding == 2) {
				header.info.valueCharset = "UTF-16LE";
			} else if (header.info.valueEncoding == 3) {
				header.info.valueCharset = "UTF-16BE";
			}

		} while (false);

		return loaded;
	}

	public final boolean canMatch(int [] charCodes) {
		boolean canMatch = true;
		do {
			if (charCodes.length <= 0) {
				canMatch = false;
				break;
			}
			if (null == header) {
				canMatch = false;
				break;
			}
			// A code array is accepted only when its length lies between minWordLength+1 and
			// maxWordLength+1; limits 2 and 4 allow 3 to 5 codes.
			if (header.info.maxWordLength + 1 < charCodes.length) {
				canMatch = false;
				break;
			}
			if (header.info.minWordLength + 1 > charCodes.length) {
				canMatch = false;
				break;
			}

		} while (false);
		return canMatch;
	}

	/**
	 * Takes the preloaded dictionary buffer and parses its header.
	 */
	public final boolean load(byte[] fileBuffer) {
		// A null buffer is rejected, and once loaded, later buffers are ignored. TrieMatcher reads
		// the loaded field to learn whether loading succeeded.
		if (fileBuffer == null)
			return false;
		if (loaded)
			return true;
		
		try {
			boolean ret = false;
			data = fileBuffer;
			// A bad schema clears data. An exception from a short buffer is swallowed. Both leave
			// loaded false, so no lookup runs.
			if (!parseHeader(data)) {
				data = null;
			} else {
				ret = true;
			}
			if (ret) {
				this.loaded = true;
			}
		}
		catch (Exception ex) {
			
		}
		return false;
	}
}
