/*
 * Answers per-classifier queries on one opened rule file by combining a MappedFile's bytes with
 * its parsed FileModel. Each classifier has a fixed 100-byte record, so a field sits at
 * classifierId * 100 plus a ClassifierOffsets constant. Bulk reads use the data array or the
 * mapped buffer, depending on MappedFile.inMemory. Rule parsing goes to DbSchemaCreator only after
 * checkClassifierId has validated the header and id, and errors are reported through the callback.
 */
package app.valvivik;

import app.valvivik.model.ClassifierTable;
import app.valvivik.model.FileModel;
import app.util.CommonUtils;

import java.util.ArrayList;

/**
 * 分类器索引类，负责管理和检索分类器规则
 */
public class ClassifierIndex {
    // 当前分类器索引使用的映射文件
    public MappedFile file;
    // 分类器解析器，用于解析分类器名称和数据
    public ClassifierParser classifierParser;
    // 文件模型，包含规则文件的头信息和条目表
    public FileModel index;
    // 额外数据解析器
    public AppRepository extraParser;
    // 表格解析器，用于解析表格数据
    public TableParser tableParser;
    // 规则解析器，用于解析规则数据
    public DbSchemaCreator ruleParser;

    /**
     * 构造函数，初始化分类器索引对象
     * @param fileModel 文件模型对象
     * @param mappedFile 映射文件对象
     */
    public ClassifierIndex(FileModel fileModel, MappedFile mappedFile) {
        this.classifierParser = new ClassifierParser();
        this.extraParser = new AppRepository();
        this.tableParser = new TableParser();
        this.ruleParser = new DbSchemaCreator();
        this.file = mappedFile;
        this.index = fileModel;
    }

    /**
     * 获取分类器规则索引列表
     * @param classifierId 分类器ID
     * @return 规则索引列表
     */
    public ArrayList getRuleIndexes(int classifierId) {
        // Null means the index cannot be read at all: the parser, table or file data is missing,
        // or there is no index block. An empty list means the block exists but is empty or does
        // not fit.
        if (classifierParser == null) {
            return null;
        } else if (index != null && index.classifierTable != null && index.classifierTable.offsets != null) {
            if (file == null || file.data == null) {
                return null;
            }

            // Example: classifierId 3 reads the int at 300 + INDEX_OFFSET from file.data. That int
            // is where the index block starts, and -1 marks a classifier without one.
            int nStart = classifierId * 100 + ClassifierTable.ClassifierOffsets.INDEX_OFFSET;
            nStart = CommonUtils.readInt(file.data, nStart);
            return nStart != -1 ? getIndexes(nStart) : null;
        } else {
            return null;
        }
    }

    /**
     * 获取指定偏移量的索引列表
     * @param offset 偏移量
     * @return 索引列表
     */
    private ArrayList getIndexes(int offset) {
        ArrayList indexes;
        int ruleCount;
        int i;

        // A block is a 4-byte count followed by that many 4-byte indexes. Both branches read the
        // same layout, one from the byte array and the other from the mapped buffer.
        if (file.inMemory) {
            ruleCount = CommonUtils.readInt(file.data, offset);
            if (ruleCount <= 0 || !fitsIn(offset, ruleCount, file.data.length)) {
                indexes = new ArrayList();
            } else {
                indexes = new ArrayList(ruleCount);
                offset += 4;

                for (i = 0; i < ruleCount; ++i) {
                    int ruleIdx = i * 4 + offset;
                    int indx = CommonUtils.readInt(file.data, ruleIdx);
                    indexes.add(indx);
                }
            }
        } else {
            ruleCount = file.buffer.getInt(offset);
            if (ruleCount <= 0 || !fitsIn(offset, ruleCount, file.buffer.limit())) {
                indexes = new ArrayList();
            } else {
                indexes = new ArrayList(ruleCount);
                offset += 4;

                for (i = 0; i < ruleCount; ++i) {
                    int ruleIdx = i * 4 + offset;
                    int indx = file.buffer.getInt(ruleIdx);
                    indexes.add(indx);
                }
            }
        }

        return indexes;
    }

    /**
     * Long arithmetic keeps a huge count from wrapping. For example, offset 1000 with count 5
     * needs a limit of at least 1000 + 4 + 20 = 1024.
     */
    private static boolean fitsIn(int offset, int count, int limit) {
        return offset >= 0 && count >= 0 && (long) offset + 4L + 4L * count <= limit;
    }

    /**
     * 解析指定分类器的规则
     * @param classifierId 分类器ID
     * @param rule 规则字符串
     * @param callback 回调接口
     */
    public void parseClassifier(int classifierId, String rule, DbSchemaCreator.RuleCallback callback) {
        // 检查规则解析器是否初始化
        if (ruleParser != null && rule != null && rule.length() > 0) {
            // 检查分类器ID是否有效，无效时已通过回调报告错误
            if (checkClassifierId(classifierId, callback)) {
                // A true result means the error was already reported through callback, so nothing
                // more is done.
                return;
            }

            // Exceptions from the rule parser are printed and swallowed, so the callback may then
            // receive neither results nor an error.
            try {
                // 调用底层解析器
                if (file.inMemory) {
                    ruleParser.parseWithBytes(index, classifierId, rule, file.data, callback);
                } else {
                    ruleParser.parseWithFile(index, classifierId, rule, file, callback);
                }
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }

    /**
     * check分类器ID是否有效
     *
     * @param classifierId 分类器ID
     * @param callback     回调接口
     * @return 如果无效（已回调错误）则返回true，否则返回false
     */
    public final boolean checkClassifierId(int classifierId, ParseCallback callback) {
        // The sense is inverted: true means invalid. Code 1 covers absent file data or a missing
        // or invalid header, and code 3 covers an id at or past header.classifierCount.
        if (file == null || file.data == null || !(index.header == null ? false : index.header.isValid())) {
            callback.reportError(1, "解析失败-未知原因");
            return true;
        } else if (index.header.classifierCount <= classifierId) {
            callback.reportError(3, "解析失败-分类识别器Id越界");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取指定分类器的名称
     *
     * @param classifierId 分类器ID
     * @return 分类器名称
     */
    public String getName(int classifierId) {
        String name = "";

        if (classifierParser == null) {
            return "";
        } else {
            try {
                // Any exception from readName leaves the empty default, so callers cannot tell a
                // failure from an empty name.
                name = index.classifierTable.offsets.readName(file, classifierId);
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }

            return name;
        }
    }

}
