/*
 * Reads the supplementary table whose descriptor starts at header.tableOffset. The descriptor is
 * four ints: the pair text's length (+0) and offset (+4), then the value list's length (+8) and
 * offset (+12). The pair text is tab-separated keys and values, delivered one pair at a time
 * through onPair. The value list is split on tabs and delivered once through onValues. Failures
 * are reported with code 1, and a failed pair section does not stop the value list from being
 * read.
 */
package app.valvivik;

import app.valvivik.model.FileModel;
import app.util.CommonUtils;

import java.io.UnsupportedEncodingException;

/**
 * 表格解析器类，负责解析附表中的键值对和值列表
 */
public class TableParser {
    /**
     * 解析附表
     * @param fileModel 文件模型对象
     * @param mappedFile 映射文件对象
     * @param callback 回调接口
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    public void parseTable(FileModel fileModel, MappedFile mappedFile, AppRepository.ExtraCallback callback) throws UnsupportedEncodingException {
        // 检查输入参数有效性
        if (mappedFile == null
                || mappedFile.data == null
                || fileModel == null
                || fileModel.classifierTable == null) {
            // fileModel.header is dereferenced below without a check, so it must be set.
            callback.reportError(1, "解析失败-未知原因");
        } else {
            int link;
            byte[] temp;

            // 读取键值对数据
            if (fileModel.header.tableOffset == -1) {
                // A tableOffset of -1 means there is no table; this returns before onValues is
                // called.
                callback.reportError(1, "解析失败-未知原因");
                return;
            } else {
                int nStart = fileModel.header.tableOffset + 4;
                if (mappedFile.inMemory) {
                    link = CommonUtils.readInt(mappedFile.data, nStart);
                } else {
                    link = mappedFile.buffer.getInt(nStart);
                }
                String[] linkArray = null;
                nStart = 0 + fileModel.header.tableOffset;
                int len;
                if (mappedFile.inMemory) {
                    len = CommonUtils.readInt(mappedFile.data, nStart);
                } else {
                    len = mappedFile.buffer.getInt(nStart);
                }

                String key;
                // Accepted when the offset is not -1 and either the length is non-positive (empty
                // text) or the bytes lie inside the file.
                if (link != -1 && (len <= 0 || isInRange(mappedFile, link, len))) {
                    if (mappedFile.inMemory) {
                        if (len > 0) {
                            key = new String(mappedFile.data, link, len, "UTF-8");
                        } else {
                            key = "";
                        }
                    } else if (len > 0) {
                        temp = new byte[len];
                        mappedFile.buffer.position(link);
                        mappedFile.buffer.get(temp, 0, len);
                        key = new String(temp, 0, len, "UTF-8");
                    } else {
                        key = "";
                    }

                    // String.split drops trailing empty strings, so "a\t1\tb\t" gives three parts
                    // and reports an error. Empty text gives one empty part and also fails the
                    // even-count check.
                    linkArray = key.split("\t");
                    len = linkArray.length;
                    if (len % 2 != 0) {
                        callback.reportError(1, "解析失败-未知原因");
                    } else {
                        // 处理键值对数据
                        for (int i = 0; i < len; i += 2) {
                            int valuePos = i + 1;
                            if (valuePos < len) {
                                String k = linkArray[i];
                                String v = linkArray[valuePos];
                                // A value whose first character is U+0002 is passed on as an empty
                                // string.
                                if (v.length() > 0 && v.charAt(0) == 2) {
                                    v = "";
                                }
                                callback.onPair(k, v);
                            }
                        }
                    }
                } else {
                    callback.reportError(1, "解析失败-未知原因");
                }
            }

            // 读取值列表数据
            int classifierRuleOffset = fileModel.header.tableOffset + 12;
            // The value-list offset is read from +12 and its length from +8.
            if (mappedFile.inMemory) {
                link = CommonUtils.readInt(mappedFile.data, classifierRuleOffset);
            } else {
                link = mappedFile.buffer.getInt(classifierRuleOffset);
            }

            classifierRuleOffset = fileModel.header.tableOffset + 8;
            int len;
            if (mappedFile.inMemory) {
                len = CommonUtils.readInt(mappedFile.data, classifierRuleOffset);
            } else {
                len = mappedFile.buffer.getInt(classifierRuleOffset);
            }

            String key = "";
            // Here failure is signalled by onValues(null) instead of reportError, and a
            // non-positive length gives a single empty string.
            if (link != -1 && (len <= 0 || isInRange(mappedFile, link, len))) {
                if (mappedFile.inMemory) {
                    if (len > 0) {
                        key = new String(mappedFile.data, link, len, "UTF-8");
                    }
                } else if (len > 0) {
                    temp = new byte[len];
                    mappedFile.buffer.position(link);
                    mappedFile.buffer.get(temp, 0, len);
                    key = new String(temp, 0, len, "UTF-8");
                }
                String[] values = key.split("\t");
                callback.onValues(values);
                return;
            } else {
                callback.onValues((String[]) null);
            }
        }
    }

    /**
     * This is the same overflow-safe range test as in ClassifierParser: the limit is data.length
     * in memory mode, otherwise the buffer limit.
     */
    private static boolean isInRange(MappedFile mappedFile, int offset, int length) {
        int limit = mappedFile.inMemory ? mappedFile.data.length : mappedFile.buffer.limit();
        return offset >= 0 && length >= 0 && offset <= limit - length;
    }
}
