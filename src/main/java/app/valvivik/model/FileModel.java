package app.valvivik.model;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.valvivik.MappedFile;

/**
 * Parsed index of a rule package file: the header, the classifier records, the ids of the root
 * classifiers (a count and that many ints at the header's root id offset) and the per-classifier
 * extractor rule text (JSON, a (length, data-relative offset) pair per classifier).
 */
public class FileModel {
    public FileHeader header = new FileHeader();
    public ClassifierTable classifierTable;
    public List<Integer> rootIds;
    public final RuleSection ruleSection = new RuleSection();

    public boolean parse(MappedFile file) {
        if (file == null || file.data == null || !header.parseHeader(file.data) || !header.isValid()) {
            return false;
        }
        classifierTable = new ClassifierTable();
        rootIds = new ArrayList<>();
        if (header.rootIdsOffset > 0) {
            int count = readInt(file, header.rootIdsOffset);
            for (int i = 0; i < count; i++) {
                rootIds.add(readInt(file, header.rootIdsOffset + 4 + i * 4));
            }
        }
        return true;
    }

    public boolean load(MappedFile file) {
        return parse(file);
    }

    public class RuleSection {
        public final RuleSection reader = this;

        /** The extractor rule text of a classifier, "" when it has none. */
        public String readRules(MappedFile file, int classifierId) {
            if (header.ruleSectionOffset <= 0) {
                return "";
            }
            return readPair(file, header.ruleSectionOffset + classifierId * 8, header.dataOffset);
        }
    }

    /** Text of a (length, relative offset) pair at pairOffset, the offset counted from base. */
    public static String readPair(MappedFile file, int pairOffset, int base) {
        int length = readInt(file, pairOffset);
        int offset = readInt(file, pairOffset + 4);
        return offset < 0 ? "" : readText(file, base + offset, length);
    }

    public static int readInt(MappedFile file, int offset) {
        if (file.inMemory || offset + 4 <= file.data.length) {
            return offset + 4 <= file.data.length ? CommonUtils.readInt(file.data, offset) : -1;
        }
        return offset + 4 <= file.buffer.limit() ? file.buffer.getInt(offset) : -1;
    }

    public static String readText(MappedFile file, int start, int length) {
        int limit = file.inMemory ? file.data.length : file.buffer.limit();
        if (length <= 0 || start < 0 || start > limit - length) {
            return "";
        }
        if (file.inMemory) {
            return new String(file.data, start, length, StandardCharsets.UTF_8);
        }
        byte[] bytes = new byte[length];
        synchronized (file) {
            file.buffer.position(start);
            file.buffer.get(bytes, 0, length);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
