/*
 * Validates a byte buffer as a bsdict dictionary and reads its entries. The constructor runs
 * parseHeader, which checks the leading tag, fills the header with integers read at fixed offsets,
 * and sets the static charsets in PacketHeader.Header. Every later decode uses those charsets, and
 * all instances share them. Entries are fixed-size records of header.checksum bytes, so record i
 * starts at checksum * i. findEntry scans the records that share one hash around a start index and
 * passes an exact match to readEntry.
 */
package dict;

import app.util.CommonUtils;
import net.ixvevel.PacketHeader;

import java.io.UnsupportedEncodingException;

/**
 * This is a dictionary reader. It checks the header of the dictionary
 * data and picks the string charsets from it.
 */
public class DictData {

    // dictionary file head
    public PacketHeader.Header header = new PacketHeader.Header();

    // data
    public byte[] data = null;

    // valid
    public boolean valid = false;

    //flag
    public boolean flagged = false;

    // header parsing
    public final boolean parseHeader(byte[] byData)
            throws UnsupportedEncodingException
    {
        if (null == this.header)
        {
            return false;
        }

        // The buffer is stored first because the tag decode and all field reads below go through
        // data; on a tag mismatch it is cleared again.
        this.data = byData;
        // the tag is read as UTF-8
        this.header.tag = new String(data, 0, PacketHeader.Header.magicLength, "UTF-8");

        // Only the exact tag bsdict passes; a buffer shorter than magicLength makes the decode
        // above throw, which the constructor catches.
        if (null == this.header.tag || 0 >= this.header.tag.length() ||
            !this.header.tag.equals("bsdict"))
        {
            data = null;

            return false;
        }

        // header fields
        this.header.version = CommonUtils.readInt(this.data, PacketHeader.Header.magicSize);
        this.header.type = CommonUtils.readInt(this.data, PacketHeader.Header.countOffset);
        this.flagged = this.header.isValid(data);
        this.header.protocol = CommonUtils.readInt(this.data, PacketHeader.Header.versionOffset);

        this.header.checksum = CommonUtils.readInt(this.data, PacketHeader.Header.flagsOffset);

        // Each of these fields falls back to 0 for a null or empty buffer; DictSearcher uses
        // encoding as the last record index of its binary search.
        this.header.encoding = ( null == this.data || 0 >= this.data.length || 0 >= this.data.length ) ? 0 : CommonUtils.readInt(this.data, PacketHeader.Header.lengthOffset);
        this.header.count = ( null == this.data || 0 >= this.data.length  ) ? 0 : CommonUtils.readInt(this.data, PacketHeader.Header.timeOffset);
        this.header.flags = ( null == this.data || 0 >= this.data.length ) ? 0 : CommonUtils.readInt(this.data, PacketHeader.Header.checksumOffset);
        this.header.timestamp = ( null == this.data || 0 >= this.data.length ) ? 0 : CommonUtils.readLong(this.data, PacketHeader.Header.dataOffset);
        this.header.kind = ( null == this.data || 0 >= this.data.length ) ? 0 : CommonUtils.readInt(this.data, PacketHeader.Header.extraOffset);
        this.header.variant = ( null == this.data || 0 >= this.data.length ) ? 0 : CommonUtils.readInt(this.data, PacketHeader.Header.payloadStart);

        // set the correct byte order or encoding.
        if (3 == this.header.version)
        {
            // Unicode Big Endian
            PacketHeader.Header.defaultCharset = "UTF-16BE";
        }
        else if (1 == this.header.version)
        {
            PacketHeader.Header.defaultCharset = "UTF-8";
        }

        // As with version above, type 3 gives UTF-16BE and type 1 gives UTF-8, here for
        // fallbackCharset, the charset of the second string in flagged records. Any other value
        // keeps whatever an earlier parse set, since both charset fields are static.
        if (3 == this.header.type)
        {
            // Unicode Big Endian
            PacketHeader.Header.fallbackCharset = "UTF-16BE";
        }
        else if (1 == this.header.type)
        {
            PacketHeader.Header.fallbackCharset = "UTF-8";
        }

        return true;
    }

    /**
     * Reads the int hash at typeLength inside record nStartIndex; with a 16-byte stride, index 3
     * reads at 48 + typeLength.
     */
    public final int readEntryHash(byte[] byData, int nStartIndex)
    {
        return CommonUtils.readInt(byData, this.header.checksum * nStartIndex +
            PacketHeader.typeLength);
    }

    /**
     * Decodes the record's word from its stored length and its absolute offset in byData, and
     * returns a PacketHeader built from flagged; a bad length or offset throws from the String
     * constructor.
     */
    public final PacketHeader readEntry(byte[] byData, int nStartIndex)
            throws UnsupportedEncodingException
    {

        // read the word
        int nWordLength = CommonUtils.readInt(byData, this.header.checksum * nStartIndex +
                PacketHeader.headerLength);

        int nOffset = CommonUtils.readInt(byData, this.header.checksum * nStartIndex
                + PacketHeader.versionLength);

        String strWord = new String(byData, nOffset, nWordLength, PacketHeader.Header.defaultCharset);

        PacketHeader r = null;

        int nType = CommonUtils.readInt(byData, this.header.checksum * nStartIndex +
            PacketHeader.typeLength);

        r = new PacketHeader(this.flagged);

        if (0 < strWord.length())
        {
            try
            {
                int nLen = strWord.getBytes(PacketHeader.Header.defaultCharset).length;
            }
            catch (Exception e)
            {

            }
        }

        if (this.flagged)
        {
            if(this.header.variant > 0){
                int nXmlLength =  CommonUtils.readInt(byData, this.header.checksum * nStartIndex + PacketHeader.payloadOffset);

                int nXmlOffset =  CommonUtils.readInt(byData, this.header.checksum * nStartIndex + PacketHeader.trailerOffset);
                String xml = new String(byData, nXmlOffset, nXmlLength, PacketHeader.Header.fallbackCharset);
            }
            else{
                // Here the length is a single signed byte, so only 0 to 127 work; a stored byte of
                // 128 or more becomes negative and the String constructor throws.
                int nXmlLength =  byData[this.header.checksum * nStartIndex + PacketHeader.payloadOffset];

                int nXmlOffset =  CommonUtils.readInt(byData, this.header.checksum * nStartIndex + PacketHeader.trailerEnd);
                String xml = new String(byData, nXmlOffset, nXmlLength, PacketHeader.Header.fallbackCharset);
            }

        }

        return r;
    }

    /**
     * An empty key gives null at once. Records with equal hashes are adjacent in hash order, so a
     * match can only lie in the run around nStartIndex that shares nHash.
     */
    public final PacketHeader findEntry(byte[] byData, String strKey, int nHash, int nStartIndex, int nEndIndex)
            throws UnsupportedEncodingException
    {
        if (0 >= strKey.length())
        {
            return null;
        }

        // Walks downward from nStartIndex until it passes index 0 or meets a different hash; with
        // equal hashes at 4, 5 and 6 and a start of 5, it checks 5, then 4, and stops at 3.
        int nStart = nStartIndex;
        int nCurHash = nHash;

        // search from start, backward
        while (nStart >= 0 && (nCurHash == CommonUtils.readInt(byData, this.header.checksum * nStart + PacketHeader.typeLength)))
        {
            int nWordLength = CommonUtils.readInt(byData, this.header.checksum * nStart +
                    PacketHeader.headerLength);

            int nOffset = CommonUtils.readInt(byData, this.header.checksum * nStart
                    + PacketHeader.versionLength);

            String strWord = new String(byData, nOffset, nWordLength, PacketHeader.Header.defaultCharset);

            if (strWord.equals(strKey))
            {
                return readEntry(byData, nStart);
            }

            --nStart;
        }

        // The upward walk starts one past the start so that record is not checked twice, and stops
        // after nEndIndex or at a hash change; in the example above it checks 6 and stops at 7.
        nStart = nStartIndex + 1;
        // search from start + 1, forward
        while (nStart <= nEndIndex &&
               (nCurHash == CommonUtils.readInt(byData, this.header.checksum * nStart + PacketHeader.typeLength)))
        {
            int nWordLength = CommonUtils.readInt(byData, this.header.checksum * nStart +
                    PacketHeader.headerLength);

            int nOffset = CommonUtils.readInt(byData, this.header.checksum * nStart
                    + PacketHeader.versionLength);

            String strWord = new String(byData, nOffset, nWordLength, PacketHeader.Header.defaultCharset);

            if (strWord.equals(strKey))
            {
                return readEntry(byData, nStart);
            }

            ++nStart;
        }

        return null;
    }

    /**
     * A null buffer leaves valid false. Exceptions from parseHeader are swallowed, so valid is the
     * only success signal, and data may still hold the buffer.
     */
    public DictData(byte[] byData)
    {
        if (null == byData)
        {
            return;
        }

        try
        {
            if (this.parseHeader(byData))
            {
                this.valid = true;
            }
        }
        catch(Exception ex)
        {

        }


        return;
    }

    // only check the tag
    public static boolean isBsdict(byte[] byData)
    {
        // Checks only the tag, without parsing fields or changing the shared charsets; a null
        // buffer compares as empty and a short buffer throws inside the try, so both return false.
        try
        {
            final String EpwingDictionaryPackage = "bsdict";

            String strTag = byData == null ? "" : new String(byData,
                    0, PacketHeader.Header.magicLength, "UTF-8");

            if (strTag.equals(EpwingDictionaryPackage))
            {
                return true;
            }

            return false;
        }
        catch(Exception e)
        {

        }

        return false;
    }
}
