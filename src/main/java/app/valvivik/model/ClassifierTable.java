package app.valvivik.model;

import app.valvivik.MappedFile;

/**
 * The classifier records that follow the file header: 100 bytes per classifier, holding the
 * name (length and absolute offset), the classification rule list (count and absolute offset of
 * (length, data-relative offset) pairs), the rule index list offset, and the offsets of its
 * extraction-pattern text and content-rule text ((length, data-relative offset) pairs), then the
 * node label ("code, tab, level": absolute offset and length).
 */
public class ClassifierTable {
    public static final int RECORD_LENGTH = 100;

    public final ClassifierOffsets offsets = new ClassifierOffsets();

    public static class ClassifierOffsets {
        public static final int NAME_OFFSET = FileHeader.HEADER_LENGTH;
        public static final int NAME_LENGTH = FileHeader.HEADER_LENGTH + 4;
        public static final int RULE_COUNT = FileHeader.HEADER_LENGTH + 8;
        public static final int RULE_OFFSET = FileHeader.HEADER_LENGTH + 12;
        public static final int INDEX_OFFSET = FileHeader.HEADER_LENGTH + 16;
        public static final int PATTERN_TEXT = FileHeader.HEADER_LENGTH + 20;
        public static final int CONTENT_TEXT = FileHeader.HEADER_LENGTH + 28;
        public static final int CODE_OFFSET = FileHeader.HEADER_LENGTH + 36;
        public static final int CODE_LENGTH = FileHeader.HEADER_LENGTH + 40;

        /** The classifier's label (code, tab, level), or "" when its record holds none. */
        public String readName(MappedFile file, int classifierId) {
            int record = classifierId * RECORD_LENGTH;
            int length = FileModel.readInt(file, record + CODE_LENGTH);
            int start = FileModel.readInt(file, record + CODE_OFFSET);
            return FileModel.readText(file, start, length);
        }
    }
}
