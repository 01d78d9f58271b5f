package app.valvivik;

import java.util.ArrayList;
import java.util.Arrays;

import app.valvivik.model.ClassifierTable;
import app.valvivik.model.FileModel;
import valvivik.ContentParser;

/**
 * Reads the rule texts of a classifier record. Each text is a (length, data-relative offset)
 * pair in the record and holds one rule per line, fields separated by tabs:
 * the pattern text has "ruleName, target, pattern..." lines; the content text and the global
 * rule text have "N, word..." (noise words), "R, pattern, replacement", "B, regex" (black) and
 * "W, regex" (white) lines.
 */
public class DbSchemaCreator {

    public interface RuleCallback extends ParseCallback {
        /** Patterns of one extraction rule; false stops the reading. */
        boolean onPatterns(String target, ArrayList words, String ruleName);
    }

    public void parseWithBytes(FileModel model, int classifierId, String ruleName, byte[] data, RuleCallback callback) {
        MappedFile file = new MappedFile();
        file.data = data;
        file.inMemory = true;
        parseWithFile(model, classifierId, ruleName, file, callback);
    }

    public void parseWithFile(FileModel model, int classifierId, String ruleName, MappedFile file, RuleCallback callback) {
        String text = FileModel.readPair(file, classifierId * ClassifierTable.RECORD_LENGTH
                + ClassifierTable.ClassifierOffsets.PATTERN_TEXT, model.header.dataOffset);
        for (String line : text.split("\n")) {
            String[] fields = line.split("\t");
            if (fields.length >= 3 && fields[0].equals(ruleName)) {
                ArrayList words = new ArrayList(Arrays.asList(fields).subList(2, fields.length));
                if (!callback.onPatterns(fields[1], words, ruleName)) {
                    return;
                }
            }
        }
    }

    public void parseRules(FileModel model, int classifierId, MappedFile file, ContentParser.RuleCallback callback) {
        if (classifierId < 0 || classifierId >= model.header.classifierCount) {
            callback.onError(3, "classifier id out of range");
            return;
        }
        dispatch(FileModel.readPair(file, classifierId * ClassifierTable.RECORD_LENGTH
                + ClassifierTable.ClassifierOffsets.CONTENT_TEXT, model.header.dataOffset), callback);
    }

    public void parseGlobalRules(FileModel model, MappedFile file, ContentParser.RuleCallback callback) {
        if (model.header.globalRulesOffset > 0) {
            dispatch(FileModel.readPair(file, model.header.globalRulesOffset, model.header.dataOffset), callback);
        }
    }

    private static void dispatch(String text, ContentParser.RuleCallback callback) {
        for (String line : text.split("\n")) {
            String[] fields = line.split("\t");
            if (fields.length < 2) {
                continue;
            }
            switch (fields[0]) {
                case "N":
                    callback.onNoiseWords(Arrays.copyOfRange(fields, 1, fields.length));
                    break;
                case "R":
                    callback.onReplaceRule(fields[1], fields.length > 2 ? fields[2] : "");
                    break;
                case "B":
                    callback.onBlackRule(fields[1]);
                    break;
                case "W":
                    callback.onWhiteRule(fields[1]);
                    break;
                default:
                    callback.onError(1, "unknown rule line: " + fields[0]);
                    break;
            }
        }
    }
}
