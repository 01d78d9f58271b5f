/*
 * Loads a rule file and parses its structure. The constructor creates a MappedFile and FileModel
 * and calls init, which maps the file via MappedFile.open and then runs FileModel.parse over it.
 * initialized blocks later loads, and a failed parse drops the mapped data. The static helpers
 * read only the first FileHeader.HEADER_LENGTH bytes with a plain stream, without mapping, to
 * check validity or read the version or timestamp. They give -1 or false for a missing file, a
 * short read or an exception.
 */
package app.valvivik;

import app.valvivik.model.ClassifierTable;
import app.valvivik.model.FileHeader;
import app.valvivik.model.FileModel;
import app.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 规则库解析核心类
 */

public class ValvivikParser {
    public MappedFile mappedFile;
    /**
     * Holds the whole parsed FileModel; its own header field is the FileHeader.
     */
    public FileModel header;
    public boolean initialized = false;

    public ValvivikParser(String fileName) {
        this.mappedFile = new MappedFile();
        this.header = new FileModel();
        CommonUtils.logDebug("ValvivikParser-Init Begin");
        this.init(fileName);
        // These logs read header.header after init, whether or not loading succeeded.
        CommonUtils.logDebug("ValvivikParser-Init filetypeVersion" + this.header.header.fileTypeVersion);
        CommonUtils.logDebug("ValvivikParser-Init timestamp" + this.header.header.timestamp);
        CommonUtils.logDebug("ValvivikParser-Init End");
    }

    public final boolean init(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            // Once initialized, any later name returns true without loading that file.
            return this.initialized ? true : this.loadFile(fileName);
        } else {
            return false;
        }
    }

    /**
     * 加载文件并解析规则库结构
     * @param fileName 规则库文件路径
     * @return 是否成功加载并解析
     */
    public final boolean loadFile(String fileName) {
        // 验证文件路径有效性
        if (fileName.length() <= 0) {
            return false;
        } else {
            try {
                // 通过内存映射加载文件到内存
                if (!this.mappedFile.open(fileName)) {
                    return false;
                }

                CommonUtils.logDebug("ValvivikParser-initWithBytes 开始");
                byte[] indexSrc = this.mappedFile.data.clone();
                boolean status = false;
                if (this.header != null) {
                    // FileModel.parse reads the structure from mappedFile, which must already be
                    // open at this point.
                    status = this.header.parse(this.mappedFile);
                } else {
                    status = false;
                }

                if (!status) {
                    // On parse failure, data and buffer are dropped and initialized stays false.
                    // clear only resets position and limit; the mapping itself goes when the
                    // buffer is garbage-collected.
                    this.mappedFile.data = null;
                    if (this.mappedFile.buffer != null) {
                        this.mappedFile.buffer.clear();
                        this.mappedFile.buffer = null;
                    }
                } else {
                    this.initialized = true;
                }

                CommonUtils.logDebug("ValvivikParser-initWithBytes 结束");
                return status;
            } catch (Exception e) {
                // IO or parse exceptions, including those from open, are logged and turned into
                // false.
                CommonUtils.logWarning("ValvivikParser-initWithFileName" + e);
                e.getMessage();
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isValidFile(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            File f = new File(fileName);
            if (!f.exists()) {
                return false;
            } else {
                FileInputStream fp = null;

                try {
                    int headerLen = FileHeader.HEADER_LENGTH;
                    byte[] indexSrc = new byte[headerLen];
                    fp = new FileInputStream(fileName);
                    // A file shorter than the header returns false; otherwise only the header
                    // bytes are parsed and checked with isValid.
                    if (fp.read(indexSrc, 0, headerLen) == headerLen) {
                        new ArrayList<>();
                        FileHeader indexHeader = new FileHeader();
                        new ClassifierTable();
                        indexHeader.parseHeader(indexSrc);
                        fp.close();
                        return indexHeader.isValid();
                    } else {
                        fp.close();
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception closes the stream if it was opened and returns false.
                    if (fp != null) {
                        try {
                            fp.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }

                        return false;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
    }

    public static long readFileTypeVersion(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            // -1 is returned for a missing file, a short read or an exception.
            long nVersion = -1L;
            File f = new File(fileName);
            if (!f.exists()) {
                return nVersion;
            } else {
                FileInputStream fis = null;

                try {
                    int headerLen = FileHeader.HEADER_LENGTH;
                    byte[] indexSrc = new byte[headerLen];
                    fis = new FileInputStream(f);
                    // The version is a long read at FILE_TYPE_VERSION_OFFSET in the header bytes.
                    if (fis.read(indexSrc) == headerLen) {
                        // 从头部信息提取文件类型版本号
                        nVersion = CommonUtils.readLong(indexSrc, FileHeader.FILE_TYPE_VERSION_OFFSET);
                    }
                    // The finally block closes the stream both on this return and on the exception
                    // path.
                    return nVersion;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                }

                return nVersion;
            }
        } else {
            return -1L;
        }
    }

    public static long readTimestamp(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            long nTimeStamp = -1L;
            File f = new File(fileName);
            if (!f.exists()) {
                return nTimeStamp;
            } else {
                FileInputStream fis = null;

                try {
                    int headerLen = FileHeader.HEADER_LENGTH;
                    byte[] indexSrc = new byte[headerLen];
                    fis = new FileInputStream(f);
                    // Same pattern as readFileTypeVersion, with the long read at TIMESTAMP_OFFSET
                    // instead.
                    if (fis.read(indexSrc) == headerLen) {
                        // 从头部信息提取时间戳
                        nTimeStamp = CommonUtils.readLong(indexSrc, FileHeader.TIMESTAMP_OFFSET);
                    }

                    return nTimeStamp;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                }

                return nTimeStamp;
            }
        } else {
            return -1L;
        }
    }
}
