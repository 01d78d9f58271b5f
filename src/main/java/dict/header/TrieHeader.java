package dict.header;

/**
 * Header of a reduced (double-array) trie file. The file starts with the 11-byte schema
 * "reducedTrie", followed by big-endian 4-byte fields at the Info positions (build time takes 8
 * bytes) and the section offsets and sizes at the Layout positions.
 */
public class TrieHeader {
    public final Info info = new Info();
    public final Layout layout = new Layout();

    public static class Info {
        public static final int SCHEMA_LENGTH = 11;
        public static final int ENCODING_POS = SCHEMA_LENGTH;
        public static final int MAX_WORD_LENGTH_POS = ENCODING_POS + 4;
        public static final int MIN_WORD_LENGTH_POS = MAX_WORD_LENGTH_POS + 4;
        public static final int VERSION_POS = MIN_WORD_LENGTH_POS + 4;
        public static final int WORD_COUNT_POS = VERSION_POS + 4;
        public static final int NODE_COUNT_POS = WORD_COUNT_POS + 4;
        public static final int TAIL_COUNT_POS = NODE_COUNT_POS + 4;
        public static final int CELL_FORMAT_POS = TAIL_COUNT_POS + 4;
        public static final int VALUE_COUNT_POS = CELL_FORMAT_POS + 4;
        public static final int FLAGS_POS = VALUE_COUNT_POS + 4;
        public static final int BUILD_TIME_POS = FLAGS_POS + 4;
        public static final int LENGTH_FORMAT_POS = BUILD_TIME_POS + 8;

        public String schema;
        public int schemaLength;
        public int keyEncoding;
        public String keyCharset;
        public int valueEncoding;
        public String valueCharset;
        public int maxWordLength;
        public int minWordLength;
        public int version;
        public int wordCount;
        public int nodeCount;
        public int tailCount;
        public int cellFormat;
        public int valueCount;
        public int flags;
        public long buildTime;
        public int lengthFormat;
    }

    public static class Layout {
        public static final int BASE_OFFSET_POS = Info.LENGTH_FORMAT_POS + 4;
        public static final int CHECK_OFFSET_POS = BASE_OFFSET_POS + 4;
        public static final int ARRAY_SIZE_POS = CHECK_OFFSET_POS + 4;
        public static final int TAIL_OFFSET_POS = ARRAY_SIZE_POS + 4;
        public static final int TAIL_SIZE_POS = TAIL_OFFSET_POS + 4;
        public static final int VALUE_OFFSET_POS = TAIL_SIZE_POS + 4;
        public static final int VALUE_SIZE_POS = VALUE_OFFSET_POS + 4;
        /** Bytes taken by the whole header. */
        public static final int HEADER_SIZE = VALUE_SIZE_POS + 4;

        public int baseOffset;
        public int checkOffset;
        public int arraySize;
        public int tailOffset;
        public int tailSize;
        public int valueOffset;
        public int valueSize;
    }
}
