/*
 * Decodes classifier records from the fixed 100-byte table; each record holds a name offset and
 * length plus a rule count and rule-table offset. parseClassifierNames gathers the non-empty names
 * of all header.classifierCount records. parseClassifier streams one classifier's name and each
 * rule string to a callback cast to RuleFilterCallback, so any other callback type fails with
 * ClassCastException. Record fields are read from MappedFile.data, while name and rule bytes come
 * from data or the mapped buffer according to inMemory.
 */
package app.valvivik;

import app.dict.search.RuleFilterCallback;
import app.valvivik.model.ClassifierTable;
import app.valvivik.model.FileModel;
import app.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 分类器解析器类，负责解析分类器名称和分类器数据
 */
public class ClassifierParser {
    /**
     * 解析所有分类器名称
     *
     * @param fileModel  文件模型对象
     * @param mappedFile 映射文件对象
     * @return 分类器名称列表
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    public ArrayList parseClassifierNames(FileModel fileModel, MappedFile mappedFile) throws UnsupportedEncodingException {
        // 检查输入参数有效性
        if (mappedFile != null && mappedFile.data != null && fileModel != null && fileModel.classifierTable != null) {
            // Null, rather than an empty list, is returned when there is no header or the count is
            // not positive.
            int classifierCount = fileModel.header == null ? 0 : fileModel.header.classifierCount;
            if (classifierCount <= 0) {
                return null;
            }
            ArrayList classifierNames = new ArrayList(classifierCount);

            // 遍历每个分类器，读取名称
            for (int i = 0; i < classifierCount; ++i) {
                String classifierName = null;
                if (mappedFile.data != null && fileModel.classifierTable != null) {
                    ClassifierTable.ClassifierOffsets offsets = fileModel.classifierTable.offsets;

                    int CLA_RECORD_LEN = 100;
                    offsets.getClass();
                    // Record i starts at 100 * i; for example, i = 2 reads its name length at 200
                    // + NAME_LENGTH.
                    int nameLength = CommonUtils.readInt(mappedFile.data, ClassifierTable.ClassifierOffsets.NAME_LENGTH + CLA_RECORD_LEN * i);
                    int nStart;
                    // A name is decoded only when its length is positive, its offset is not -1 and
                    // the whole range lies inside the file; otherwise it becomes empty.
                    if (nameLength > 0 && (nStart = CommonUtils.readInt(mappedFile.data, CLA_RECORD_LEN * i + ClassifierTable.ClassifierOffsets.NAME_OFFSET)) != -1
                            && isInRange(mappedFile, nStart, nameLength)) {
                        if (mappedFile.inMemory) {
                            classifierName = new String(mappedFile.data, nStart, nameLength, "UTF-8");
                        } else {
                            // The buffer position is shared by every reader of this MappedFile, so
                            // this position-then-get pair must not interleave with another read on
                            // the same buffer.
                            mappedFile.buffer.position(nStart);
                            byte[] temp = new byte[nameLength];
                            mappedFile.buffer.get(temp, 0, nameLength);
                            classifierName = new String(temp, 0, nameLength, "UTF-8");
                        }
                    } else {
                        classifierName = "";
                    }
                }

                // Empty names are dropped, so a position in the returned list need not equal the
                // classifier id.
                if (classifierName != null && classifierName.length() > 0) {
                    classifierNames.add(classifierName);
                }
            }

            return classifierNames;
        } else {
            return null;
        }
    }

    /**
     * 解析指定分类器ID的规则
     *
     * @param fileModel    文件模型对象
     * @param classifierId 分类器ID
     * @param mappedFile   映射文件对象
     * @param callback     回调接口
     */
    public void parseClassifier(FileModel fileModel, int classifierId, MappedFile mappedFile, ClassifierParser.ClassifierCallback callback) {
        // The callback must be a RuleFilterCallback, because every report and result below goes
        // through that cast.
        CommonUtils.logDebug("thread id = " + Thread.currentThread().getName() + " ClassifierId: " + classifierId + " parseClassifier-进入分类器提取");
        // 检查输入参数
        if (mappedFile == null || mappedFile.data == null || fileModel == null || fileModel.classifierTable == null) {
            ((RuleFilterCallback) callback).reportError(1, "解析失败-未知原因");
            return;
        }

        int CLA_RECORD_LEN = 100;
        // Example: classifierId 4 gives recordStart 400, so the name offset is read at 400 +
        // NAME_OFFSET.
        int recordStart = classifierId * CLA_RECORD_LEN;
        int nStart = CommonUtils.readInt(mappedFile.data, ClassifierTable.ClassifierOffsets.NAME_OFFSET + recordStart);
        int len = CommonUtils.readInt(mappedFile.data, ClassifierTable.ClassifierOffsets.NAME_LENGTH + recordStart);
        // A zero length yields an empty name. A negative length or out-of-range offset falls back
        // to an empty name instead of failing.
        String classifieName = "";

        // 读取分类器名称
        if (nStart != -1 && isInRange(mappedFile, nStart, len)) {
            if (mappedFile.inMemory) {
                classifieName = new String(mappedFile.data, nStart, len, StandardCharsets.UTF_8);
            } else {
                mappedFile.buffer.position(nStart);
                byte[] nameBytes = new byte[len];
                mappedFile.buffer.get(nameBytes, 0, len);
                classifieName = new String(nameBytes, 0, len, StandardCharsets.UTF_8);
            }
        } else {
            classifieName = "";
        }

        // 读取分类器规则偏移和长度信息
        int classificationRuleCount = CommonUtils.readInt(mappedFile.data, ClassifierTable.ClassifierOffsets.RULE_COUNT + recordStart);
        int classificationRuleDataOffset = CommonUtils.readInt(mappedFile.data, recordStart + ClassifierTable.ClassifierOffsets.RULE_OFFSET);

        // 检查是否有规则数据
        if (classificationRuleCount <= 0 || classificationRuleDataOffset == -1) {
            // With no rules, the callback still gets one call with the name and an empty rule. Its
            // return value only decides whether a warning is logged.
            if (!((RuleFilterCallback) callback).accept(classifieName, "")) {
                CommonUtils.logWarning("thread id = " + Thread.currentThread().getName() + " ClassifierId: " + classifierId + " parseClassifier-无分类正则数据");
                return;
            }
            return;
        }
        CommonUtils.logDebug("thread id = " + Thread.currentThread().getName() + " ClassifierId: " + classifierId + " parseClassifier-开始提取分类正则");

        // 遍历每个规则，读取规则数据
        for (int i = 0; i < classificationRuleCount; ++i) {
            // Rule entries are 8 bytes: a length, then an offset relative to header.dataOffset.
            // Example: with the table at 5000, i = 2 reads the length at 5016 and the offset at
            // 5020.
            int offset = i * 8 + classificationRuleDataOffset + 0;
            String classifierRules;
            int classifierRuleLen;
            if (mappedFile.inMemory) {
                classifierRuleLen = CommonUtils.readInt(mappedFile.data, offset);
                if (classifierRuleLen > 0) {
                    int ruleOffset = CommonUtils.readInt(mappedFile.data, offset + 4);
                    // An out-of-range rule reports code 1 and stops the loop; rules already
                    // accepted stay delivered.
                    if (!isInRange(mappedFile, fileModel.header.dataOffset + ruleOffset, classifierRuleLen)) {
                        ((RuleFilterCallback) callback).reportError(1, "解析失败-未知原因");
                        break;
                    }
                    classifierRules = new String(mappedFile.data, fileModel.header.dataOffset + ruleOffset, classifierRuleLen, StandardCharsets.UTF_8);
                } else {
                    // A non-positive length still produces an accept call, with an empty rule
                    // string.
                    classifierRules = "";
                }
            } else {
                classifierRuleLen = mappedFile.buffer.getInt(offset);
                if (classifierRuleLen > 0) {
                    int ruleOffset = mappedFile.buffer.getInt(offset + 4);
                    if (!isInRange(mappedFile, fileModel.header.dataOffset + ruleOffset, classifierRuleLen)) {
                        ((RuleFilterCallback) callback).reportError(1, "解析失败-未知原因");
                        break;
                    }
                    byte[] ruleBytes = new byte[classifierRuleLen];
                    mappedFile.buffer.position(fileModel.header.dataOffset + ruleOffset);
                    mappedFile.buffer.get(ruleBytes, 0, classifierRuleLen);
                    classifierRules = new String(ruleBytes, 0, classifierRuleLen, StandardCharsets.UTF_8);
                    CommonUtils.logDebug("thread id = " + Thread.currentThread().getName() + " ClassifierId: " + classifierId + " offset:" + (fileModel.header.dataOffset + ruleOffset) + " classifierRuleLen: " + classifierRuleLen + " classifierRules: " + classifierRules);
                } else {
                    classifierRules = "";
                }
            }
            CommonUtils.logDebug("thread id = " + Thread.currentThread().getName() + " ClassifierId: " + classifierId + " parseClassifier-分类器名称:" + classifieName + " 分类器正则： " + classifierRules);
            // If accept returns false, the loop ends early.
            if (!((RuleFilterCallback) callback).accept(classifieName, classifierRules)) {
                break;
            }
        }
        CommonUtils.logDebug("thread id = " + Thread.currentThread().getName() + " ClassifierId: " + classifierId + " parseClassifier-分类器提取结束:");
    }

    private static boolean isInRange(MappedFile mappedFile, int offset, int length) {
        int limit = mappedFile.inMemory ? mappedFile.data.length : mappedFile.buffer.limit();
        // Comparing offset with limit - length avoids int overflow of offset + length. For
        // example, limit 100 accepts offset 90 with length 10 but not with length 11.
        return offset >= 0 && length >= 0 && offset <= limit - length;
    }

    /**
     * 解析分类器回调接口
     */
    public interface ClassifierCallback extends ParseCallback {
    }
}
