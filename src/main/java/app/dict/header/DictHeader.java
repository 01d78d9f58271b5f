/*
 * Describes the layout of a dictionary file header: the name's bytes, then seven 4-byte int slots
 * whose offsets are computed from the name's byte length, plus mutable fields holding one header's
 * values.
 */
package app.dict.header;

import util.bytes.ByteUtils;

public class DictHeader
{
    public static final int NAME_LENGTH = ByteUtils.byteLength("Matrix2DDict","UTF-8");

    // Matrix2D dict file header offset
    public static final int VERSION_OFFSET   = NAME_LENGTH      + 0;
    public static final int ROW_COUNT_OFFSET = VERSION_OFFSET   + 4;
    public static final int COL_COUNT_OFFSET = ROW_COUNT_OFFSET + 4;
    public static final int ROW_OFFSET       = COL_COUNT_OFFSET + 4;
    public static final int COL_OFFSET       = ROW_OFFSET       + 4;
    public static final int VALUE_OFFSET     = COL_OFFSET       + 4;
    public static final int FLAGS_OFFSET     = VALUE_OFFSET     + 4;
    /**
     * If the name takes n bytes, FLAGS_OFFSET is n + 24 and END_OFFSET is n + 28, which is also
     * where dataOffset starts by default.
     */
    public static final int END_OFFSET       = FLAGS_OFFSET     + 4;

    public String dictName = "Matrix2DDict";
    public int nameLength = NAME_LENGTH;
    public int rowCount = 0;
    public int colCount = 0;
    public int flags = 0;
    public int dataOffset = END_OFFSET; // Data offset where header ends at
}
