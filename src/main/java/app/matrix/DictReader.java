/*
 * Loads a binary matrix dictionary file through the FileLoader held in CommonUtils.sdkHandler. It
 * then validates the file's leading name string and header fields, and hands the bytes to the
 * subclass's parse. readValue reads cells as 8-byte doubles starting at header.dataOffset. The
 * constructor triggers loading, so parse runs while a subclass is still being constructed. Once
 * loaded is set, later load calls reuse the first result.
 */
package app.matrix;

import app.dict.header.DictHeader;

import app.util.CommonUtils;

import asset.loader.FileLoader;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;

import util.bytes.ByteUtils;

public abstract class DictReader
{
    public byte[] data = null;
    public FileInputStream stream = null;
    public boolean loaded = false;
    public boolean eager;
    public String path;

    public DictHeader header;



    public DictReader(String path, boolean eager)
    {
        this.eager = eager;
        header = new DictHeader();
        load(path);
    }

    public abstract boolean parse(byte[] data);

    public double readValue(int pos)
    {
        // -1 means missing data or an out-of-range position. A caller cannot tell this apart from
        // a stored value of -1.0.
        if (data == null)
        {
            return -1;
        }

        // Long arithmetic keeps a large pos from overflowing. With dataOffset 64 and pos 3 the
        // offset is 88, and bytes 88 to 95 must lie inside data.
        long offset = (long) header.dataOffset + (long) pos * 8;
        if (pos < 0 || offset < 0 || offset > (long) data.length - 8)
        {
            return -1;
        }

        double value = ByteUtils.readDouble(data,
                (int) offset);
        return value;
    }


    public boolean load(String path)
    {
        boolean is_loaded = false;

        if (path == null || path.length() <= 0)
        {
            return false;
        }
        // After a successful load, any further call returns true without reading, even when a
        // different path is given.
        if (loaded)
        {
            return true;
        }

        if (path.length() > 0)
        {
            if (!loaded)
            {
                this.path = path;
                data =
                        ((FileLoader) CommonUtils.sdkHandler).read(path);

                if (data == null || data.length <= 0)
                {
                    return false;
                }
                try
                {
                    // Header validation runs before parse. Any exception from either step yields
                    // false and leaves loaded unset.
                    if (!parseHeader(data) || !parse(data))
                    {
                        return false;
                    }
                    loaded = true;
                }
                catch (Exception e)
                {
                    return false;
                }
            }
            is_loaded = true;
        }
        return is_loaded;
    }

    public final boolean parseHeader(byte[] data) throws UnsupportedEncodingException
    {
        if (data == null)
        {
            return false;
        }
        boolean success = false;
        // the file starts with its magic string, followed by the header fields
        header.dictName = new String(data, 0, header.nameLength, "UTF-8");
        // Only a matching leading string allows the header fields to be read. Otherwise the header
        // keeps its other values and parsing fails.
        if (header.dictName.length() > 0 && header.dictName.equals("Matrix2DDict"))
        {
            header.nameLength = ByteUtils.readInt(data, DictHeader.VERSION_OFFSET);
            header.rowCount = ByteUtils.readInt(data, DictHeader.ROW_COUNT_OFFSET);
            header.colCount = ByteUtils.readInt(data, DictHeader.COL_COUNT_OFFSET);
            header.flags = ByteUtils.readInt(data, DictHeader.FLAGS_OFFSET);
            ByteUtils.readInt(data, DictHeader.ROW_OFFSET);
            header.dataOffset = ByteUtils.readInt(data, DictHeader.VALUE_OFFSET);
            ByteUtils.readInt(data, DictHeader.COL_OFFSET);
            success = true;
        }
        return success;
    }



}
