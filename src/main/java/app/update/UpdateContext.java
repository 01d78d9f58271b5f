package app.update;

import android.content.Context;
import android.text.TextUtils;

import app.conf.ConfigReader;
import app.fileops.FileOps;
import app.files.ContextHolder;
import app.log.LogConfig;
import app.update3.DownloadFileInfo;
import app.util4.CacheHolder;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 用来存储更新所需的一些信息。
 */
public abstract class UpdateContext {


    //////////////////////////////////////////////////////////////////////// 数据
    public ContextHolder storage;

    //////////////////////////////////////////////////////////////////////// 全局扩展

    /**
     * 配置中的 board
     */
    public String updateBoard;

    public Map extraParams;

    /**
     * 文件管理有关
     */
    public String filesDir, baseDir, updateFilesDir, tempDir, uploadDir, updateJsonPath, logsDir, logFilePattern, delayedJsonPath;


    //////////////////////////////////////////////////////////////////////// 方法

    public abstract List getUpdateList();

    public abstract void onFilesReady(List<DownloadFileInfo> files);

    public abstract boolean isScheduled();

    public abstract void onItemUpdated(DownloadFileInfo fi);

    public UpdateContext(Context context) {
        this.storage = new ContextHolder(context);
    }

    public Context getContext() {
        return storage.context;
    }

    public String resolvePath(String path) {
        if (path != null && !path.startsWith(File.separator) && storage.context != null) {
            File f = new File(storage.context.getFilesDir(), path);
            return f.getAbsolutePath();
        }
        return path;
    }

    public String updateUrl;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void initPaths() {
        // 读取配置，初始化 url，board
        Context c = storage.context;
        ConfigReader config = new ConfigReader(c);
        this.updateBoard = config.getValue("update", "board");
        this.updateUrl = config.getValue("update", "url");

        // 初始化路径
        // 根路径
        if (storage.context != null) {
            this.filesDir = storage.context.getFilesDir().getAbsolutePath();
        }

        this.baseDir = this.filesDir.concat(File.separator + "u1");

        this.updateFilesDir = this.baseDir + File.separator + "files";
        this.tempDir = this.baseDir + File.separator + "temp";
        this.uploadDir = this.baseDir + File.separator + "upload";
        this.logsDir = this.baseDir + File.separator + "logs";

        // 创建文件夹
        FileOps.ensureDir(this.baseDir);
        FileOps.ensureDir(this.updateFilesDir);
        FileOps.ensureDir(this.tempDir);
        FileOps.ensureDir(this.uploadDir);
        FileOps.ensureDir(this.logsDir);

        this.logFilePattern = this.logsDir + File.separator + "%s_log.txt";

        this.updateJsonPath = this.filesDir + File.separator + "u.json";
        this.delayedJsonPath = this.updateFilesDir + File.separator + "delayed.json";

        if (CacheHolder.cache == null) {
            CacheHolder.cache = new StorageHelper(this.storage);
        }

        if (TextUtils.isEmpty(this.updateUrl)) {
            throw new RuntimeException("更新的url不能为空！实现类必须设置下载url");
        }

        final String ft = "yyyy_MM_dd";
        // 注意这种方法，一天也只有一个日志哦~
        SimpleDateFormat ymd = new SimpleDateFormat(ft);
        this.logFilePattern = LogConfig.logFilePath = String.format(this.logFilePattern, ymd.format(new Date()));
    }

}
