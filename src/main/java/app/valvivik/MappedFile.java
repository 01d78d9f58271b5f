/*
 * Opens a rule file read-only through a memory mapping. Files larger than LogLevel.level keep the
 * mapping for later reads and copy only a leading block into data, sized by the int at
 * FileHeader.DATA_SIZE_OFFSET (inMemory false). Smaller files are copied whole into data (inMemory
 * true). Other classes pick their read path from inMemory, and loaded makes a repeated open with a
 * non-empty path return true without remapping.
 */
package app.valvivik;

import app.flag.LogLevel;
import app.valvivik.model.FileHeader;
import app.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 规则库文件管理类
 *
 */
public class MappedFile {
    public byte[] data;
    public boolean inMemory;
    public MappedByteBuffer buffer;
    public boolean loaded;
    public long size;
    public String path;
    public MappedFile() {
        data = null;
        inMemory = true;
        buffer = null;
        loaded = false;
        size = 0L;
        path = "";
    }

    public boolean open(String filePath) throws IOException {
        // A null path throws NullPointerException here, and an empty one returns false.
        if (filePath.length() <= 0)
        {
            // 文件名不能为空
            return false;
        }
        else if (loaded)
        {
            // 文件已加载
            return true;
        }
        else
        {
            // path is set before the existence check, so it holds the attempted path even when
            // opening fails.
            path = filePath;
            File file = new File(filePath);
            if (!file.exists())
            {
                // 文件不存在
                return false;
            }
            else
            {
                size = file.length();
                if (file.length() <= 0L)
                {
                    // 文件长度为0
                    return false;
                }
                else
                {
                    CommonUtils.logDebug("内存映射文件：开始创建");
                    RandomAccessFile rf = new RandomAccessFile(filePath, "r");
                    // 将文件内容映射到内存
                    buffer = rf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, size);
                    if (size > LogLevel.level) {
                        int headLen = buffer.getInt(FileHeader.DATA_SIZE_OFFSET);
                        // A block length outside 0..size fails the open, with loaded still false.
                        if (headLen < 0 || headLen > size) {
                            rf.close();
                            buffer = null;
                            return false;
                        }
                        // Only these bytes are in data, so any offset another class reads through
                        // data must fall inside them.
                        data = new byte[headLen];
                        inMemory = false;

                        // 读取文件头部
                        buffer.position(0);
                        buffer.get(data, 0, headLen);
                        CommonUtils.logDebug("内存映射文件：使用文件缓存");
                    } else {
                        data = new byte[(int) size];

                        // 读取文件全部
                        buffer.position(0);
                        buffer.get(data, 0, (int) size);
                        inMemory = true;
                        CommonUtils.logDebug("内存映射文件：不使用文件缓存");
                    }

                    // Closing the file does not undo the mapping, which stays usable through
                    // buffer.
                    rf.close();
                    loaded = true;
                }
            }
            return true;
        }
    }



}
