package app.valvivik.model;

import app.util.CommonUtils;

/**
 * Header of a rule package file (bl.mot). Big-endian fields at fixed offsets: file type version
 * and build timestamp (8 bytes each), then 4-byte ints: package version, classifier count, offset
 * of the string data area, offset of the value table, size of the index part kept in memory,
 * offset of the root classifier id list, offset of the per-classifier rule text table and offset
 * of the global rule text. The classifier records (ClassifierTable) follow the header.
 */
public class FileHeader {
    public static final int FILE_TYPE_VERSION_OFFSET = 0;
    public static final int TIMESTAMP_OFFSET = 8;
    public static final int VERSION_OFFSET = 16;
    public static final int CLASSIFIER_COUNT_OFFSET = 20;
    public static final int DATA_OFFSET_OFFSET = 24;
    public static final int TABLE_OFFSET_OFFSET = 28;
    public static final int DATA_SIZE_OFFSET = 32;
    public static final int ROOT_IDS_OFFSET = 36;
    public static final int RULE_SECTION_OFFSET = 40;
    public static final int GLOBAL_RULES_OFFSET = 44;
    public static final int HEADER_LENGTH = 48;

    public long fileTypeVersion = -1;
    public long timestamp = -1;
    public int version;
    public int classifierCount;
    public int dataOffset = -1;
    public int tableOffset = -1;
    public int dataSize;
    public int rootIdsOffset = -1;
    public int ruleSectionOffset = -1;
    public int globalRulesOffset = -1;

    /** Reads the header fields; false when the bytes are too short to hold a header. */
    public boolean parseHeader(byte[] data) {
        if (data == null || data.length < HEADER_LENGTH) {
            return false;
        }
        fileTypeVersion = CommonUtils.readLong(data, FILE_TYPE_VERSION_OFFSET);
        timestamp = CommonUtils.readLong(data, TIMESTAMP_OFFSET);
        version = CommonUtils.readInt(data, VERSION_OFFSET);
        classifierCount = CommonUtils.readInt(data, CLASSIFIER_COUNT_OFFSET);
        dataOffset = CommonUtils.readInt(data, DATA_OFFSET_OFFSET);
        tableOffset = CommonUtils.readInt(data, TABLE_OFFSET_OFFSET);
        dataSize = CommonUtils.readInt(data, DATA_SIZE_OFFSET);
        rootIdsOffset = CommonUtils.readInt(data, ROOT_IDS_OFFSET);
        ruleSectionOffset = CommonUtils.readInt(data, RULE_SECTION_OFFSET);
        globalRulesOffset = CommonUtils.readInt(data, GLOBAL_RULES_OFFSET);
        return true;
    }

    public boolean isValid() {
        return fileTypeVersion >= 0 && timestamp > 0 && classifierCount >= 0 && dataOffset >= HEADER_LENGTH;
    }
}
